package com.lanvebex.PPRNBbase.interfaces;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;

/**
 * Gives the icons of the objects of an adapter.
 */
public interface PPRObjectIconModelIF
{
   /** @param size the size of the icon (1 small, 2 large) */
   public String getIconName(CATSession session, PortalUID uid, int size);

   /** @return the icon telling the state of the object. */
   public String getObjectStateBasedIconName(CATSession session, PortalUID uid, int size);
}
