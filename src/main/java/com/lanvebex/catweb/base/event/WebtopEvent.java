/*
 * Event holding a source and an int type; WEBTOP_CLOSED is the only type defined, though any int
 * is accepted.
 */
package com.lanvebex.catweb.base.event;

import java.util.EventObject;

/**
 * This is a webtop event description.
 */
public class WebtopEvent extends EventObject {

	public static final int WEBTOP_CLOSED = 0; 

	private int type;
	
	public WebtopEvent(Object source, int type) {
		super(source);
		this.type = type;
	}
	
	public int getType() { return type; }
	
}
