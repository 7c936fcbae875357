package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * 
 * Implementation du scroll panel
 */
public class LightScrollPanel extends CATContainer implements MouseListener, ContainerListener, Runnable {

  public static final String TOP_SCROLL = "TOP_SCROLL";
  public static final String BOTTOM_SCROLL = "BOTTOM_SCROLL";
  public static final String LEFT_SCROLL = "LEFT_SCROLL";
  public static final String RIGHT_SCROLL = "RIGHT_SCROLL";
  protected Component view;
  // Increment to scroll
  protected int INCREMENT=20;
  // Position the view
  protected int viewX = 0;
  protected int viewY = 0;
  // To scroll
  protected int incrementValue;
  protected boolean horizontalSroll;
  protected Thread thread;


  public LightScrollPanel() {
    super();
    setLayout(null);
  }

  // ---------------------------------------------------------
  // Permet d'ajouter  le composant de contenu du scroll panel
  //
  public void setView(Component v) {
    // Enleve le precedent composant de contenu	
    if (view != null) {
      remove(view);
      viewX = 0;
      viewY = 0;
      if (view instanceof Container) {
        ((Container)view).removeContainerListener(this);
      }
    }
    view = v;
    //Adde le nouveau composant de contenu
    if (view != null) {
      add(view);
      if (v instanceof Container)
        ((Container)v).addContainerListener(this);
      doLayout();
    }
  }

  public Component getView() {
    return view;
  }


  public void setIncrementSet(int incr) {
    this.INCREMENT = incr;
  }

  public int getIncrementValue() {
    return INCREMENT;
  }


  // ---------------------------------------------------------
  // Positionne la fenetre de contenu
  //
  public Point getScrollPosition() {
    return new Point(viewX, viewY);
  }

  public void setScrollPosition(Point p) {
    if (p != null) {
      setScrollPosition(p.x, p.y);
    }
  }

  /**
   * The values are not checked here. doLayout clamps them into the range from (size minus
   * preferred size) up to 0.
   */
  public void setScrollPosition(int x, int y) {
    viewX = x;
    viewY = y;
    doLayout();
  }

  public void setScrollPositionToMax(boolean horizontal) {
    if (view != null) {
      if (horizontal) {
        // Example: a panel 200 wide with a view 500 wide gives -300, which shows the right edge.
        // When the view fits, the result is 0.
        viewX = Math.min(getSize().width - view.getPreferredSize().width, 0) ;
      }
      else {
        viewY = Math.min(getSize().height - view.getPreferredSize().height, 0) ;
      }
      doLayout();
    }
  }


  // ---------------------------------------------------------
  // Demarre et arrete le thread de scroll
  //
  protected void startScroll(boolean horizontal, int increment) {
    stopThread();
    horizontalSroll = horizontal;
    incrementValue = increment;
    thread = new Thread(this, "ScrollPanelThread");
    BrowserServices.getBrowserServices().setThreadPriority(thread, Thread.MIN_PRIORITY);
    thread.start();

  }

  /**
   * Keeps scrolling every 100 ms until a step leaves the position unchanged, which means doLayout
   * clamped it at a bound, or until the thread is interrupted.
   */
  public void run() {
    boolean bFin = true;

    while (bFin && !Thread.currentThread().isInterrupted()) {

      if (horizontalSroll){
        // Save the actual x position
        int x = viewX;
        // Try to scroll
        setScrollPosition(viewX + incrementValue, viewY);
        // If we didn't move we are at bounds ...
        if (getScrollPosition().x == x) {
          bFin = false;
        }
      } 
      else {
        // Save the actual y position
        int y = viewY;
        // Try to scroll
        setScrollPosition(viewX, viewY + incrementValue);
        // If we didn't move we are at bounds ...
        if (getScrollPosition().y == y) {
          bFin = false;
        }
      }

      try {
        // Wait a delay before next scroll
        Thread.sleep(100);
      }
      catch (InterruptedException ie) {
        bFin = false;
      }
    }
  }

  protected void stopThread() {
    if (thread != null) {
      thread.interrupt();
      thread = null;
    }
  }


  // ---------------------------------------------------------
  // Positionne le scroll panel
  //
  public void setBounds(int x , int y , int width , int height) {
    super.setBounds(x,y,width,height);
    doLayout();
  }

  public void doLayout() {
    super.doLayout() ;
    if (view == null) {
      return;
    }
    // Recupere la taille preferee du contenu et la taille courante.
    Dimension preferredSize = view.getPreferredSize() ;
    Dimension size = getSize() ;
    // Recalcule la position de debut de fenetre.
    viewX = Math.min(viewX, 0);
    viewX = Math.max( viewX, size.width - preferredSize.width) ;
    viewX = Math.min( viewX, 0) ;
    viewY = Math.min(viewY, 0) ;
    viewY = Math.max( viewY, size.height - preferredSize.height) ;
    viewY = Math.min( viewY, 0) ;
    // Si le panel est plus grand que le contenu,
    // alors le contenu prend la taille du panel.
    if (size.width > preferredSize.width){
      preferredSize.width = size.width ;
    }
    if (size.height > preferredSize.height){
      preferredSize.height = size.height ;
    }
    // The view is stretched to at least the panel size, so no empty area appears around smaller
    // content.
    view.setBounds(viewX,viewY,preferredSize.width,preferredSize.height);
    paintView();
  }

  public void paintView(){
    // getGraphics can return null while the panel is not displayed. paintView(Graphics) then does
    // nothing.
    paintView(getGraphics());
  }

  public void paintView(Graphics g) {
    if(g != null && view != null) {
      Rectangle rect = view.getBounds();
      Rectangle cliprect = g.getClipBounds();
      if(cliprect == null) {
        Dimension d = getSize();
        cliprect = new Rectangle(0,0,d.width,d.height);
      }
      if(rect.intersects(cliprect)) {
        Rectangle r = rect.intersection(cliprect);
        g.setClip(r);
        // The view is painted in the panel's coordinates, shifted by the scroll offset, with the
        // clip limited to its visible part. The clip is restored afterwards.
        g.translate(viewX, viewY);
        view.paint(g);
        g.translate(-viewX, -viewY);
        g.setClip(cliprect);
      }
    }
  }

  public void paint(Graphics g) {
    paintView(g);
  }



  // ---------------------------------------------------------
  // Scroll panel interface methods
  //

  public void mousePressed(MouseEvent e) {
    String compName;
    compName = ((Component) e.getSource()).getName();
    if(TOP_SCROLL.compareTo(compName) == 0){
      startScroll(false, INCREMENT);
    } else if(BOTTOM_SCROLL.compareTo(compName) == 0){
      startScroll(false, -INCREMENT);
    } else if(LEFT_SCROLL.compareTo(compName) == 0){
      startScroll(true, INCREMENT);
    } else if(RIGHT_SCROLL.compareTo(compName) == 0){
      startScroll(true, -INCREMENT);
    }
  }

  public void mouseReleased(MouseEvent e) {
    stopThread();
  }

  public void mouseClicked(MouseEvent e) { }

  public void mouseEntered(MouseEvent e) { }

  public void mouseExited(MouseEvent e) { }

  /**
   * Changes to the view's children may change its preferred size, so the layout is redone while
   * the view is visible.
   */
  public void componentAdded(ContainerEvent e) {
    if(((Component)e.getSource()).isVisible()) {
      doLayout();
    }
  }

  public void componentRemoved(ContainerEvent e) {
    if (((Component)e.getSource()).isVisible()) {
        doLayout();
    }
  }

}
