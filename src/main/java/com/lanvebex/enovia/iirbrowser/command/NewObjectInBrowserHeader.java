package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.catweb.base.util.Trace;

/**
 * This class is the CmdHeader counterpart to the NewObjectInBrowser command.
 * The command header is responsible for showing the command current enablement
 * in the user interface.
 */
public class NewObjectInBrowserHeader extends CmdHeader 
{
  /**
   * Trace
   */
  protected Trace cmdTrace =
    Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");

  /**
   * Constructor
   */
  public NewObjectInBrowserHeader()
  {
    // Nothing in this class ever enables the item, so it stays greyed unless other code calls
    // setEnabled.
    setEnabled(false);
  }

}
