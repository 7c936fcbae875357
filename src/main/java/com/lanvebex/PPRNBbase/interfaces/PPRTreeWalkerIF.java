package com.lanvebex.PPRNBbase.interfaces;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;

/**
 * Walks a tree of an adapter and fills the children of its nodes.
 */
public interface PPRTreeWalkerIF
{
   /** @return the context given back to expand. */
   public Object getContext();

   /** Reads the children of the node under id, to the given depth (a null id is the root). */
   public void expand(CATSession session, Object context, PortalUID id, int depth);
}
