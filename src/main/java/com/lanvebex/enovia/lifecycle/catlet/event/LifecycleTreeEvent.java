package com.lanvebex.enovia.lifecycle.catlet.event;

import com.lanvebex.enovia.enovigator.object.EnovigatorNode;

import java.util.EventObject;

/**
 * @memo LifecycleTreeEvent
 * @doc LifecycleTreeEvent is the event that is generated as a result of an action in the
 *      LifecycleTree
 * @keywords application, plm, standard, standard_package
 */
public class LifecycleTreeEvent extends EventObject {

	/**
	 * The array is kept as passed, not copied, and may be null or empty depending on the source.
	 */
	private EnovigatorNode[] selections_;

	/**
	 * Holds one of the LCYCLE_ constants below.
	 */
	private int eventType_;

	public final static int LCYCLE_MODIFIED = 1;

	public final static int LCYCLE_SELECTED = 2;

	public final static int LCYCLE_INSERTED = 3;

	public final static int LCYCLE_DELETED = 4;

	public final static int LCYCLE_TREE_MODIFIED = 5;

	public final static int LCYCLE_LIST_REQUESTED = 6;

	public final static int LCYCLE_NOT_SELECTED = 7;

	/**
	 * LifecycleTreeEvent (Object, EnovigatorNode[], int )
	 * 
	 * @param source_
	 *            the event source
	 * @param selections_
	 *            the selected nodes
	 * @param eventType_
	 *            the event type
	 */
	public LifecycleTreeEvent(Object source_, EnovigatorNode[] selections_, int eventType_) {

		super(source_);
		this.selections_ = selections_;
		this.eventType_ = eventType_;
	}

	/**
	 * getSelections ();
	 * 
	 * Returns the selected node object
	 * 
	 * @return EnovigatorNode [] : The selected node objects
	 */
	public EnovigatorNode[] getSelections() {

		return (selections_);
	}

	/**
	 * getType ();
	 * 
	 * Returns the event type of the LifecycleTreeEvent
	 * 
	 * @return int : The type of the event
	 */
	public int getType() {

		return (eventType_);
	}
}
