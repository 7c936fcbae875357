/*
 * Names a map and returns its primary, secondary or full relation lists for a session as untyped
 * Vectors.
 */
package com.lanvebex.pprjnavigatorcommonui.pprncuirelnavbase.interfaces;

import com.lanvebex.catjsystem.CATSession;

import java.util.Vector;

public interface EntityMapIF {

	public String getMapName();
	public Vector getPrimaryRels(CATSession session);
	public Vector getSecondaryRels(CATSession session);
	public Vector getAllRels(CATSession session);
}
