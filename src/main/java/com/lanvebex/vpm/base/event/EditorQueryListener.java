/*
 * Listener interface whose single callback, editorQueryPerformed, receives an EditorQueryEvent.
 */
package com.lanvebex.vpm.base.event;

import java.util.EventListener;

public interface EditorQueryListener extends EventListener {
	// \-------------------------------------------------------------\
	// | Methods Definitions                                   |
  	// /-------------------------------------------------------------/
	public void editorQueryPerformed(EditorQueryEvent evt);
}
