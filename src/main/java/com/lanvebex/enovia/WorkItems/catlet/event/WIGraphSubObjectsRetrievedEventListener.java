/*
 * Receives the event carrying retrieved graph sub-object nodes, their root and type.
 */
package com.lanvebex.enovia.WorkItems.catlet.event;

import java.util.EventListener;

public interface WIGraphSubObjectsRetrievedEventListener extends EventListener {

  void wiGraphSubObjectsRetrieved(WIGraphSubObjectsRetrievedEvent wiEvent);

}
