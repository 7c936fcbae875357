package com.lanvebex.enovia.lifecycle.catlet.event;

import java.util.EventListener;

public interface LifecycleGateSelectionEventListener extends EventListener {

	/**
	 * lifecycleGateSelected (LifecycleGateEvent)
	 * 
	 * Called when a gate is selected
	 * 
	 * @param lifWEvent
	 *            the gate event
	 */
	public void lifecycleGateSelected(LifecycleGateEvent lifWEvent);
}
