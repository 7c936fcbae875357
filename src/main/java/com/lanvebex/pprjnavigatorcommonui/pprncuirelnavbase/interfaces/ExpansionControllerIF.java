package com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;

import java.util.Vector;

/**
 * Keeps per-node expansion state for a session: the relation group, the relation types and the
 * control set used when a node is expanded.
 */
public interface ExpansionControllerIF
{
    /*********************************************************************************************/
    /**
     * Sets the relation group of a node
     * 
     * @param session
     * @param nodeuid node of interest
     * @param rg relation group
     */
    /*********************************************************************************************/
    void setRelGroup(CATSession session, PortalUID nodeuid, RelGroupIF rg);
    
    /*********************************************************************************************/
    /**
     * Returns the relation group of a node
     * 
     * @param session
     * @param nodeuid node of interest
     * 	
     * @return RelGroupIF
     */
    /*********************************************************************************************/
    RelGroupIF getRelGroup(CATSession session, PortalUID nodeuid); 
    
    /*********************************************************************************************/
    /**
     * Sets the relation types of a node
     * 
     * @param session
     * @param nodeuid node of interest
     * @param rt relation types
     */
    /*********************************************************************************************/
    void setRelTypes(CATSession session, PortalUID nodeuid, Vector rt);
    
    /*********************************************************************************************/
    /**
     * Returns the relation types of a node
     * 
     * @param session
     * @param nodeuid node of interest
     * 	
     * @return Vector
     */
    /*********************************************************************************************/
    Vector getRelTypes(CATSession session, PortalUID nodeuid);
    
    /*********************************************************************************************/
    /**
     * Sets the control set of a node
     * 
     * @param session
     * @param nodeuid node of interest
     * @param cs control set
     */
    /*********************************************************************************************/
    void setControlSet(CATSession session, PortalUID nodeuid, ControlSetIF cs);
    
    /*********************************************************************************************/
    /**
     * Returns the control set of a node
     * 
     * @param session
     * @param nodeuid node of interest
     * 	
     * @return ControlSetIF
     */
    /*********************************************************************************************/
    ControlSetIF getControlSet(CATSession session, PortalUID nodeuid);
}
