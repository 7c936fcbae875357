/*
 * Listener whose single callback receives the filterTreeNode when the navigator's selected node
 * changes.
 */
package com.lanvebex.vpm.base.event;

import com.lanvebex.vpm.base.Filters.filterTreeNode;

import java.util.EventListener;

public interface NavigatorViewListener extends EventListener {
	public void handleNavigatorSelectedNodeChange(filterTreeNode evt);

}
