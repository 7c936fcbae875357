package com.lanvebex.vpm.ZoneTree.event;

import java.util.EventListener;

/**
 * Listener for zone tree events.
 */
public interface ZoneEventListener extends EventListener {

	/**
	 * Method for action events received from a tree model modification.
	 * 
	 * @param event
	 *            Event.
	 */
	public void zoneActionPerformed(ZoneEvent event);
}
