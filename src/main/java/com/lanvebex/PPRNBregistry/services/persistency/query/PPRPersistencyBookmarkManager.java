/*
 * Base bookmark manager with no favorites store: every bookmark operation throws
 * bookmark_notsupported, and isAuthorizedToBookmark answers false. The persistency server creates
 * it when no other class is declared or loading that class fails. It then calls init on whichever
 * manager it holds, and subclasses override these methods to do the work.
 */
package com.lanvebex.PPRNBregistry.services.persistency.query;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

/**
 * Puts saved objects in the favorites folders of the user. This base has no favorites to write
 * to: it refuses to bookmark; the class declared as "CATPPRPersistencyQuery.BookmarkManager" (the
 * workspace one) does the work.
 */
public class PPRPersistencyBookmarkManager
{
   /** Trace of the bookmark managers. */
   protected static CATIMonitor _trace = CATMonitorManager.get("PPRNBRegistry");

   /**
    * Called by the server's init right after the manager is created, with the server's
    * environment; there is nothing to set up in the base.
    */
   public void init(CATEnvironment iEnv)
   {
   }

   /**
    * No resources to release in the base.
    */
   public void destroy()
   {
   }

   /** @return the PortalUID of the bookmark made on the object in the folder of this type. */
   public PortalUID createBookmark(CATSession iSession, PortalUID iPuid, String iName, String iFolderType)
      throws CATPPRAccessError
   {
      throw new CATPPRAccessError(null, "PPRNBRegistry", "bookmark_notsupported");
   }

   public PortalUID createBookmarkInAdminFolder(CATSession iSession, PortalUID iPuid, String iName,
                                                String iFolderType) throws CATPPRAccessError
   {
      throw new CATPPRAccessError(null, "PPRNBRegistry", "bookmark_notsupported");
   }

   /** Empties the administrator folder of this type. */
   public void deleteAdminFolderContent(CATSession iSession, String iFolderType) throws CATPPRAccessError
   {
      throw new CATPPRAccessError(null, "PPRNBRegistry", "bookmark_notsupported");
   }

   public boolean isAuthorizedToBookmark(CATSession iSession, String iFolderType) throws CATPPRAccessError
   {
      // Answers false instead of throwing, so support can be tested without catching an error.
      return false;
   }
}
