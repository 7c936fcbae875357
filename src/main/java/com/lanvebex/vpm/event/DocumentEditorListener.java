/*
 * Receives DocumentEditorEvent notifications through documentEditorPerformed callbacks.
 */
package com.lanvebex.vpm.event;

import java.util.EventListener;

public interface DocumentEditorListener extends EventListener {
	void documentEditorPerformed(DocumentEditorEvent evt);
}
