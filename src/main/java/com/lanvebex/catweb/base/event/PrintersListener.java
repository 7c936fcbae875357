/*
 * Listener contract with one callback, processPrintersEvent, which receives a PrintersEvent.
 */
package com.lanvebex.catweb.base.event;

import java.util.EventListener;

public interface PrintersListener extends EventListener {
	
	void processPrintersEvent (PrintersEvent evt);	
}
