/*
 * Receives BOEvent notifications through BOInitialized callbacks.
 */
package com.lanvebex.vpm.event;

import java.util.EventListener;

public interface BOListener extends EventListener {
	void BOInitialized(BOEvent evt);
}
