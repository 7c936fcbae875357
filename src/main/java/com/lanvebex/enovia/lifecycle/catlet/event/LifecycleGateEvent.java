package com.lanvebex.enovia.lifecycle.catlet.event;

import com.lanvebex.enovia.lifecycle.graph.LifecycleGate;

import java.util.EventObject;

/**
 * @memo LifecycleGateEvent
 * @doc LifecycleGateEvent contains the information related to an event
 *      triggered on a Gate
 * @keywords application, plm, standard, standard_package
 */
public class LifecycleGateEvent extends EventObject {

	/**
	 * Holds the constants below, which share numbers 1 to 6 with LifecycleComponentEvent; this
	 * event only carries a gate, so STATE_SELECTED events have a gate of whatever the source
	 * passes.
	 */
	private LifecycleGate gate_;

	private int eventType_;

	/**
	 * Stored as given; this class does not interpret it.
	 */
	private int graphModificationType_;

	public final static int GATE_MODIFIED = 1;

	public final static int GATE_CREATED = 2;

	public final static int GATE_DELETED = 3;

	public final static int GATE_SELECTED = 4;

	public final static int INVALID_GATE_SELECTED = 5;

	public final static int STATE_SELECTED = 6;

	/**
	 * LifecycleGateEvent (Object, LifecycleGate, int, int)
	 * 
	 * @param obj_
	 *            the event source
	 * @param gate_
	 *            the gate concerned
	 * @param i_
	 *            the event type
	 * @param g_
	 *            the graph modification type
	 */
	public LifecycleGateEvent(Object obj_, LifecycleGate gate_, int i_, int g_) {

		super(obj_);
		this.gate_ = gate_;
		this.eventType_ = i_;
		this.graphModificationType_ = g_;
	}

	/**
	 * getGate ()
	 * 
	 * @return LifecycleGate The Gate
	 */
	public LifecycleGate getGate() {

		return (gate_);
	}

	/**
	 * getType ()
	 * 
	 * @return int The event type
	 */
	public int getType() {

		return (eventType_);
	}

	/**
	 * getGraphModificationType ()
	 * 
	 * @return int The graph modification type
	 */
	public int getGraphModificationType() {

		return (graphModificationType_);
	}
}
