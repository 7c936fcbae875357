/*
 * Offers exactly one relationship type, a GraphWalkerRelType, through every lookup method,
 * whatever session, element or name is passed.
 */
package com.lanvebex.PPRNCUINavigatorBridge.relnav.impl;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.RelGroupIF;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.RelTypeIF;

import java.util.Vector;

public class GraphWalkerRelGroup implements RelGroupIF {
	protected RelTypeIF _relType = new GraphWalkerRelType();

	/**
	 * Filled once in the constructor with that single type. Both list getters hand out this same
	 * Vector instance, so a change by one caller is seen by all.
	 */
	protected Vector _relVector;

	public GraphWalkerRelGroup() {
		_relVector = new Vector(1);
		_relVector.addElement(_relType);
	}

	public Vector getAllRelTypes(CATSession session, PortalUID elementUid) {
		return _relVector;
	}

	public Vector getPrimaryRelTypes(CATSession session, PortalUID elementUid) {
		return _relVector;
	}

	public RelTypeIF getRelType(CATSession session, String relname, PortalUID elementUid) {
		return _relType;
	}

}
