/*
 * Command header for print that starts disabled; attaching to a CATlet and cleanup only defer to
 * the base header, and no code in this class enables it again.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;

public class PrintCommandHeader extends CmdHeader
{
  public PrintCommandHeader()
  {
    super();
    setEnabled(false);
  }
  public void setMasterCATlet(ICATlet iCATlet)
  {
      super.setMasterCATlet(iCATlet);
  }
  public void cleanup()
  {
    super.cleanup();
  }
}
