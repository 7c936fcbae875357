package com.lanvebex.catweb.base.catlet;

import com.lanvebex.catweb.base.swing.CATJInverseMenu;

import javax.swing.JMenu;

/**
 *  Submenu rep that replaces any selection color by the opposite (invert) color.
 */
public class CmdSubmenuInverseRep extends CmdSubmenuRep
{

public CmdSubmenuInverseRep()
{
  super();
  // This replaces the component built by the parent constructor with an inverse menu and registers
  // this rep as its menu listener.
  component = new CATJInverseMenu();

  ((JMenu)component).addMenuListener(this);
}

public CmdSubmenuInverseRep(String title)
{
  super();
  component = new CATJInverseMenu(title);

  ((JMenu)component).addMenuListener(this);

}

}
