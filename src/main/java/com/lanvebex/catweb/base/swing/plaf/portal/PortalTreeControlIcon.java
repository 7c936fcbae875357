package com.lanvebex.catweb.base.swing.plaf.portal;

import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.Icon;

/**
 * This is a type of Icon that draws the expand/collapse controls for
 * the PortalTreeUI.
 */

public class PortalTreeControlIcon implements Icon, Serializable {
  /**
   * Draw a plus sign if false, a minus sign if true.
   */

  protected boolean isMinus;

  /**
   * Construct a control icon of the type indicated.
   */

  public PortalTreeControlIcon(final boolean isMinus) {
    super();
    this.isMinus=isMinus;
  }

  /**
   * Width and height both come from this value, so subclasses can resize the icon by overriding
   * it.
   */
  protected int getControlSize() {
    return 8;
  }

  /**
   * Draw the icon at the specified location. Icon implementations
   * may use the Component argument to get properties useful for
   * painting, e.g. the foreground or background color.
   */

  public void paintIcon(final Component c,final Graphics g,final int x,final int y) {
    g.setColor(c.getForeground());
    // drawRect spans width+1 pixels, so the outline is one pixel larger than the reported size.
    g.drawRect(x,y,getIconWidth(),getIconHeight());
    g.setColor(c.getForeground());
    // For a size of 8 the quarter is 2: the bar runs from x+2 to x+6 at y+4, and the plus adds a
    // vertical bar at x+4.
    int quarterWidth=getIconWidth()/4;
    int quarterHeight=getIconHeight()/4;
    g.drawLine(x+quarterWidth,y+2*quarterHeight,x+3*quarterWidth,y+2*quarterHeight);
    if(!isMinus) {
      g.drawLine(x+2*quarterWidth,y+quarterHeight,x+2*quarterWidth,y+3*quarterHeight);
    }
  }

  /**
   * Returns the number of pixels wide this icon is.
   */

  public int getIconWidth() {
    return getControlSize();
  }

  /**
   * Return the number of pixels high this icon is.
   */

  public int getIconHeight() {
    return getControlSize();
  }
}
