package com.lanvebex.catweb.record;

import java.util.EventListener;
import java.util.EventObject;

/**
 * Record Listener Interface definition <br>
 */
public interface RecListener extends EventListener
{
	/**
	 * Called with an EventObject whose source is a MyEventObject holding the file name and time.
	 */
	public  void    AddNewRecord(EventObject evt);
}
