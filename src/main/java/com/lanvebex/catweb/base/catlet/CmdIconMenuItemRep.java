/*
 * Menu item presentation that, on top of the inherited label handling, wraps given images as Swing
 * icons and keeps the label to the right of the icon.
 */
package com.lanvebex.catweb.base.catlet;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.SwingConstants;

/**
 *  CATJMenu presentation component that displays an Icon and a label.
 */
public class CmdIconMenuItemRep extends CmdMenuItemRep
{

public CmdIconMenuItemRep()
{
  super();
}

public CmdIconMenuItemRep(String title)
{
  super(title);
}

public void setIcon(Image icon)
{
  // The superclass constructors always create the menu item, so the cast below has a component to
  // work on.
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
