/*
 * Listener whose single callback receives a NavigatorEvent.
 */
package com.lanvebex.vpm.base.event;

import java.util.EventListener;

public interface NavigatorListener extends EventListener {
	public void handleNavigatorNodeSelected(NavigatorEvent evt);

}
