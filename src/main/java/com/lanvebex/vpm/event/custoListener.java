/*
 * Callback interface for receiving custoEvent.
 */
package com.lanvebex.vpm.event;

import java.util.EventListener;

public interface custoListener extends EventListener {
	/**
	 * Called when a custoEvent is delivered.
	 */
	void custoPerformed(custoEvent evt);
}
