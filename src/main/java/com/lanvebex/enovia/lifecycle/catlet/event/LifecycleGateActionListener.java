/*
 * Callback interface that receives a LifecycleComponentEvent for each gate action.
 */
package com.lanvebex.enovia.lifecycle.catlet.event;

import java.util.EventListener;

public interface LifecycleGateActionListener extends EventListener {

	public void lifecycleGateActionPerformed(LifecycleComponentEvent lifCompEvent);
}
