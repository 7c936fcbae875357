package com.lanvebex.catweb.portalDesktop.event;

import java.util.EventListener;

/**
 * Listener for closing events.
 */
public interface CloseListener extends EventListener {
	
	/**
	 * Takes no event and carries no information about which customizer closed.
	 */
	public void customizerClosed();

}
