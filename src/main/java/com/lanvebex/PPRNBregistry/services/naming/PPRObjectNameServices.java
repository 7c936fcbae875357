/*
 * Resolves object and type names by asking the adapter's name model, created through the register
 * manager. Unlike the icon services, a missing or wrong model never raises an error here.
 * getObjectNameModel quietly falls back to the default model, and every other method builds on it.
 */
package com.lanvebex.PPRNBregistry.services.naming;

import com.lanvebex.PPRNBbase.interfaces.PPRObjectNameModelIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNBregistry.services.implementation.PPRObjectNameModelImpl;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjsystem.CATSession;

/**
 * Names of the objects of the adapters. The name model of an adapter is the class declared as
 * "PPRAdapter.&lt;adapter&gt;.ObjectNameModel", else the default PPRObjectNameModelImpl.
 */
public class PPRObjectNameServices
{
   public static PPRObjectNameModelIF getObjectNameModel(CATSession iSession, String iAdapter)
   {
      Object model = WSRegisterManager.getRegisterManager(iSession)
                        .createImplementationForAdapter(iSession, iAdapter, "ObjectNameModel");
      // Any result that is not a name model, including null, gives a new default model.
      return model instanceof PPRObjectNameModelIF ? (PPRObjectNameModelIF) model : new PPRObjectNameModelImpl();
   }

   /** @param iSession the session, or null for the current one */
   public static String getObjectName(CATSession iSession, PortalUID iUID)
   {
      if (iUID == null)
         return null;
      // Only getObjectName substitutes the current session; getTypeName passes the given session
      // on as is, even when it is null.
      CATSession session = iSession != null ? iSession : CATSession.getCurrentSession();
      return getObjectNameModel(session, iUID.getAdapter()).getObjectName(session, iUID);
   }

   public static String getTypeName(CATSession iSession, PortalUID iUID)
   {
      return iUID == null ? null : getObjectNameModel(iSession, iUID.getAdapter()).getTypeName(iSession, iUID);
   }

   /** Tooltip of the list icon of the object of this PortalUID string: its type name. */
   public static String getListIconTooltip(CATSession iSession, String iUID)
   {
      return getTypeName(iSession, PortalUIDServices.convertToUID(iUID));
   }

   /**
    * Name of a type given as "adapter/environment/type" (any missing part left empty): the name the
    * adapter gives to the type.
    */
   public static String getTypeTupleName(CATSession iSession, String iTuple)
   {
      if (iTuple == null)
         return null;
      // The -1 limit keeps trailing empty parts, so "A/E/" splits into A, E and an empty type
      // (three parts) instead of two.
      String[] parts = iTuple.split("/", -1);
      // Fewer than three parts, as in "A/E", returns the tuple unchanged; parts beyond the third
      // are ignored.
      if (parts.length < 3)
         return iTuple;
      // The identifier is left empty: only the adapter, environment and type take part in naming
      // the type.
      return getTypeName(iSession, PortalUID.getPortalUID(parts[0], parts[1], "", parts[2]));
   }
}
