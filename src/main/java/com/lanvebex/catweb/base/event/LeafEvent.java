package com.lanvebex.catweb.base.event;

import java.awt.ItemSelectable;
import java.util.EventObject;

/**
 * Event fired when a selectable leaf of a tree or a list is either
 * selected or deselected.
 *
 */

public class LeafEvent extends EventObject {
	/**
	 * Values for stateChange. toString prints "NULL" for any other value.
	 */
	public static final int LEAF_SELECTED = 0;
	public static final int LEAF_DESELECTED = 1;
	public static final int NODE_OPENED = 2;
	public static final int LEAF_ACTIONED = 3;

	private Object item;
	private int stateChange;

	/**
	 * The source must be an ItemSelectable; getItemSelectable casts it back.
	 */
	public LeafEvent(ItemSelectable source, Object object, int stateChange) {
		super(source);
		this.item = object;
		this.stateChange = stateChange;
	}

	/** Returns the selectable object concerned by the event
	*/
	public Object getItem() {
		return item;
	}

	/** Returns the type of state change
	 */
	public int getStateChange() {
		return stateChange;
	}

	/** Returns the originator of the event.
	 * @return ItemSelectable object that originated the event
	 */
	public ItemSelectable getItemSelectable() {
		return (ItemSelectable) getSource();
	}

	public String toString() {
		String paramString = "LeafEvent[state=";
		switch (stateChange) {
			case LEAF_SELECTED :
				paramString += "LEAF_SELECTED]";
				break;
			case LEAF_DESELECTED :
				paramString += "LEAF_DESELECTED]";
				break;
			case NODE_OPENED :
				paramString += "NODE_OPENED]";
				break;
			case LEAF_ACTIONED:
				paramString += "LEAF_ACTIONED]";
				break;
			default :
				paramString += "NULL]";
				break;
		}

		return paramString;
	}
}
