/*
 * Receives AlternatePartEditorEvent notifications through alternatePartEditorPerformed callbacks.
 */
package com.lanvebex.vpm.event;

import java.util.EventListener;

public interface AlternatePartEditorListener extends EventListener {
	void alternatePartEditorPerformed(AlternatePartEditorEvent evt);
}
