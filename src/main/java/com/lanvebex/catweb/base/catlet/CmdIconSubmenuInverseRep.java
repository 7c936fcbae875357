package com.lanvebex.catweb.base.catlet;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

/**
 *  Submenu rep that displays an icon by replacing any selection color by the opposite (invert) color.
 */
public class CmdIconSubmenuInverseRep extends CmdSubmenuInverseRep
{

public void setIcon(Image icon)
{
  super.setIcon(icon);
  // The check guards against a missing component, unlike the plain icon submenu rep.
  if (component!=null) {
    ((JMenuItem)component).setIcon(new ImageIcon(icon));
    ((JMenuItem)component).setHorizontalTextPosition(SwingConstants.RIGHT);
  }
}

}
