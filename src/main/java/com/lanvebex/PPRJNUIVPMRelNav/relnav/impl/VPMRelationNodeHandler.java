/*
 * Expands a node for one relation type into a single child: a VPMRelationShip built from the
 * session, the expanded node and a VPMBasicRelationType for the stored type.
 */
package com.lanvebex.PPRJNUIVPMRelNav.relnav.impl;

import com.lanvebex.PPRNBbase.interfaces.PPRGraphNodeIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.ControlSetIF;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.RelHandlerIF;

public class VPMRelationNodeHandler implements RelHandlerIF
{
	private String myRelationType = null;

	public VPMRelationNodeHandler(String relationType)
	{
		myRelationType = relationType;
	}

	/**
	 * controlSet is not consulted, and the returned array always has length one, whatever currNode
	 * holds.
	 */
	public PPRGraphNodeIF[] expand(CATSession session, PortalUID currNode, ControlSetIF controlSet)
	{
		PPRGraphNodeIF newChildren[] = new PPRGraphNodeIF[1];
		VPMBasicRelationType relType = new VPMBasicRelationType(myRelationType);
		newChildren[0] = new VPMRelationShip(session, currNode, relType);
		return newChildren;
	}

}
