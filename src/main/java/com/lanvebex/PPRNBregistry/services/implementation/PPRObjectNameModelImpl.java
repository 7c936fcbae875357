/*
 * Default name model, used when an adapter's declared model is absent or not a name model.
 */
package com.lanvebex.PPRNBregistry.services.implementation;

import com.lanvebex.PPRNBbase.interfaces.PPRObjectNameModelIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;

/**
 * Default names of objects: the Nickname parameter of their PortalUID, else their identifier; the
 * type name is the type of the PortalUID.
 */
public class PPRObjectNameModelImpl implements PPRObjectNameModelIF
{
   public String getObjectName(CATSession session, PortalUID portalUID)
   {
      if (portalUID == null)
         return null;
      // For a PortalUID whose parameters hold Nickname=Pump the name is "Pump"; without that
      // parameter the identifier is returned.
      Object nickname = portalUID.extractParameters().get("Nickname");
      return nickname != null ? nickname.toString() : portalUID.getID();
   }

   public String getTypeName(CATSession session, PortalUID portalUID)
   {
      // A null PortalUID gives null, with no lookup.
      return portalUID == null ? null : portalUID.getType();
   }
}
