/*
 * Receives DocumentEvent notifications when a node is selected for a document.
 */
package com.lanvebex.vpm.event;

import java.util.EventListener;

public interface DocumentListener extends EventListener {
	void nodeSelectedForDocument(DocumentEvent evt);
}
