/*
 * Listener whose single callback receives a GenericEvent.
 */
package com.lanvebex.vpm.base.event;

import java.util.EventListener;

public interface GenericEventListener extends EventListener{
	
	public void genericDataChanged(GenericEvent evt);
	
}
