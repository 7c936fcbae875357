/*
 * Listener whose single callback receives an ExportPartEvent.
 */
package com.lanvebex.vpm.base.event;

import java.util.EventListener;

public interface ExportPartListener extends EventListener {
	public void ExportPartPerformed(ExportPartEvent evt);
}
