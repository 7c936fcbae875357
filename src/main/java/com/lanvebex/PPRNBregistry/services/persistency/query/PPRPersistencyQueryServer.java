/*
 * Server setup for saved objects. init builds one store that the search and selection managers
 * share, so both kinds sit in the same directory, told apart by the kind prefix of their file
 * names. It then loads the bookmark manager class named in the environment. The getters hand out
 * these instances and return null until init has run.
 */
package com.lanvebex.PPRNBregistry.services.persistency.query;

import com.lanvebex.PPRNBregistry.services.persistency.selectunder.PPRPersistencySelectUnderManager;
import com.lanvebex.catjsystem.CATServer;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;

/**
 * Server "CATPPRPersistencyQuery": gives the managers of saved searches, saved selections and of
 * their bookmarks. The bookmark manager class is the environment value
 * "CATPPRPersistencyQuery.BookmarkManager"; the directory of the saved objects is
 * "PPRPersistencyDirectory".
 */
public class PPRPersistencyQueryServer extends CATServer
{
   private PPRPersistencyQueryManager _queryManager;
   private PPRPersistencySelectUnderManager _selectUnderManager;
   private PPRPersistencyBookmarkManager _bookmarkManager;

   public void init(CATEnvironment iEnv)
   {
      PPRPersistencyStore store = new PPRPersistencyStore(iEnv == null ? null : iEnv.getValue("PPRPersistencyDirectory", null));
      _queryManager = new PPRPersistencyQueryManager(store);
      _selectUnderManager = new PPRPersistencySelectUnderManager(store);
      String className = iEnv == null ? null : iEnv.getValue("CATPPRPersistencyQuery.BookmarkManager", null);
      try
      {
         // The named class needs an accessible no-argument constructor and must extend the base
         // manager; the name is trimmed before loading.
         _bookmarkManager = className == null ? new PPRPersistencyBookmarkManager()
            : (PPRPersistencyBookmarkManager) Class.forName(className.trim()).getDeclaredConstructor().newInstance();
      }
      catch (Exception e)
      {
         // Any failure here, such as a class not found, a wrong type or a constructor error, is
         // reported on standard error, and the base manager, which refuses bookmarks, is used
         // instead.
         System.err.println("PPRPersistencyQueryServer: cannot create bookmark manager " + className + ": " + e);
         _bookmarkManager = new PPRPersistencyBookmarkManager();
      }
      // Runs on whichever manager was chosen, the fallback included.
      _bookmarkManager.init(iEnv);
   }

   public PPRPersistencyQueryManager getPersistencyQueryManager()               { return _queryManager; }
   public PPRPersistencySelectUnderManager getPersistencySelectUnderManager()   { return _selectUnderManager; }
   public PPRPersistencyBookmarkManager getPersistencyBookmarkManager()         { return _bookmarkManager; }
}
