/*
 * Answers the navigator's expansion queries with fixed results that ignore the session and father
 * object. It returns an empty control set, one relationship group built at construction, and a
 * one-element list holding the default relationship type. The setters accept values but store
 * nothing, so the getters give the same answers afterwards.
 */
package com.lanvebex.pprjnavigatorsmarteam.pprnstadapter.relnav;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.impl.EmptyControlSet;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.ControlSetIF;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.ExpansionControllerIF;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.RelGroupIF;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.RelTypeIF;
import com.lanvebex.pprjnavigatorsmarteam.pprnstadapter.relnav.reltypes.PPRSmartRelType;

import java.util.Vector;

/** 
 * Expansion controller providing an empty control set, the SmarTeam
 * relationship group and the default relationship type.
 */
public class PPRSmartExpansionController implements ExpansionControllerIF {
	/**
	 * Relationship group service
	 */
	private RelGroupIF _relGroup;

	public PPRSmartExpansionController() {
		// Built once per controller and returned by every getRelGroup call, so all callers of this
		// controller share the same group instance.
		_relGroup = new PPRSmartRelGroup();
	}

	public ControlSetIF getControlSet(CATSession iSession, PortalUID iFather) {
		return EmptyControlSet.getInstance();

	}

	public RelGroupIF getRelGroup(CATSession iSession, PortalUID iFather) {
		return this._relGroup;

	}

	public java.util.Vector getRelTypes(CATSession iSession, PortalUID iFather) {
		// A new Vector is built on each call, so a caller changing its copy does not affect later
		// calls.
		Vector relTypes = new Vector();
		// The list always holds exactly this one element, the default type for the given session.
		RelTypeIF defaultRelType = PPRSmartRelType.getDefaultRelType(iSession);
		relTypes.addElement(defaultRelType);
		return relTypes;
	}

	public void setControlSet(CATSession iSession, PortalUID iFather,
			ControlSetIF iControlSet) {
	}

	public void setRelGroup(CATSession iSession, PortalUID iFather,
			RelGroupIF iRelGroup) {
	}

	public void setRelTypes(CATSession iSession, PortalUID iFather,
			java.util.Vector iTypes) {
	}

}
