/*
 * Receives an event naming the tree node whose data was updated.
 */
package com.lanvebex.enovia.WorkItems.catlet.event;

import java.util.EventListener;

public interface WIDataUpdateEventListener extends EventListener {

  void wiDataUpdated(WIDataUpdateEvent wiDataUpdateEvent);

}
