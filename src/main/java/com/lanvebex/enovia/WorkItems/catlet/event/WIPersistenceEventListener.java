/*
 * Receives persistence events, each naming a method and the tree node involved.
 */
package com.lanvebex.enovia.WorkItems.catlet.event;

import java.util.EventListener;

public interface WIPersistenceEventListener extends EventListener {

  void workItemsPersistenceEventPerformed(WIPersistenceEvent wiPersistenceEvent);

}
