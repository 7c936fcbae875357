package com.lanvebex.enovia.lifecycle.catlet.event;

import java.util.EventListener;

/**
 * Implemented both by the tree submodel and by the CATlet.
 */
public interface LifecycleTreeEventListener extends EventListener {

	/**
	 * lifecycleTreeActionPerformed (LifecycleTreeEvent)
	 * 
	 * Called when an event occurs in the lifecycle tree
	 * 
	 * @param lifWEvent
	 *            the tree event
	 */
	public void lifecycleTreeActionPerformed(LifecycleTreeEvent lifWEvent);
}
