/*
 * Receives PEEvent notifications through PEPerformed callbacks.
 */
package com.lanvebex.vpm.event;

import java.util.EventListener;

public interface PEListener extends EventListener {
	void PEPerformed(PEEvent evt);
}
