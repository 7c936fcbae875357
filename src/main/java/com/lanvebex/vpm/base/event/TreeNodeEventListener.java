/*
 * Listener whose single callback receives a TreeNodeEvent.
 */
package com.lanvebex.vpm.base.event;

import java.util.EventListener;

public  interface TreeNodeEventListener extends EventListener{
 
	public void nodeActionPerformed(TreeNodeEvent evt);
	
}
