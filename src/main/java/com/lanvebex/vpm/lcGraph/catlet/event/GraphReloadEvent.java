/*
 * Carries a source object and an integer event type to graph reload listeners; the type is stored
 * unchecked, and RELOAD_GRAPH is the one named value.
 */
package com.lanvebex.vpm.lcGraph.catlet.event;

import java.util.EventObject;

public class GraphReloadEvent extends EventObject {
	
	public static final int RELOAD_GRAPH = 1;
	private int eventType_;
	
	public GraphReloadEvent(Object source, int eventType) {
		super(source);
		eventType_ = eventType;
	}
	
	public int getType(){
		return this.eventType_;
	}
}
