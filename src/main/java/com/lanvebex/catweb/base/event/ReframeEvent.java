/*
 * Event holding a source and an int type, REFRAME_DOCUMENT or REFRAME_ELEMENT; the constructor
 * does not check the value.
 */
package com.lanvebex.catweb.base.event;

import java.util.EventObject;

public class ReframeEvent extends EventObject {
	
	public static final int REFRAME_DOCUMENT = 0;
	public static final int REFRAME_ELEMENT = 1;
	
	private int type;
	
	public ReframeEvent(Object source, int type) {
		super(source);
		this.type = type;
	}
	
	public int getType() {
		return type;
	}

}
