/*
 * An EventObject carrying an integer type code plus optional old and new values. The three
 * constructors chain, so each one sets only what it receives and leaves the rest at 0 or null.
 * Accessors return the stored values unchanged.
 */
package com.lanvebex.enovia.iirbrowser.catlet.event;

import java.util.EventObject;

public class EnovEvent extends EventObject
{
	protected int type;
	protected Object oldValue;
	protected Object newValue;
	
	public EnovEvent(Object source)
	{
		super(source);
	}
	
	public EnovEvent(Object source, int theType)
	{
		this(source);
		type = theType;
	}
	
	public int getType()
	{
		return type;
	}
	
	public EnovEvent(Object source, int eventType, Object oldValue, Object newValue)
	{
		this(source, eventType);
		this.oldValue = oldValue;
		this.newValue = newValue;
	}
	
	public Object getNewValue()
	{
		return newValue;
	}

	public Object getOldValue()
	{
		return oldValue;
	}


}
