/*
 * Receives AlternatePartChangeEvent notifications through alternatePartChangePerformed callbacks.
 */
package com.lanvebex.vpm.event;

import java.util.EventListener;

public interface AlternatePartChangeListener extends EventListener {
	void alternatePartChangePerformed(AlternatePartChangeEvent evt);
}
