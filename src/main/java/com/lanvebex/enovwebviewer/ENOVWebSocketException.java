/*
 * Checked exception with a message; the two-argument form appends the given exception's message on
 * a new line.
 */
package com.lanvebex.enovwebviewer;

public class ENOVWebSocketException extends Exception 
{
	public ENOVWebSocketException(String msg)
	{
		super(msg);
	}
	
	public ENOVWebSocketException(Exception e, String msg)
	{
		// Example: msg "open failed" with a cause message "timeout" gives "open failed\ntimeout";
		// the cause is not attached.
		super(msg + "\n" + e.getMessage());
	}
}
