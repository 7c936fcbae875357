/*
 * Event object that carries its source and an integer action type for pub/sub state listeners.
 */
package com.lanvebex.enovia.pubsub.catlet.event;

import java.util.EventObject;

public class PubSubEvent extends EventObject {

	private int _actionType;

	public PubSubEvent(Object source, int actionType) {
		super(source);
		_actionType = actionType;
	}

	public int getActionType() {
		return _actionType;
	}

}
