package com.lanvebex.vpm.editor.event;

import java.awt.event.ActionEvent;
import java.util.EventListener;

/**
 * Interface used to define Double Click listener's behavior for Catlets.
 */
public interface DblClickListener extends EventListener {
	/**
	 * Called once per double click, with the ActionEvent built by the source.
	 */
	public void doubleClickPerformed(ActionEvent evt);
}
