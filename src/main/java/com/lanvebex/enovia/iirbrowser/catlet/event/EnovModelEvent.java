/*
 * Model-side event; its only code, 300, marks an updated tree node.
 */
package com.lanvebex.enovia.iirbrowser.catlet.event;

public class EnovModelEvent extends EnovEvent
{
	public static final int TREE_NODE_UPDATED = 300;
	
	public EnovModelEvent(Object source, int eventType, Object oldValue, Object newValue)
	{
		super(source, eventType, oldValue, newValue);
	}
}
