package com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;

import java.util.Vector;

/*********************************************************************************************/
/**
 * 
 * API for relation groups
 *        
 *
 */
/*********************************************************************************************/

public interface RelGroupIF
{
    /*********************************************************************************************/
    /**
     *  
     * Gets all relations for the given uid type
     *
     * @param session
     * @param uid portaluid for which all path expansion relations need to be found
     *
     * @return Vector
     *  
     *   
     */
    /*********************************************************************************************/
    public Vector getAllRelTypes(CATSession session, PortalUID uid);
    
    /*********************************************************************************************/
    /**
     *  
     * Gets primary relations for the given uid type
     *
     * @param session
     * @param uid portaluid for which primary expansion relations need to be found
     *
     * @return Vector
     *  
     *   
     */
    /*********************************************************************************************/
    public Vector getPrimaryRelTypes(CATSession session, PortalUID uid);
    
    /*********************************************************************************************/
    /**
     *  
     * Gets relation given the relation id for the given uid type
     *
     * @param session
     * @param relId relation id
     * @param nodeUid portaluid of the node type
     *
     * @return RelTypeIF
     *  
     *   
     */
    /*********************************************************************************************/
    public RelTypeIF getRelType(CATSession session, String relId,
			PortalUID nodeUid);
}
