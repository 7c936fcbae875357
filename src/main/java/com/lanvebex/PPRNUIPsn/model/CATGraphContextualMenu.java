package com.lanvebex.PPRNUIPsn.model;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjdialog.CATMenuModel;

/**
 * A graph model giving the contextual menu of the nodes selected in the graph.
 */
public interface CATGraphContextualMenu
{
   /**
    * @return the menu of the actions on the nodes, or null for none
    */
   public CATMenuModel getContextualMenu(PortalUID[] uids);
}
