package com.lanvebex.catweb.base.swing.plaf.portal;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTreeUI;

/**
 * This customizes BasicTreeUI to make it work with the PortalLookAndFeel.
 */

public class PortalTreeUI extends BasicTreeUI {

  public static ComponentUI createUI(final JComponent x) {
    return new PortalTreeUI();
  }

  /**
   * Removes the page up and page down key bindings from the tree.
   */

  public void installUI(final JComponent x) {
    super.installUI(x);
    // Page Up and Page Down are bound to nothing in the tree's own input map, which hides the
    // bindings of the UI input map.
    tree.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN,0), "none");
    tree.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP,0), "none");
  }

  /**
   * Draws the tree lines in the tree's foreground color.
   */

  protected Color getHashColor() {
    // The lines follow the tree's foreground, so they change whenever the foreground changes.
    return tree.getForeground();
  }

  /**
   * Draws the <code>icon</code>, centered at <code>x</code>,<code>y
   * </code>.
   */

  protected void drawCentered(Component c,Graphics graphics,Icon icon,int x,int y) {
    int iconX,iconY;
    // Integer division rounds down, so odd sizes end up one pixel left of center or above center.
    iconX=x-icon.getIconWidth()/2;
    iconY=y-icon.getIconHeight()/2;
    // Fill the icon area with the background of the nearest opaque
    // component before painting the icon.
    Color oldColor=graphics.getColor();
    Component aComponent=c;
    Color    aColor=aComponent.getBackground();
    // A component that is not a JComponent counts as opaque, so the search stops at it.
    boolean  aIsOpaque=true;

    if(aComponent instanceof JComponent)
      aIsOpaque=((JComponent)aComponent).isOpaque();
      
    // This walks up the parents to the first opaque one. If none is found, the color of the last
    // parent checked is used.
    while(aComponent!=null&&!aIsOpaque) {
        aComponent=aComponent.getParent();
        if(aComponent!=null) {
            aColor=aComponent.getBackground();
            if(aComponent instanceof JComponent)
              aIsOpaque=((JComponent)aComponent).isOpaque();
        }
    }
    graphics.setColor(aColor);
    // The icon area is cleared first so the tree lines do not show through the control.
    graphics.fillRect(iconX,iconY,icon.getIconWidth(),icon.getIconHeight());
    
    icon.paintIcon(c,graphics,iconX,iconY);
    // The caller's color is restored so later line painting is not affected.
    graphics.setColor(oldColor);
  }

}
