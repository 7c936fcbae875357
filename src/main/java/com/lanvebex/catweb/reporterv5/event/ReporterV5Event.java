/*
 * Event from the reporter carrying an int identifier; CLOSE_EVENT, value 0, is the only code
 * defined here.
 */
package com.lanvebex.catweb.reporterv5.event;

import java.util.EventObject;

public class ReporterV5Event extends EventObject
{
    private int identifier = -1;
    
    public static final int CLOSE_EVENT = 0;
    
    public ReporterV5Event(Object source, int identifier) {
	super(source);
	this.identifier = identifier;
    }
    
    public int getEventIdentifier() {
	return identifier;
    }
}
