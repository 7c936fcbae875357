/*
 * Listener whose sendSession callback receives a VPMSessionEvent with its document array.
 */
package com.lanvebex.vpm.editor.event;

import java.util.EventListener;

public interface VPMSessionListener extends EventListener {

	// send Session.
	public void sendSession (VPMSessionEvent event);

}
