/*
 * Resolves an object identifier to its display name and to its type name, both for a session.
 */
package com.lanvebex.PPRNBbase.interfaces;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;

/**
 * Gives the names of the objects of an adapter.
 */
public interface PPRObjectNameModelIF
{
   public String getObjectName(CATSession session, PortalUID uid);

   public String getTypeName(CATSession session, PortalUID uid);
}
