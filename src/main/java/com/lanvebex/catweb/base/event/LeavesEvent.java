package com.lanvebex.catweb.base.event;

import java.awt.ItemSelectable;
import java.util.EventObject;

/**
 * Event fired when a group of selectable leaves, which could belong
 * to different branches of a tree or a list, is either
 * selected or deselected.
 *
 */

public class LeavesEvent extends EventObject {
  /**
   * Values for stateChange. No other value is defined.
   */
  public static final int LEAVES_SELECTED   = 0;
  public static final int LEAVES_DESELECTED = 1;

  /**
   * The array is stored and returned as given, not copied, so callers share it.
   */
  private Object items[];
  private int stateChange;


  public LeavesEvent(ItemSelectable source, Object[] objects, 
		     int stateChange) {
  	super(source);
	this.items = objects;
    	this.stateChange = stateChange;
  }

  /** Returns the array of selectable objects concerned by the event
   */
  public Object[] getItems() {
    return items;
  }

  /** Returns the type of state change (selected or deselected)
   */
  public int getStateChange() {
    return stateChange;
  }

  /** Returns the originator of the event.
   * @return ItemSelectable object that originated the event
   */
  public ItemSelectable getItemSelectable() {
    return (ItemSelectable)getSource();
  }
}
