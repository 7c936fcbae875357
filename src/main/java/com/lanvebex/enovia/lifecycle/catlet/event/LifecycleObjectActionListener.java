/*
 * Callback interface that receives a LifecycleComponentEvent for each object action.
 */
package com.lanvebex.enovia.lifecycle.catlet.event;

import java.util.EventListener;

public interface LifecycleObjectActionListener extends EventListener {

	public void lifecycleObjectActionPerformed(LifecycleComponentEvent lifCompEvent);
}
