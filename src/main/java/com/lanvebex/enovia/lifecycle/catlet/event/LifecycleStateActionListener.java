/*
 * Callback interface that receives a LifecycleComponentEvent for each state action.
 */
package com.lanvebex.enovia.lifecycle.catlet.event;

import java.util.EventListener;

public interface LifecycleStateActionListener extends EventListener {

	public void lifecycleStateActionPerformed(LifecycleComponentEvent lifCompEvent);
}
