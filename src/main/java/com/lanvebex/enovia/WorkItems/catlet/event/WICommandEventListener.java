/*
 * Receives command events, each naming a method and its target nodes.
 */
package com.lanvebex.enovia.WorkItems.catlet.event;

import java.util.EventListener;

public interface WICommandEventListener extends EventListener {

  void wiCommandPerformed(WICommandEvent wiCommandEvent);

}
