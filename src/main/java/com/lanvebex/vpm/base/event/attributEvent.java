/*
 * A reusable event carrying one numeric type. The source sets the type and fires. A listener may
 * reset it to -1 so that listeners later in the same firing see no event.
 */
package com.lanvebex.vpm.base.event;

import java.util.EventObject;

/**
 * Event sent by an attribute field (AttributComponent, AttributList) to its listeners.
 * The type tells what happened (20, 30: the value changed, 40: the edition ended);
 * -1 means no event. The same event object is reused by its source, which sets the
 * type before each firing.
 */
public class attributEvent extends EventObject {
	/**
	 * -1 only until the constructor, which always stores the given type.
	 */
	private int type = -1;

	public attributEvent(Object source, int type) {
		super(source);
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Puts the event back to "no event" (-1), so that the listeners notified after
	 * the one calling it ignore it.
	 */
	public void resetEvent() {
		type = -1;
	}
}
