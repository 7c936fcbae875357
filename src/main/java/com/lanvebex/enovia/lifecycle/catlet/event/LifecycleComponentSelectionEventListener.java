package com.lanvebex.enovia.lifecycle.catlet.event;

import java.util.EventListener;

public interface LifecycleComponentSelectionEventListener extends EventListener {

	/**
	 * lifecycleComponentSelected (LifecycleComponentEvent)
	 * 
	 * Called when a lifecycle component is selected
	 * 
	 * @param lifWEvent
	 *            the selection event
	 */
	public void lifecycleComponentSelected(LifecycleComponentEvent lifWEvent);
}
