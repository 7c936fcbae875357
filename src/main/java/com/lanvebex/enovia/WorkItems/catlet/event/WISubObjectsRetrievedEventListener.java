/*
 * Receives the event carrying retrieved sub-object nodes, their root and type.
 */
package com.lanvebex.enovia.WorkItems.catlet.event;

import java.util.EventListener;

public interface WISubObjectsRetrievedEventListener extends EventListener {

  void wiSubObjectsRetrieved(WISubObjectsRetrievedEvent wiEvent);

}
