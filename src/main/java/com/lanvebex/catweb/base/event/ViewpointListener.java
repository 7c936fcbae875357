/*
 * A single callback, viewpointChanged, which receives a ViewpointEvent.
 */
package com.lanvebex.catweb.base.event;

import java.util.EventListener;

public interface ViewpointListener extends EventListener {

	void viewpointChanged(ViewpointEvent vpEvent);
	
}
