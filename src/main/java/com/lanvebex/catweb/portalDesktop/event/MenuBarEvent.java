package com.lanvebex.catweb.portalDesktop.event;

import java.util.EventObject;

/**
 * This event describes a menu bar configuration change, ie. item (de)activation.
 * 
 */
class MenuBarEvent extends EventObject {

	/**
	 * The event is raised like menu items are updated.
	 *
	 */
	public final static int UPDATED = 0;
	
	/**
	 * Never assigned, so it always keeps the default 0, which equals UPDATED.
	 */
	private int state;
	
	/**
	 * Creates a new event object.
	 * 
	 * @param source the source of the event: this should be the new configuration
	 * of the application menu bar
	 */
	public MenuBarEvent(Object source) {
		super(source);
	}
	
	/**
	 * Gets the state of the event. This should be equal to <code>UPDATED</code>.
	 * 
	 * @return An int.
	 */
	public int getState() {
		return state;
	}

}
