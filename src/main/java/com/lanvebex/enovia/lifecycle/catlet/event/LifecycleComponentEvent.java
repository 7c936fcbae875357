package com.lanvebex.enovia.lifecycle.catlet.event;

import com.lanvebex.enovia.lifecycle.graph.LifecycleCommand;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGate;
import com.lanvebex.enovia.lifecycle.graph.LifecycleGraph;
import com.lanvebex.enovia.lifecycle.graph.LifecycleState;

import java.util.EventObject;

/**
 * @memo LifecycleComponentEvent
 * @doc LifecycleComponentEvent contains the information related to an event
 *      triggered on a lifecycle component (gate, state, lifecycle or command)
 * @keywords application, plm, standard, standard_package
 */
public class LifecycleComponentEvent extends EventObject {

	/**
	 * Only the component passed to the constructor is set; the other three references stay null,
	 * so listeners must check the event type before calling a getter.
	 */
	private LifecycleGate gate_ = null;

	private LifecycleState state_ = null;

	private LifecycleGraph graph_ = null;
	
	private LifecycleCommand command_ = null;

	/**
	 * Holds one of the constants below; the numbers 1 to 6 match those of LifecycleGateEvent.
	 */
	private int eventType_;

	/**
	 * Its meaning is up to the source; this class only stores it.
	 */
	private int graphModificationType_;

	public final static int GATE_MODIFIED = 1;

	public final static int GATE_CREATED = 2;

	public final static int GATE_DELETED = 3;

	public final static int GATE_SELECTED = 4;

	public final static int INVALID_GATE_SELECTED = 5;

	public final static int STATE_SELECTED = 6;

	public final static int STATE_MODIFIED = 7;

	public final static int LIFECYCLE_SELECTED = 8;

	public final static int LIFECYCLE_MODIFIED = 9;
	
	public final static int UNSELECTED_LIFECYCLE_MODIFIED = 10;
	
	public final static int CONDITION_DEFINITION_REQUESTED = 11;
	
	public final static int OPERATION_DEFINITION_REQUESTED = 12;
	
	public final static int COMMAND_DEFINITION_REQUESTED = 13;
	
	public final static int CONDITION_NAME_SET = 14;
	
	public final static int OPERATION_NAME_SET = 15;
	
	public final static int COMMAND_NAME_SET = 16;
	

	/**
	 * LifecycleComponentEvent (Object, LifecycleGate, int, int)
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
	public LifecycleComponentEvent(Object obj_, LifecycleGate gate_, int i_, int g_) {

		super(obj_);
		this.gate_ = gate_;
		this.eventType_ = i_;
		this.graphModificationType_ = g_;
	}

	/**
	 * LifecycleComponentEvent (Object, LifecycleState, int, int)
	 * 
	 * @param obj_
	 *            the event source
	 * @param state_
	 *            the state concerned
	 * @param i_
	 *            the event type
	 * @param g_
	 *            the graph modification type
	 */
	public LifecycleComponentEvent(Object obj_, LifecycleState state_, int i_, int g_) {

		super(obj_);
		this.state_ = state_;
		this.eventType_ = i_;
		this.graphModificationType_ = g_;
	}

	/**
	 * LifecycleComponentEvent (Object, LifecycleGraph, int, int)
	 * 
	 * @param obj_
	 *            the event source
	 * @param graph_
	 *            the lifecycle concerned
	 * @param i_
	 *            the event type
	 * @param g_
	 *            the graph modification type
	 */
	public LifecycleComponentEvent(Object obj_, LifecycleGraph graph_, int i_, int g_) {

		super(obj_);
		this.graph_ = graph_;
		this.eventType_ = i_;
		this.graphModificationType_ = g_;
	}
	
	/**
	 * Event for a command, used with the definition and name-set types.
	 */
	public LifecycleComponentEvent(Object obj_, LifecycleCommand command_, int i_, int g_) {

		super(obj_);
		this.command_ = command_;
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
	 * getState ()
	 * 
	 * @return LifecycleState The State
	 */
	public LifecycleState getState() {

		return (state_);
	}

	/**
	 * getLifecycle ()
	 * 
	 * @return LifecycleGraph The Graph selection
	 */
	public LifecycleGraph getLifecycle() {

		return (graph_);
	}
	
	/**
	 * getCommand ()
	 * 
	 * @return LifecycleCommand The Command
	 */
	public LifecycleCommand getCommand() {

		return (command_);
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
