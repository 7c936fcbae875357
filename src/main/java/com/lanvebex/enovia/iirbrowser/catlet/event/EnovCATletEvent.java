/*
 * Event for CATlet-level changes, tagged with one of four type codes from 100 to 103 and carrying
 * old and new values through EnovEvent.
 */
package com.lanvebex.enovia.iirbrowser.catlet.event;

public class EnovCATletEvent extends EnovEvent
{
	public static int NEW_ROOT = 100;
    public static int NEW_SELECTION = 101;
    public static int NEW_EXPANSION = 102;
    public static int NEW_CRITERIA = 103;
	
	public EnovCATletEvent(Object source, int eventType, Object oldValue, Object newValue)
	{
		super(source, eventType, oldValue, newValue);
	}
}
