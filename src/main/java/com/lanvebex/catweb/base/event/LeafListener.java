package com.lanvebex.catweb.base.event;

import java.util.EventListener;

public interface LeafListener extends EventListener {
	/**
	 * Invoked when the state of the tree or list changes
	 * either by selection, deselection or opened.
	 */
	public void leafStateChanged(LeafEvent evt);
}
