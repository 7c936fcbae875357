/*
 * An AWT toolbar panel that lines up icon canvases from left to right, loading a normal and a gray
 * image for each icon, and drawing raised, hovered and pressed button states. Icons and separators
 * must be added in display order, because addIcon and setSeparator both advance the shared x
 * cursor, and optimizeSize sizes the panel from it. Mouse events from the panel and from each icon
 * go to the same handlers. find maps a pointer x to an icon, paint_icon redraws that icon at once,
 * and on release every IconBarListener gets the icon's label. At most one radio icon stays
 * pressed.
 */
package com.lanvebex.catweb.sapplet;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.visu.util.List;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Hashtable;
import java.util.Vector;

public
class IconBar
extends Panel
implements 	ComponentListener, 
		MouseListener,	MouseMotionListener {
  
  protected static final int	margin	= 4;
  protected static final int	label_margin	= 2;
  protected static final int	icon_margin	= 3;
  /**
   * Set in the constructor to 30 + 4 + 2 = 36 pixels; paint uses it to size the separator line.
   */
  protected int height;

  protected static final Color middleGray = new Color(192, 192, 192);
  protected static final Color lightGray = new Color(255, 255, 255);
  protected static final Color semilightGray = new Color(224, 224, 224);
  protected static final Color darkGray = new Color(128, 128, 128);
  Vector icons;
  /**
   * Next free horizontal position, starting at icon_margin (3) and growing as icons and separators
   * are added.
   */
  int x = icon_margin;
  /**
   * Separator position; it stays -1 until setSeparator runs, and paint draws it only when it is
   * positive.
   */
  int sep = -1;

  /**
   * Maps Integer labels to icons for setActiveIcon; a duplicate label replaces the earlier map
   * entry while the icons vector keeps both.
   */
  private Hashtable iconList;
  private List iconBarListeners = new List();
  
  public IconBar(){
    super();
    setBackground(middleGray);
    // No layout manager; each Icon's drawing position comes from its own x field.
    setLayout(null);
    height = 30 + margin + label_margin;
    setSize(300, height);
    icons = new Vector ();
    iconList = new Hashtable();
    addComponentListener(this);
    addMouseListener(this);
    addMouseMotionListener(this);
    validate();
    setVisible(true);
    repaint();
  }
  
  /**
   * Example: after one 24-pixel icon, x = 3 + 24 + 3 = 30, so the width becomes 30 + 6 = 36.
   */
  public void optimizeSize() {
    setSize(x + 2 * icon_margin, height);
    validate();
    repaint();
  }
  
  /**
   * Unknown ids are ignored; press_radio unpresses and repaints the old radio, and the new one is
   * painted here.
   */
  public void setActiveIcon(int iconid) {
    Integer intId = new Integer(iconid);
    
    if (iconList.containsKey(intId)) {
      Icon icon = (Icon) iconList.get(intId);
      press_radio(icon);
      paint_icon(icon);
    }
  }
  
  /**
   * @param iconBarListener  com.lanvebex.catweb.sapplet.IconBarListener
   */
  public void addIconBarListener(IconBarListener iconBarListener) {
    iconBarListeners.addElement(iconBarListener);
  }
  /**
   * @param iconBarListener  com.lanvebex.catweb.sapplet.IconBarListener
   */
  public void removeIconBarListener(IconBarListener iconBarListener) {
    iconBarListeners.removeElement(iconBarListener);
  }
  /**
   * @param button int
   */
  public void fireIconBarEvent(int button) {
  	// Listeners are called in the order they were added, while this thread holds the list's
  	// monitor.
  	synchronized(iconBarListeners) {
  		for (int i=0; i<iconBarListeners.size(); i++) {
    		((IconBarListener) (iconBarListeners.elementAt(i))).pressIcon(button);
  		}
  	}
  }
  
  /**
   * Example: with x = 30, the line sits at 34 and the next icon starts at 36.
   */
  public void setSeparator () {
    sep = x + margin;
    x += 2 * icon_margin;
  }
  
  int n_radios = 0;
  /**
   * Loads name.gif and nameG.gif and waits for each. If one is missing, the other serves for both
   * states; if both are missing, nothing is added.
   */
  public void addIcon (String name, boolean radio, int label) {
    Image image = ImageLoader.loadImagefromClassRoot("Resources/" + name + ".gif");
    if(image != null)
      ImageLoader.waitForImage(image);
    Image grayImage = ImageLoader.loadImagefromClassRoot("Resources/" + name + "G.gif");
    if(grayImage != null)
      ImageLoader.waitForImage(grayImage);
    if (image == null) {
      if (grayImage == null)
        return;
      image = grayImage;
    } else if (grayImage == null) {
      grayImage = image;
    }
    Icon icon = new Icon (this, x, image, grayImage, radio, label);
    // Advances by the real image width plus 3, while find and Icon.paint use a fixed 30-pixel
    // width.
    x += image.getWidth(null) + icon_margin;
    icons.addElement(icon);
    iconList.put(new Integer(label), icon);
    add(icon);
    icon.addMouseListener(this);
    icon.addMouseMotionListener(this);
    // The first radio icon added starts out pressed.
    if (radio) {
      if (n_radios == 0)
        press_radio(icon);
      n_radios ++;
    }
  }

  /**
   * A raised frame has light top and left edges with dark bottom and right edges, and pressed
   * swaps them. The bottom and right lines start one pixel in, so the corners belong to the top
   * and left lines.
   */
  public static
  void drawFrame(Graphics g, int x1, int y1, int x2, int y2, boolean pressed) {
    
    g.setColor(pressed ? darkGray : lightGray);
    g.drawLine(x1, y1, x2, y1);
    g.drawLine(x1, y1, x1, y2);
   
    g.setColor(pressed ? lightGray : darkGray);
    g.drawLine(x1 + 1, y2, x2, y2);
    g.drawLine(x2, y1 + 1, x2, y2);
  }

  public static
  void drawRectangle(Graphics g, int x1, int y1, int x2, int y2, boolean pressed) {
    
    // The interior is filled first so that the frame lines drawn afterwards stay visible.
    g.setColor(middleGray);
    g.fillRect(x1+1, y1+1, x2 - x1 -1, y2 - y1 -1);
    
    g.setColor(pressed ? darkGray : lightGray);
    g.drawLine(x1, y1, x2, y1);
    g.drawLine(x1, y1, x1, y2);
   
    g.setColor(pressed ? lightGray : darkGray);
    g.drawLine(x1 + 1, y2, x2, y2);
    g.drawLine(x2, y1 + 1, x2, y2);

  }

  public static
  void drawPressedRectangle(Graphics g, int x1, int y1, int x2, int y2) {
    drawRectangle(g, x1, y1, x2, y2, true);
  }
  public static
  void drawUnpressedRectangle(Graphics g, int x1, int y1, int x2, int y2) {
    drawRectangle(g, x1, y1, x2, y2, false);
  }
  
  /**
   * Empty, so a repaint() request neither clears nor draws; the panel is drawn when AWT calls
   * paint, and single icons through paint_icon.
   */
  public void update(Graphics g) {
  }
  
  public void paint(Graphics g) {
    Dimension size = getSize();

    drawUnpressedRectangle(g, 0, 0, size.width-1, size.height - 1);
    // A dark line with a light line one pixel to its right gives an etched separator from y = 1 to
    // height - 2.
    if (sep > 0) {
      g.setColor (darkGray);
      g.drawLine(sep, 1, sep, height -1 -1);
      g.setColor(lightGray);
      g.drawLine(sep+1, 1, sep+1, height -1 -1);
    }
    
    for (int index = 0; index < icons.size(); index ++) {
      ((Icon) (icons.elementAt (index))).paint(g);
    }
  }

  public void componentResized(ComponentEvent evt) {
  }

  public void componentMoved(ComponentEvent evt) {
  }

  public void componentShown(ComponentEvent evt) {
  }

  public void componentHidden(ComponentEvent evt) {
  }

  /**
   * Only x is tested and y is ignored; the first icon whose range [x, x + 30) contains it wins.
   */
  private Icon find(int x, int y) {
    for (int index = 0; index < icons.size(); index ++) {
      Icon icon = ((Icon) (icons.elementAt (index)));
      if (x >= icon.x && x < icon.x + 30)
        return icon;
    }
    return null;
  }
  
  void paint_icon (Icon icon) {
    if (icon == null)
      return;
    // getGraphics returns null while the panel is not displayable, and the painting is then
    // skipped.
    Graphics graphics = getGraphics();
    if (graphics != null) {
      icon.paint(graphics);
      graphics.dispose ();
    }
  }
  
  private Icon highlighted_icon = null;
  void highlight_icon(Icon icon) {
    // Returning early for the same icon avoids a redraw on every mouse move.
    if (highlighted_icon == icon)
      return;
    if (icon != null)
      icon.highlighted = true;
    if (highlighted_icon != null) {
      highlighted_icon.highlighted = false;
      paint_icon(highlighted_icon);
    }
    highlighted_icon = icon;
    paint_icon(icon);
  }
  
  public void mouseClicked(MouseEvent evt) {
  }
  private Icon pressed_icon = null;
  /**
   * The icon shows as pressed immediately, before any listener is told.
   */
  public void mousePressed(MouseEvent evt) {
    pressed_icon = find(evt.getX(), evt.getY());
    if (pressed_icon != null) {
      pressed_icon.pressed = true;
      paint_icon(pressed_icon);
    }
  }
  private Icon pressed_radio = null;
  /**
   * The newly pressed radio is not painted here; callers either paint it or rely on a later paint.
   */
  public void press_radio(Icon icon) {
    if (icon != null && icon != pressed_radio) {
      if (pressed_radio != null) {
        pressed_radio.pressed = false;
        paint_icon(pressed_radio);
      }
      pressed_radio = icon;
      pressed_radio.pressed = true;
    }
  }
  public void mouseReleased(MouseEvent evt) {
    if (pressed_icon != null) {
      // Plain icons pop back up on release, while radio icons stay pressed and unpress the
      // previous radio.
      if (!pressed_icon.radio) {
        pressed_icon.pressed = false;
        paint_icon(pressed_icon);
      } else {
        press_radio(pressed_icon);
      }
      // Listeners are notified even if the pointer left the icon before release.
      fireIconBarEvent(pressed_icon.label);
    }
    highlight_icon(pressed_icon);
    pressed_icon = null;
  }
  public void mouseEntered(MouseEvent evt) {
  }
  public void mouseExited(MouseEvent evt) {
    highlight_icon(null);
  }
  public void mouseDragged(MouseEvent evt) {
  }
  public void mouseMoved(MouseEvent evt) {
    highlight_icon(find(evt.getX(), evt.getY()));
  }

  /**
   * A Canvas that holds one button's state. The bar reads and writes its public flags, and paint
   * draws into whatever Graphics it is given at the stored x.
   */
  static
  class Icon extends Canvas {

    private final IconBar bar;
    public Image image;
    public Image gray_image;
    public int x;
    public boolean highlighted;
    public boolean pressed;
    public boolean radio;
    public int label;
    
    public Icon (IconBar p_bar, int p_x, Image p_image, Image p_gray_image, 
                 boolean p_radio, int p_label) {
      super ();
      bar = p_bar;
      x = p_x;
      image = p_image;
      gray_image = p_gray_image;
      radio = p_radio;
      highlighted = false;
      pressed = false;
      label = p_label;
    }

    public void paint(Graphics g) {
      
      if (g == null)
        return;
      int px = x + 2;
      int py = 2;
      // Example: x = 3 gives px = 5 and xx = 5 + 30 + 6 - 4 - 1 = 36; yy = 2 + 31 = 33.
      int xx = px + 30 + (margin + label_margin) - margin - 1;
      int yy = py + 30 + (margin + label_margin) - margin - 1;
      if (pressed) {
        // The pressed image is shifted one pixel right and one down and drawn on a lighter
        // background to look sunken.
        g.drawImage(image, x + icon_margin + 1, margin, 
                    semilightGray, null);
        drawFrame(g, px, py, xx, yy, true);
        px ++;
        py ++;
        xx --;
        yy --;
        // Covers the inner ring left from a raised frame with the background color.
        g.setColor(middleGray);
        g.drawLine(px, py, xx, py);
        g.drawLine(px, py, px, yy);
   
        g.drawLine(px + 1, yy, xx, yy);
        g.drawLine(xx, py + 1, xx, yy);
        
      } else if (highlighted) {
        drawFrame(g, px, py, xx, yy, false);
        g.drawImage(image, x + icon_margin, margin - 1, middleGray, null);
      } else {
        // Erases any frame so the icon appears flat with its gray image.
        g.setColor(middleGray);
        g.drawLine(px, py, xx, py);
        g.drawLine(px, py, px, yy);
 
        g.drawLine(px + 1, yy, xx, yy);
        g.drawLine(xx, py + 1, xx, yy);

        g.drawImage(gray_image, x + icon_margin, margin - 1, middleGray, null);
      }
      // Flushes pending drawing so the change shows without waiting for the toolkit.
      Toolkit.getDefaultToolkit().sync();
    }
  }
}
