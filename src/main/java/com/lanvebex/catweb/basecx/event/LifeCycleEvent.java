/*
 * An EventObject carrying an int type. The LCET constants name four life-cycle kinds, but the
 * constructor stores any int without checking it.
 */
package com.lanvebex.catweb.basecx.event;

import java.util.EventObject;

public class LifeCycleEvent extends EventObject{

	// Type of LifeCycle events
    public static final int LCET_CREATE = 1;
    public static final int LCET_INITIALIZE = 2;    
	public static final int LCET_CLEANUP = 3;
    public static final int LCET_DESTROY = 4;
        
    private int type;

    public LifeCycleEvent(Object source, int type){
    	super(source);
    	this.type = type;
    }
    
    public int getType(){return type;}
}
