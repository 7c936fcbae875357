package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;

/**
* Header which enables the command at the start of the CATlet.
* <br><b>Roles:</b><br>
* This header enables the command in the menu/toolBar/keyboard.
*/
public class EnableCmdHeader extends CmdHeader
{
  /**
  * Builds a CmdHeader for Command 
  */
  public EnableCmdHeader()
  {
    // Enabled as soon as it is built, without waiting for a selection event.
    setEnabled(true);
  }
}
