/*
 * Carries the printer item and the numeric state code that a printer list hands to its listeners;
 * both are fixed at construction.
 */
package com.lanvebex.catweb.base.event;

import java.util.EventObject;

/**
 * Fired by a printer list when a printer is picked.
 * The state is 0 when a printer is selected, 1 when it is deselected and 3 on a double click.
 */
public class PrintersEvent extends EventObject {

	private Object item;
	private int stateChange;

	public PrintersEvent(Object source, Object item, int stateChange) {
		// EventObject throws IllegalArgumentException on a null source.
		super(source);
		this.item = item;
		this.stateChange = stateChange;
	}

	/**
	 * The printer concerned, or null on a deselection.
	 */
	public Object getItem() {
		return item;
	}

	public int getStateChange() {
		return stateChange;
	}
}
