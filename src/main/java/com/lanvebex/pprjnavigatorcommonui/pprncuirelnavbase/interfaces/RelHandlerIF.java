package com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces;

import com.lanvebex.PPRNBbase.interfaces.PPRGraphNodeIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;

/**
 * Carries out the expansion of one relation type: given a node and its control set, it returns the
 * child graph nodes to show.
 */
public interface RelHandlerIF
{
    /*********************************************************************************************/
    /**
     * Expands a node
     * 
     * @param session
     * @param nodeuid node to expand
     * @param cset control set
     * 	
     * @return PPRGraphNodeIF[]
     */
    /*********************************************************************************************/
    PPRGraphNodeIF[] expand(CATSession session, PortalUID nodeuid, ControlSetIF cset);
}
