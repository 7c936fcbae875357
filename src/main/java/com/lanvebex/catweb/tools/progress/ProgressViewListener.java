/*
 * Callback for objects that receive ProgressViewEvent notifications.
 */
package com.lanvebex.catweb.tools.progress;

public interface ProgressViewListener extends ProgressListener {

	void processProgressViewEvent(ProgressViewEvent e) ;
}
