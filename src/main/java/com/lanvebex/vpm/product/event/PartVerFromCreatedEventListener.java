/*
 * Listener contract that receives a PartVerFromCreatedEvent, whose getXNode returns the XNode
 * carried by the event.
 */
package com.lanvebex.vpm.product.event;

import java.util.EventListener;

public interface PartVerFromCreatedEventListener extends EventListener {


	public void partVerFromCreated(PartVerFromCreatedEvent evt);

}
