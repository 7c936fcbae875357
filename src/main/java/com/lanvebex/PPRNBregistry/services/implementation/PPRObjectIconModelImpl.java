/*
 * Default icon model: every icon comes from the object's type alone. Size and state are ignored,
 * so all three methods return the same name for a given object.
 */
package com.lanvebex.PPRNBregistry.services.implementation;

import com.lanvebex.PPRNBbase.icon.IconsServices;
import com.lanvebex.PPRNBbase.interfaces.PPRObjectIconModelIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;

/**
 * Default icons of objects: the icon of their type (see IconsServices), whatever their state.
 */
public class PPRObjectIconModelImpl implements PPRObjectIconModelIF
{
   public String getIconName(CATSession session, PortalUID puid, int size)
   {
      // A null PortalUID passes a null type to IconsServices instead of failing here.
      return IconsServices.getIconName(session, puid == null ? null : puid.getType());
   }

   public String getObjectStateBasedIconName(CATSession session, PortalUID puid, int size)
   {
      return getIconName(session, puid, size);
   }

   /** Icon shown in the lists. */
   public String getListIconName(CATSession session, PortalUID puid)
   {
      return getIconName(session, puid, 1);
   }
}
