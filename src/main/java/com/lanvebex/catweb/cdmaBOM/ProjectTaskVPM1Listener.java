/*
 * Callback for listeners that ProjectTaskVPM1Impl tells about added or changed tasks.
 */
package com.lanvebex.catweb.cdmaBOM;

import java.util.EventListener;
import java.util.EventObject;

public interface ProjectTaskVPM1Listener
		extends EventListener {
	void projectTaskVPM1Changed(EventObject vpm1);
}
