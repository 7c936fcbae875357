/*
 * Event carrying a source, an integer type code and an optional value that can be replaced after
 * construction; PUB_WHERE_USED is the only type code defined here.
 */
package com.lanvebex.catweb.event;

import java.util.EventObject;

/**
 * Root class for DMU Event. 
 *
 *
 */
public class CATIAV5Event extends EventObject
{        
	public static final int PUB_WHERE_USED = 1;
    
	private Object myValue=null;
    private int myType = 0;
    
    /**
     * The two-argument form leaves the value null.
     */
    public CATIAV5Event(Object source, int type)
    {
        this(source, type, null);
    }

    public CATIAV5Event(Object source, int type, Object value)
    {
    	super(source);

    	myType = type;
    	myValue = value;
    }
    
    public void setValue(Object value) {
    	myValue = value;
    }
    
    public Object getValue() {
    	return myValue;
    }
    
    public int getType() {
    	return myType;
    }
}
