/*
 * Defines the contract for registering, unregistering and dispatching MenuBarEvent notifications
 * to MenuBarListener objects.
 */
package com.lanvebex.catweb.portalDesktop.event;

/**
 * Publisher of menu bar events.
 */
public interface MenuBarSource {

	public void addMenuBarListener(MenuBarListener listener);
	
	public void removeMenuBarListener(MenuBarListener listener);
	
	public void processMenuBarEvent(MenuBarEvent event);

}
