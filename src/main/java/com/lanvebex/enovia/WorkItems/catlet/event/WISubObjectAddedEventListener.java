/*
 * Receives an event describing sub-objects added to a tree node.
 */
package com.lanvebex.enovia.WorkItems.catlet.event;

import java.util.EventListener;

public interface WISubObjectAddedEventListener extends EventListener {

  void wiSubObjectAdded(WISubObjectAddedEvent wiSubObjectAddedEvent);
}
