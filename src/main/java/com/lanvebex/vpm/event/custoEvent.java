/*
 * Event naming what a customization exchange carries: objectName selects the kind, the source
 * holds the data, and index is an int fixed at construction.
 */
package com.lanvebex.vpm.event;

import java.util.EventObject;

/**
 * Customization event exchanged between a CATlet and its tables: the source carries the data
 * (for instance the column widths Hashtable) and the object name tells what it is
 * ("ReadColWidths", "WriteColWidths").
 */
public class custoEvent extends EventObject {

	protected String objectName;
	/**
	 * Stored as given; this class places no range on it.
	 */
	protected int index;

	public custoEvent(Object source, String objectName, int index) {
		super(source);
		this.objectName = objectName;
		this.index = index;
	}

	public String getObjectName() {
		return objectName;
	}

	public int getIndex() {
		return index;
	}
}
