/*
 * Describes the single "Children" relationship. Each getRelHandler call returns a new
 * GraphWalkerRelHandler, and the display name is read from the session's message catalog.
 */
package com.lanvebex.PPRNCUINavigatorBridge.relnav.impl;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.RelHandlerIF;
import com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces.RelTypeIF;

public class GraphWalkerRelType implements RelTypeIF {

	public RelHandlerIF getRelHandler() {
		return new GraphWalkerRelHandler();
	}

	public String getRelName() {
		return "Children";
	}

	public String getRelNLSName(CATSession session) {
		return session.getMessageCatalog().get("GraphWalkerRelType", "ChildRelationship.Title");
	}
}
