/*
 * Callback invoked with a ViewInitEvent through viewInitialized.
 */
package com.lanvebex.catweb.base2.event;

import java.util.EventListener;

public interface ViewInitListener extends EventListener {
    public void viewInitialized(ViewInitEvent event);
}
