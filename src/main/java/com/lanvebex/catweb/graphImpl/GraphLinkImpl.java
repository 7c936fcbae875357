/*
 * Edge that keeps its two end actions and its delays in public fields, so they can be changed
 * directly as well as through the setters. It does not register itself with either action; callers
 * must add it to the actions' input and output lists themselves.
 */
package com.lanvebex.catweb.graphImpl;

import com.lanvebex.catweb.graph.GraphAction;
import com.lanvebex.catweb.graph.GraphLink;

public class GraphLinkImpl extends GraphEntityImpl implements GraphLink {
	public GraphAction actionFrom = null;
	public GraphAction actionTo   = null;
	public float delayFrom;
	public float delayTo;
	
	
	/**
	 * Both delays start at zero, and neither action is checked, so either may be null.
	 */
	public GraphLinkImpl(GraphAction actionFrom, GraphAction actionTo){
		this.actionFrom = actionFrom;
		this.actionTo = actionTo;
		delayFrom = delayTo = 0;
	}
	
	
	public GraphLinkImpl(GraphAction actionFrom, GraphAction actionTo, float delayFrom, float delayTo){
		this.actionFrom = actionFrom;
		this.actionTo = actionTo;
		this.delayFrom = delayFrom;
		this.delayTo = delayTo;
	}

    public void setDelayTo( float delay ) {
		delayTo = delay;
	}

    public void setDelayFrom( float delay ) {
		delayFrom = delay;
	}

    public void setActionFrom( GraphAction actFrom ) {
		actionFrom = actFrom;
	}

    public void setActionTo( GraphAction actTo ) {
		actionTo = actTo;
	}

	public GraphAction from() {
		return actionFrom;
	}

	public GraphAction to() {
		return actionTo;
	}

	public float delayFrom() {
		return delayFrom;
	}

	public float delayTo() {
		return delayTo;
	}

}
