/*
 * Turns a GUI ID and a selection into an action controller for WSNotificationAction, passing two
 * strings: the GUI ID and the first selected object's string form. A null or empty selection
 * yields null.
 */
package com.lanvebex.enovcollaborativeworkspace.enovcwsjdialogctrl;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.action.defaultkit.ActionCtrl;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionControlerIF;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionCtrlIF;
import com.lanvebex.catjwsinfra.SessionToken;

public class WSActionCtrl implements ActionControlerIF
{ 

  public ActionCtrlIF getActionControler(SessionToken iSession, String iGUIID, PortalUID[] iSelection) 
  {
    if (iSelection != null)
    {
      String[] arraystr = new String[2];
      arraystr[0] = iGUIID;
      // only the first selected object is passed to the action
      if (iSelection.length > 0)
      {
        arraystr[1] = iSelection[0].toString();
        return new ActionCtrl("com.lanvebex.enovcollaborativeworkspace.enovcwsjdialogctrl.WSNotificationAction", 3, 1, "JDialog", arraystr);
      }
    }
    return null;
  }
}
