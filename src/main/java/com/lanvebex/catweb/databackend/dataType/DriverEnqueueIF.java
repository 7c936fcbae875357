/*
 * Declares getting, setting and listing enqueue names per Context; setEnqueue reports success as a
 * boolean.
 */
package com.lanvebex.catweb.databackend.dataType;


public interface DriverEnqueueIF {
	public String getEnqueue(Context inContext);

	public boolean setEnqueue(String inEnqBefore, Context inContext);

	public String[] getAvailableEnqueues(Context inContext);
}
