/*
 * Receives each status event through a single wiStatus callback.
 */
package com.lanvebex.enovia.WorkItems.catlet.event;

import java.util.EventListener;

public interface WIStatusEventListener extends EventListener {

  void wiStatus(WIStatusEvent wiStatusEvent );

}
