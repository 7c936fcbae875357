/*
 * Notification carrying a string array whose first entry is an action ID and whose remaining
 * entries are PortalUID strings, which getPortalUID converts back to UIDs in order.
 */
package com.lanvebex.enovcollaborativeworkspace.enovcwsjdialogctrl;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.catjdialog.CATHookupNotification;

public class WSNotificationAction extends CATHookupNotification
{
  String[] arraystr = null;

  public WSNotificationAction(Object owner)
  {
    super(owner);
  }

  public WSNotificationAction(Object owner, String[] iarraystr)
  {
    super(owner);
    arraystr = iarraystr;
  }
  
  public String getActionID()
  {
    return arraystr[0];
  }

  public PortalUID[] getPortalUID()
  {
    // Example: an array holding an ID and two UID strings yields two UIDs.
    PortalUID[] puid = new PortalUID[arraystr.length-1];
    for (int i=1; i<arraystr.length; i++)
      puid[i-1] = PortalUIDServices.convertToUID(arraystr[i]);

    return puid;
  }

  /**
   * Any two instances of this class compare equal whatever their arrays hold, and hashCode agrees
   * by using only the class.
   */
  public boolean equals(Object compareWith)
  {
    return compareWith.getClass() == this.getClass();
  }

  public int hashCode()
  {
    return this.getClass().hashCode();
  }
}
