/*
 * Maps a data object to a portal UID, first redirecting a master-version object to its version.
 * One shared instance is handed out, and the interface class is loaded once and cached in a static
 * field.
 */
package com.lanvebex.enovia.notification;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIMasterVersionObject;
import com.lanvebex.pprnblcabase.notifications.LCAObjectUpdatedRedirectIF;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.pprnblcabase.utils.LCAJPortalUtils;

public class VersionObjectUpdatedRedirectImpl implements LCAObjectUpdatedRedirectIF
{
  private static VersionObjectUpdatedRedirectImpl instance = null;
  
  public static LCAObjectUpdatedRedirectIF CreateLCAObjectUpdatedRedirectIF()
  {
    // The instance is built on the first call and reused after that; no lock guards this check.
    if (instance == null) {
      instance = new VersionObjectUpdatedRedirectImpl();
    }
    return instance;
  }
  
  public PortalUID getObjectPortalUID(CATSession catSession, ENOVIDataObject webDataObjectIn)
  {
    ENOVIDataObject object = webDataObjectIn;
    
    ENOVIMasterVersionObject masterVersionObject = (ENOVIMasterVersionObject)object.getInterface(masterVersionObjectClass == null ? (masterVersionObjectClass = loadClass("com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIMasterVersionObject")) : masterVersionObjectClass);
    // The object is swapped only when it exposes the master-version interface and passes that
    // interface's check; a null version UUID keeps the incoming object.
    if ((masterVersionObject != null) && (masterVersionObject.isObjectOK(object)))
    {
      String id = masterVersionObject.getVersionUUID(object);
      if (id != null) {
        object = LCAJDialogUtils.getDataObject(catSession, id);
      }
    }
    return LCAJPortalUtils.getPortalUID(catSession, object);
  }
  
  // Resolved lazily on first use
  static Class masterVersionObjectClass = null;
  
  static Class loadClass(String className)
    throws NoClassDefFoundError
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
      // A missing class is rethrown as an Error, so callers that catch Exception will not see it.
      throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }
}
