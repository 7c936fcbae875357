package com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces;

import com.lanvebex.PPRNBbase.interfaces.PPRGraphNodeIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;

/**
 * Builds a graph node for an id; the parent id ties the new node to the node it was expanded from.
 */
public interface NodeFactoryIF
{
    /*********************************************************************************************/
    /**
     * Creates a graph node
     * 
     * @param session
     * @param uid node to create
     * @param parentUID parent node
     * 	
     * @return PPRGraphNodeIF
     */
    /*********************************************************************************************/
    PPRGraphNodeIF createNode(CATSession session, PortalUID uid, PortalUID parentUID);
}
