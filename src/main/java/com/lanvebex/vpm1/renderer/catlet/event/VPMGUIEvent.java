/*
 * Event carrying a command name and a parameter table; the full constructor also stores the
 * command in that table under "_portalCommandName".
 */
package com.lanvebex.vpm1.renderer.catlet.event;

import java.util.EventObject;
import java.util.Hashtable;

public class VPMGUIEvent extends EventObject {
  private String strCommand = null;
  private Hashtable hshParameters = null;

  /**
   * A null table is replaced by an empty one; the one-argument constructor leaves both command and
   * table null.
   */
  public VPMGUIEvent(Object obj, String strCommand, Hashtable shtParameters) {
    super(obj);
    this.strCommand = strCommand;
    if (shtParameters != null)
      hshParameters = shtParameters;
    else
      hshParameters = new Hashtable();

    // This writes into the caller's own table, since it is kept rather than copied.
    hshParameters.put("_portalCommandName", strCommand);
  }

  public VPMGUIEvent(Object obj) {
    super(obj);
  }

  public String getCommand() {
    return strCommand;
  }

  public Hashtable getParameters() {
    return hshParameters;
  }

}
