/*
 * Receives an event holding the array of newly added nodes.
 */
package com.lanvebex.enovia.WorkItems.catlet.event;

import java.util.EventListener;

public interface WIAddedEventListener extends EventListener {

  void wiAdded(WIAddedEvent wiAddedEvent);

}
