package com.lanvebex.PPRJNUIVPMRelNav.relnav.impl;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.RelGroupIF;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.RelTypeIF;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Relation group for VPM nodes: offers one primary relation type per node and builds VPM_Relation
 * types by name.
 */
public class VPMRelationGroup implements RelGroupIF {

    /*
     * returns the list of all the possible relation types for the given node
     */
    public Vector getAllRelTypes(CATSession session, PortalUID id) {
        // No extra relation types are offered beyond the primary one.
        return new Vector();
    }


    /*
     * given a session and the adress of the current node, this method
     * returns the relation type named by the RelationType parameter, GetChildren by default
     */
    public Vector getPrimaryRelTypes(CATSession session, PortalUID id) {
        Vector main = new Vector();
        // check RelationType parameter of the node
        Hashtable param = id.extractParameters();
		// extractParameters is assumed to be non-null here, unlike in VPMRelHandler.computeId.
		Object value = param.get("RelationType");
		// A RelationType parameter on the node's UID overrides the GetChildren default.
		String relTypeStr = (value!=null) ? (String)value : "GetChildren";
        main.addElement(new VPMBasicRelationType(relTypeStr));
        
        return main;
    }

    /*
     * returns the relationship type for the given name, or null if the name does not start with VPM_Relation
     */
    public RelTypeIF getRelType(CATSession session, String name) {
        return getRelType(session, name, null);
    }

    /*
     * returns the relationship type for the given name, or null if the name does not start with VPM_Relation
     */
    public RelTypeIF getRelType(CATSession session, String name, PortalUID uid) {
    	VPMBasicRelationType res=null;
    	// name must not be null; any name with the VPM_Relation prefix is accepted, other names
    	// give null.
    	if(name.startsWith("VPM_Relation")) {
    		res=new VPMBasicRelationType(name);
    	}
        return res;
    	
    }
}
