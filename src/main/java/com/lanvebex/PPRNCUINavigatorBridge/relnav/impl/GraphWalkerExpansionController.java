/*
 * Supplies relationship-navigation settings for an element: one GraphWalkerRelGroup, the
 * relationship types that group lists, and an empty control set. The session and element arguments
 * are not consulted, and the set methods leave the state as it is, so each getter gives the same
 * answer on every call.
 */
package com.lanvebex.PPRNCUINavigatorBridge.relnav.impl;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.impl.EmptyControlSet;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.ControlSetIF;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.ExpansionControllerIF;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.RelGroupIF;

import java.util.Vector;

public class GraphWalkerExpansionController implements ExpansionControllerIF {
	/**
	 * Created once per controller and returned by getRelGroup for every element.
	 */
	protected RelGroupIF _relGroup = new GraphWalkerRelGroup();

	public void setRelGroup(CATSession session, PortalUID elementUid, RelGroupIF relGroup) {
	}

	public RelGroupIF getRelGroup(CATSession session, PortalUID elementUid) {
		return _relGroup;
	}


	public void setRelTypes(CATSession session, PortalUID elementUid, Vector relTypes) {
	}

	public Vector getRelTypes(CATSession session, PortalUID elementUid) {
		return _relGroup.getAllRelTypes(session, elementUid);
	}

	public void setControlSet(CATSession session, PortalUID elementUid, ControlSetIF controlSet) {
	}

	public ControlSetIF getControlSet(CATSession session, PortalUID elementUid) {
		return EmptyControlSet.getInstance();
	}
}
