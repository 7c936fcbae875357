/*
 * Carries a graph event whose source is a Graph: an event kind code plus either one state
 * coordinate or a source and destination pair for a transition. The constructor used fixes the
 * entity kind, and each point getter returns null when its point does not belong to that kind.
 */
package com.lanvebex.enovia.graph.event;

import com.lanvebex.enovia.graph.view.Graph;

import java.awt.Point;
import java.util.EventObject;

public class GraphComponentEvent extends EventObject {

	public static final int CREATED = 0;
	public static final int DELETED = 1;
	public static final int CLICKED = 2;
	public static final int DOUBLE_CLICKED = 3;
	public static final int STATE = 1;
	public static final int TRANSITION = 0;
	protected int typeOfEvent_;
	protected int typeOfEntity_;
	protected Point src_;
	protected Point dest_;

	/**
	 * Transition form: both points are kept and the entity kind is set to TRANSITION.
	 */
	public GraphComponentEvent(Graph c, int id, Point src, Point destination) {
		super(c);
		this.typeOfEvent_ = id;
		this.typeOfEntity_ = GraphComponentEvent.TRANSITION;
		this.src_ = src;
		this.dest_ = destination;
	}

	/**
	 * State form: dest_ stays null and the single point is stored in src_.
	 */
	public GraphComponentEvent(Graph c, int id, Point coord) {
		super(c);
		this.typeOfEvent_ = id;
		this.typeOfEntity_ = GraphComponentEvent.STATE;
		this.src_ = coord;
	}

	public int getEventType() {
		return this.typeOfEvent_;
	}

	public boolean isStateEvent() {
		boolean info = false;

		if (this.typeOfEntity_ == GraphComponentEvent.STATE) {
			info = true;
		}
		return info;
	}

	public boolean isTransitionEvent() {
		boolean info = false;

		if (this.typeOfEntity_ == GraphComponentEvent.TRANSITION) {
			info = true;
		}
		return info;
	}

	/**
	 * Returns null for a state event, even though src_ then holds its coordinate.
	 */
	public Point getTransitionSource() {
		Point info = null;

		if (isTransitionEvent()) {
			info = this.src_;
		}
		return info;
	}

	public Point getTransitionDestination() {
		Point info = null;

		if (isTransitionEvent()) {
			info = this.dest_;
		}
		return info;
	}

	public Point getStateCoordinates() {
		Point info = null;

		if (isStateEvent()) {
			info = this.src_;
		}
		return info;
	}
}
