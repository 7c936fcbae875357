package com.lanvebex.catweb.base.awt;

import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 *  ScrollPanel is a panel that display one component that can be bigger than
 *  itself. The component can be scrolled vertically or horizontally.
 */
public class ScrollPanel
extends Panel
implements MouseListener, ContainerListener, Runnable
{
  // Classes constants
  public static final String TOP_SCROLL    = "TOP_SCROLL";
  public static final String BOTTOM_SCROLL = "BOTTOM_SCROLL";
  public static final String LEFT_SCROLL   = "LEFT_SCROLL";
  public static final String RIGHT_SCROLL  = "RIGHT_SCROLL";


  // The Component
  protected Component view;
  // INCREMENT is  equals to the amount to scroll when a hotspot is pressed
  protected int INCREMENT = 20;  // Default value

  // the position of the Component
  protected int viewX = 0;
  protected int viewY = 0;
  protected int incrementValue;
  protected boolean horizontalSroll;
  protected Thread thread;


  /**
   * constructs an empty ScrollPanel
   */
  public ScrollPanel()
  {
    // Without a layout manager, doLayout alone places the view at viewX and viewY.
    setLayout(null);
  }

  /**
   * Sets the component that this panel should scroll around.
   * @param comp : the component to scroll
   */
  public void setView(Component comp)
  {
    // The old view is detached and the scroll position reset, so a new view always starts at the
    // origin.
    if(view != null) 
    {
      remove(view);
      viewX = 0;
      viewY = 0;
      if (view instanceof Container) ((Container) view).removeContainerListener(this);
    }
    view = comp;
    if(view != null) 
    {
      add(view);
      // Listening for children added to or removed from the view lets the layout follow changes in
      // its preferred size.
      if (view instanceof Container) ((Container) comp).addContainerListener(this);
      doLayout();
    }
  }


  /**
   * returns the component that is scrolled. If no component was set
   * it returns null.
   * @return the component set for this panel
   */
  public Component getView()
  {
    return(view);
  }

  /// 
  /// Increment management
 
  /**
  * Set the increment value. If no increment is set a default increment value is
  * chosen. In order to be efficient the increment value should be equal to the
  * amount of pixels the direction of the scrolling changes when clicking on the
  * next/previous button.
  * @param increment   the increment in pixels to use when scrolling
  */
  public void setIncrementSet(int increment) {
    INCREMENT = increment;
  }


   /**
   * Return the increment value use to scroll the Component
   *  @return  the size, in pixels, of the increments
   */
  public int getIncrementValue() {
    return( INCREMENT );
  }  
   
   
  /**
   * Returns the current scrolling position. This the same as:      
   * x = scrollpanel.getView().getLocation().x;
   * y = scrollpanel.getView().getLocation().y;
   * @return  a point that indicates the current scroll position
   */
  public Point getScrollPosition()
  {
     return( new Point(viewX,viewY) );
  }
  
  /** 
   * Sets the scroll panel to the specified scroll x-coordinate and y-coordinate. 
   * This is the same as:         
   * view.setLocation( x , y );   
   * @param pos - the new scroll position  
   */
  public void setScrollPosition(Point pos)
  {
     if(pos!=null) setScrollPosition( pos.x, pos.y );
  }
  
  /** 
   * Sets the scroll panel to the specified scroll x-coordinate and y-coordinate. 
   * This is the same as:         
   * view.setLocation( x , y );  
   * @param x - the new x-layout coordinate
   * @param y - the new y-layout coordinate
   */
  public void setScrollPosition(int x,int y)
  {
     // Values out of range are clamped by doLayout, so getScrollPosition may return something
     // other than what was passed in.
     viewX = x;
     viewY = y;
     doLayout();
  }


   ///
   /// Thread Management
   
   protected void startScroll(boolean horizon, int incr)
   {           
      // Only one scroll thread may run at a time, so any previous one is stopped before the
      // direction and step are replaced.
      stopThread();           
      horizontalSroll = horizon;
      incrementValue = incr;
      thread = new Thread(this,"ScrollPanelThread");
      BrowserServices.getBrowserServices().setThreadPriority(thread,Thread.MIN_PRIORITY);
      thread.start();
   }
    
    public void run() {
        boolean near = true;
        while(near && !Thread.currentThread().isInterrupted())
        {       
           // Compute the nearest position         
           if(horizontalSroll)
           {
             int pos = viewX;
             setScrollPosition(viewX + incrementValue,viewY);      
             // The loop ends when doLayout clamped the step away, meaning the edge was reached;
             // until then it keeps scrolling by incrementValue every 100 ms.
             if(getScrollPosition().x==pos) near=false;
           }
           else
           { 
             int pos = viewY;
             setScrollPosition(viewX, viewY+incrementValue);      
             if(getScrollPosition().y==pos) near=false;
           }
           // Go for one sleep to allow the canva to be repainted...      
           try{ Thread.sleep(100);}catch (java.lang.InterruptedException e){ near=false; };                    
        }  
    }   
   
    protected void stopThread()
    {               
       if(thread!=null){ thread.interrupt(); thread = null;}
    }   
   
 
  /**
   * Moves and resizes this Component.
   * @param x - the new x-coordinate of this component
   * @param y - the new y-coordinate of this component
   * @param width - the new width of this component in pixels
   * @param height - the new height of this component in pixels
   */
  public void setBounds(int x, int y, int width, int height)  
  {
     super.setBounds(x,y,width,height);
     // Relayout on every resize so the scroll position is clamped again to the new size.
     doLayout();  
  }  

  /**
  *  layout the ScrollPanel by positioning and sizing the scrolled component
  */
  public void doLayout() 
  {
    super.doLayout();
    if(view==null) return;
    Dimension manualSize=view.getPreferredSize();
    Dimension panelSize=getSize();
    
    // Ajust the position depending of the size of the ScrollPanel
    viewX = Math.min(viewX,0);
    viewX = Math.max(viewX,panelSize.width-manualSize.width);
    viewX = Math.min(viewX,0);
    viewY = Math.min(viewY,0);
    viewY = Math.max(viewY,panelSize.height-manualSize.height);
    viewY = Math.min(viewY,0);
    
    // Growing the view to at least the panel size keeps the whole panel covered when the content
    // is smaller than the panel.
    if(panelSize.width>manualSize.width) manualSize.width=panelSize.width;
    if(panelSize.height>manualSize.height) manualSize.height=panelSize.height;
    view.setBounds(viewX,viewY,manualSize.width,manualSize.height);
    paintView();      
  }

  ///////////////////////////////////////////////////////////
  /// Paint methods

  /**
   *  Paint the component only
   */
  public void  paintView()
  {
    paintView(getGraphics()); 
  }
  
  /**
   *  Paint the component only
   */
  public void  paintView(Graphics pG)
  {
    if(pG!=null && view!=null)
    {    
        Rectangle viewBounds = view.getBounds();
        Rectangle clipBounds = pG.getClipBounds();
        if(clipBounds==null)
        {
          // When there is no clip, the whole panel area is used.
          Dimension pSize = getSize();
          clipBounds = new Rectangle(0,0,pSize.width,pSize.height);
        }
        if(viewBounds.intersects(clipBounds))
        {
          // Painting is limited to the part of the view inside the clip, and the origin is moved
          // to the view position so the view paints in its own coordinates; both are restored
          // afterwards for later painting.
          pG.setClip(viewBounds.intersection(clipBounds));
          pG.translate(viewX,viewY);
          view.paint(pG);
          pG.translate(-viewX,-viewY);
          pG.setClip(clipBounds);
        }
    }
  }
  
  /**
   *  Paint the component only
   */
  public void  paint(Graphics pG)
  {
      paintView(pG); 
  }

   ///
   /// MouseListener

  public void mouseClicked( MouseEvent evt) {}

  public void mousePressed( MouseEvent evt){  
     // Scroll buttons are recognised by their component name. TOP and LEFT pass a positive
     // increment, moving the view down or right so earlier content shows; BOTTOM and RIGHT pass a
     // negative one. A source with a null name makes compareTo throw.
     if( TOP_SCROLL.compareTo( ((Component)evt.getSource()).getName()) == 0 )
     {
       startScroll(false,INCREMENT);
     }
     else if( BOTTOM_SCROLL.compareTo( ((Component)evt.getSource()).getName()) == 0 )
     {
       startScroll(false,-INCREMENT);
     }
     else if( LEFT_SCROLL.compareTo( ((Component)evt.getSource()).getName()) == 0 )
     {
       startScroll(true,INCREMENT);
     }
     else if( RIGHT_SCROLL.compareTo( ((Component)evt.getSource()).getName()) == 0 )
     {
       startScroll(true,-INCREMENT);
     }
  }

  public void mouseReleased( MouseEvent evt) {
     // Scrolling lasts only while the button is held down; releasing it ends the thread.
     stopThread();
  }

  public void mouseEntered( MouseEvent evt) {}

  public void mouseExited( MouseEvent evt) {}
  
  ////
  //// ContainerListener
  
  
    public void componentAdded(ContainerEvent e) {
       if( ((Component)e.getSource()).isVisible() ) 
       {
         doLayout();
       }
    }
       
    public void componentRemoved(ContainerEvent e) {
       if( ((Component)e.getSource()).isVisible() ) {
           doLayout();
       }
    }  
}
