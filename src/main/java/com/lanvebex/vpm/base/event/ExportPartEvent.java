/*
 * Event holding three Vectors of part UUIDs, titles and part numbers. They are stored as given and
 * returned by the getters without copying.
 */
package com.lanvebex.vpm.base.event;

import java.util.EventObject;
import java.util.Vector;

public class ExportPartEvent extends EventObject {
	Vector partUUID;
	Vector partTitle;
	Vector partNumber;

	public ExportPartEvent(Object source, Vector uuid, Vector title, Vector number) {
		super(source);
		partUUID = uuid;
		partTitle = title;
		partNumber = number;
	}

	public Vector getUUID() {
		return partUUID;
	} 

	public Vector getTitle() {
		return partTitle;
	}

  public Vector getNumber() {
		return partNumber;
	}
}
