package com.lanvebex.catweb.basecx.event;

import java.util.EventListener;

public interface TreeSelectionAskedListener extends EventListener {

	/**
	 * Called when an event occurs in the selection of a TreeModel 
	 */
	public void treeSelectionAsked(TreeSelectionAskedEvent event);
}
