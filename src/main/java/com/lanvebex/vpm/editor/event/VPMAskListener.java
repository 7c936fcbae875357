/*
 * Listener receiving VPMAskEvent requests through two callbacks, for session and selection.
 */
package com.lanvebex.vpm.editor.event;

import java.util.EventListener;

public interface VPMAskListener extends EventListener {

	public void askForSession (VPMAskEvent event);
	public void askForSelection (VPMAskEvent event);


}
