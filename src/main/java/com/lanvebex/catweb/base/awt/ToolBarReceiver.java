/*
 * Reports and returns the toolbar zone under a given point.
 */
package com.lanvebex.catweb.base.awt;

import java.awt.Point;

public interface ToolBarReceiver {
	
	public boolean isToolBarZoneAtPoint(Point whichPoint);
	public IToolBarZone getToolBarZoneAtPoint(Point whichPoint);
}
