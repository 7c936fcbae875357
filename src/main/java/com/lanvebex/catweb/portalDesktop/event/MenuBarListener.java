package com.lanvebex.catweb.portalDesktop.event;

import java.util.EventListener;

/**
 * Listener for menu bar events.
 */
public interface MenuBarListener extends EventListener {
	
	/**
	 * Receives the menu bar event.
	 */
	public void menubarUpdated(MenuBarEvent event);

}
