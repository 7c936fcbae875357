package com.lanvebex.catweb.UDBextractorv5.event;

import java.util.EventObject;

/**
 * Event object for UDBEXTRACTOR Catlet.
 */
public class UDBExtractorV5Event extends EventObject {

	// Event Identifier.
	private int identifier = -1;

	// Possible identifier.
	public static final int CLOSE_EVENT = 0;

	/**
	 * Default Constructor.
	 * @param source Event source.
	 * @param identifier Event identifier.
	 */
	public UDBExtractorV5Event(Object source, int identifier) {
		super(source);
		// Only CLOSE_EVENT is defined; any int is stored unchecked, and -1 is never kept since the
		// constructor always overwrites it.
		this.identifier = identifier;
	}

	/**
	 * Returns the ID of the event.
	 * @return Integer.
	 */
	public int getEventIdentifier() {
		return this.identifier;
	}
}
