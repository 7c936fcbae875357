/*
 * Listener contract that receives a PartVerCreatedEvent, whose getXNode returns the XNode carried
 * by the event.
 */
package com.lanvebex.vpm.product.event;

import java.util.EventListener;

public interface PartVerCreatedEventListener extends EventListener {


	public void partVerCreated(PartVerCreatedEvent evt);

}
