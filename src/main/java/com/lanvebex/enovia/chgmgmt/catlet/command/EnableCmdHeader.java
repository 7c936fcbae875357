package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;

/**
 * The EnableCmdHeader lets the command objects it is set in to the header always be displayed enabled.
 */
public class EnableCmdHeader extends CmdHeader
{
  /**
   * Constructor
   */
  public EnableCmdHeader()
  {
    super();
    // Enabling in the constructor means the command starts enabled without waiting for any
    // selection event.
    setEnabled(true);
  }
}
