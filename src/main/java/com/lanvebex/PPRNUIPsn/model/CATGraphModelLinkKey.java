/*
 * Lets a viewer turn a UID sent back by the client into a graph node, with the session passed in
 * for the model's lookups.
 */
package com.lanvebex.PPRNUIPsn.model;

import com.lanvebex.PPRNBbase.interfaces.PPRGraphNodeIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;

/**
 * A graph model whose nodes are known by their key (the PortalUID of the object, for some
 * adapters with the link they were reached by), so that the graph can rebuild a node from the
 * key the client gives back.
 */
public interface CATGraphModelLinkKey
{
   public PPRGraphNodeIF getNode(CATSession session, PortalUID uid);
}
