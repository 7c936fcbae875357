/*
 * Describes one entry of the search list and maps a PortalUID back to such an entry.
 * getSettingQueryTypeFromPortalUID classifies a PortalUID. getSettingQuery uses that type either
 * to take the tag straight from the PortalUID's ID, or to fetch the saved search from the
 * persistency query server of the session. getPortalUid builds a PortalUID from the tag and caches
 * it when none was given.
 */
package com.lanvebex.PPRNBregistry.services.query;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBregistry.services.persistency.query.PPRPersistencyQuery;
import com.lanvebex.PPRNBregistry.services.persistency.query.PPRPersistencyQueryManager;
import com.lanvebex.PPRNBregistry.services.persistency.query.PPRPersistencyQueryServer;
import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.CATSession;

/**
 * A search of the search list: its tag (name), adapter and access widget, and, for a saved search,
 * the saved search itself.
 */
public class PPRSettingQuery
{
   /** Type of a PortalUID that is not a search. */
   public static final int NONE = 0;
   /** Type of the PortalUID of a search of the administrator list. */
   public static final int SETTING = 1;
   /** Type of the PortalUID of a saved search (it carries criteria). */
   public static final int PERSISTENT = 2;

   /**
    * The name shown for the entry; for a saved search it is copied from the saved search's query
    * name.
    */
   private String _tag;
   private String _adapter;
   private String _widget;
   /**
    * Set by getSettingQuery or built lazily by getPortalUid, and never rebuilt once set, so a
    * later setTag does not change it.
    */
   private PortalUID _portalUid;
   private PPRPersistencyQuery _persistentQuery;

   public String getTag()                       { return _tag; }
   public void setTag(String iTag)              { _tag = iTag; }
   public String getAdapter()                   { return _adapter; }
   public void setAdapter(String iAdapter)      { _adapter = iAdapter; }
   public String getWidget()                    { return _widget; }
   public void setWidget(String iWidget)        { _widget = iWidget; }
   public PPRPersistencyQuery getPersistentQuery() { return _persistentQuery; }

   /** PortalUID of the search: UID/QueryAdapter//&lt;tag&gt;.QUERYSETTING, or that of the saved search. */
   public PortalUID getPortalUid()
   {
      // Without a tag no PortalUID can be built, so null is returned and a later call tries again.
      if (_portalUid == null && _tag != null)
         _portalUid = PortalUID.getPortalUID(PPRPersistencyQuery.ADAPTER, "", _tag, "QUERYSETTING");
      return _portalUid;
   }

   public static int getSettingQueryTypeFromPortalUID(PortalUID iUID)
   {
      // The adapter is checked first, so a PortalUID of any other adapter is NONE whatever its
      // type.
      if (iUID == null || !PPRPersistencyQuery.ADAPTER.equals(iUID.getAdapter()))
         return NONE;
      if (PPRPersistencyQuery.TYPE.equals(iUID.getType()))
         return PERSISTENT;
      return "QUERYSETTING".equals(iUID.getType()) ? SETTING : NONE;
   }

   /**
    * @return the search of the PortalUID; for a saved search it carries the saved search, or null
    *         when the PortalUID is no search or the saved search is not found.
    */
   public static PPRSettingQuery getSettingQuery(CATSession iSession, PortalUID iUID) throws CATPPRAccessError
   {
      int type = getSettingQueryTypeFromPortalUID(iUID);
      if (type == NONE)
         return null;
      PPRSettingQuery setting = new PPRSettingQuery();
      setting._portalUid = iUID;
      // For a setting entry the ID is the tag itself; adapter and widget stay null because the
      // PortalUID does not carry them.
      if (type == SETTING)
      {
         setting._tag = iUID.getID();
         return setting;
      }
      // A missing link anywhere in the chain (no session, server, manager or saved search) ends in
      // null rather than an exception.
      PPRPersistencyQueryServer server = iSession == null ? null
         : (PPRPersistencyQueryServer) CATServerManager.getServer(iSession.getEnv(), "CATPPRPersistencyQuery");
      PPRPersistencyQueryManager manager = server == null ? null : server.getPersistencyQueryManager();
      PPRPersistencyQuery query = manager == null ? null : manager.getPersistencyQuery(iSession, iUID.getID());
      if (query == null)
         return null;
      // Tag and adapter are copied from the saved search, while the widget stays null.
      setting._persistentQuery = query;
      setting._tag = query.getQueryName();
      setting._adapter = query.getAdapterId();
      return setting;
   }
}
