/*
 * View-side event whose codes, 201 to 207, cover tree node expand, collapse and select
 * notifications plus adding and removing status bar messages, each with old and new values.
 */
package com.lanvebex.enovia.iirbrowser.catlet.event;

public class EnovViewEvent extends EnovEvent
{
	public static final int TREE_NODE_WILL_EXPANDE = 201;
	public static final int TREE_NODE_WILL_COLLAPSE = 202;
	public static final int TREE_NODE_EXPANDED = 203;
	public static final int TREE_NODE_COLLAPSED = 204;
	public static final int TREE_NODE_SELECTED = 205;
	public static final int ADD_STATUS_BAR_MESSAGE = 206;
	public static final int REMOVE_STATUS_BAR_MESSAGE = 207;
	
	public EnovViewEvent(Object source, int eventType, Object oldValue, Object newValue)
	{
		super(source, eventType, oldValue, newValue);
	}
}
