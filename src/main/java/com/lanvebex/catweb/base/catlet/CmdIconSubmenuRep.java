/*
 * Submenu presentation that, on top of the inherited label handling, wraps given images as Swing
 * icons and keeps the text to the right of the icon.
 */
package com.lanvebex.catweb.base.catlet;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

/**
 *  CATJMenu presentation component that displays an Icon and a label.
 */
public class CmdIconSubmenuRep extends CmdSubmenuRep
{

public CmdIconSubmenuRep()
{
  super();
}

public CmdIconSubmenuRep(String title)
{
  super(title);
}

public void setIcon(Image icon)
{
  // Both inherited constructors create the menu, so the component exists before the cast below.
  super.setIcon(icon);

  ((JMenuItem)component).setIcon(new ImageIcon(icon));
  ((JMenuItem)component).setHorizontalTextPosition(SwingConstants.RIGHT);
}

public void setRolloverIcon(Image icon)
{
  super.setRolloverIcon(icon);

  ((JMenuItem)component).setRolloverIcon(new ImageIcon(icon));
  ((JMenuItem)component).setHorizontalTextPosition(SwingConstants.RIGHT);
}

}
