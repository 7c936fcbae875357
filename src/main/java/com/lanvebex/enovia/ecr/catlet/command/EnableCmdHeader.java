/*
 * Command header that turns itself on when constructed and has no selection-dependent logic of its
 * own.
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;

public class EnableCmdHeader extends CmdHeader
{
  public EnableCmdHeader()
  {
    super();
    setEnabled(true);
  }
}
