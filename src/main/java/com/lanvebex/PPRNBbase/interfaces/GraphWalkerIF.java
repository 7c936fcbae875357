/*
 * Contract for graph traversal: getRoot gives the starting node for an object, and expand returns
 * the nodes linked within a depth.
 */
package com.lanvebex.PPRNBbase.interfaces;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;

/**
 * Walks the graph of an adapter from an object.
 */
public interface GraphWalkerIF
{
   public GraphNodeIF getRoot(CATSession session, PortalUID uid);

   /** @return the nodes linked to the object, to the given depth. */
   public GraphNodeIF[] expand(CATSession session, PortalUID uid, int depth);
}
