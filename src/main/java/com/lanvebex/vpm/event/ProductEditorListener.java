/*
 * Receives ProductEditorEvent notifications through productEditorInitialized callbacks.
 */
package com.lanvebex.vpm.event;

import java.util.EventListener;

public interface ProductEditorListener extends EventListener {
	void productEditorInitialized(ProductEditorEvent evt);
}
