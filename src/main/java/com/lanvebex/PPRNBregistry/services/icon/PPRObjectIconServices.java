/*
 * Picks the icon model of an adapter through the register manager and asks it for icon names.
 * Whenever the adapter's model cannot be had, it falls back to the default model.
 * getObjectIconModel is the single place that decides between a declared model and the default.
 * getIconName and getListIconName wrap it so they return a name instead of throwing the access
 * error.
 */
package com.lanvebex.PPRNBregistry.services.icon;

import com.lanvebex.PPRNBbase.exception.CATPPRAccessError;
import com.lanvebex.PPRNBbase.interfaces.PPRObjectIconModelIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNBregistry.services.implementation.PPRObjectIconModelImpl;
import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjsystem.CATSession;

/**
 * Icons of the objects of the adapters. The icon model of an adapter is the class declared as
 * "PPRAdapter.&lt;adapter&gt;.ObjectIconModel", else the default PPRObjectIconModelImpl.
 */
public class PPRObjectIconServices
{
   public static PPRObjectIconModelIF getObjectIconModel(CATSession iSession, String iAdapter) throws CATPPRAccessError
   {
      WSRegisterManager reg = WSRegisterManager.getRegisterManager(iSession);
      // The declaration is checked before anything is created: no declared class gives the default
      // model, while a declared class that does not yield an icon model throws
      // adapter_model_error.
      if (reg.getImplPropertyForAdapter(iSession, iAdapter, "ObjectIconModel") == null)
         return new PPRObjectIconModelImpl();
      Object model = reg.createImplementationForAdapter(iSession, iAdapter, "ObjectIconModel");
      if (!(model instanceof PPRObjectIconModelIF))
         throw new CATPPRAccessError("PPRNBRegistry", "adapter_model_error");
      return (PPRObjectIconModelIF) model;
   }

   /** Small icon of the object, or the generic icon when its adapter gives none. */
   public static String getIconName(CATSession iSession, PortalUID iUID)
   {
      try
      {
         // Size 1 is asked for; on an access error the default model answers for the same object.
         return getObjectIconModel(iSession, iUID.getAdapter()).getIconName(iSession, iUID, 1);
      }
      catch (CATPPRAccessError e)
      {
         return new PPRObjectIconModelImpl().getIconName(iSession, iUID, 1);
      }
   }

   /** Icon shown in lists for the object of this PortalUID string. */
   public static String getListIconName(CATSession iSession, String iUID)
   {
      // A string that does not convert to a PortalUID gives null here, before any model is looked
      // up.
      PortalUID uid = PortalUIDServices.convertToUID(iUID);
      if (uid == null)
         return null;
      try
      {
         PPRObjectIconModelIF model = getObjectIconModel(iSession, uid.getAdapter());
         // Only the default model has a list-specific icon; any other model answers with its size
         // 1 icon.
         if (model instanceof PPRObjectIconModelImpl)
            return ((PPRObjectIconModelImpl) model).getListIconName(iSession, uid);
         return model.getIconName(iSession, uid, 1);
      }
      catch (CATPPRAccessError e)
      {
         // Falls back through getIconName, which retries the model lookup and ends at the default
         // model.
         return getIconName(iSession, uid);
      }
   }

   /** True when the environment value "PPRAdapter.&lt;adapter&gt;.ListIcon" is "true". */
   public static boolean isListIconSupported(CATSession iSession, String iAdapter)
   {
      // The literal is compared first, case-insensitively, so a missing property (null) gives
      // false and "TRUE" gives true.
      return "true".equalsIgnoreCase(WSRegisterManager.getRegisterManager(iSession)
                                        .getImplPropertyForAdapter(iSession, iAdapter, "ListIcon"));
   }
}
