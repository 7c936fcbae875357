package com.lanvebex.PPRNUIPsn.model;

import com.lanvebex.PPRNBbase.interfaces.PPRGraphNodeIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;

import java.util.Vector;

/**
 * A graph model whose nodes are expanded through several relationship types: the primary ones
 * (expanded by default) and the secondary ones (expanded on demand). A relationship type is given
 * as { name, name shown, "primary" or "secondary" }.
 */
public interface MultiRelTypeModelIF
{
   /** @return the relationship types of the node, primary ones first */
   public Vector getAvailableRelTypes(CATSession session, PortalUID father);

   /** @return the primary relationship types of the node */
   public Vector getPrimaryRelTypes(CATSession session, PortalUID father);

   /** @return the children of the node through the relationship type */
   public PPRGraphNodeIF[] getChildren(CATSession session, String relType, PortalUID node, PortalUID currentLink);

   /** @return true when the node has more than one relationship type */
   public boolean hasMultipleRelTypes(CATSession session, PortalUID node);
}
