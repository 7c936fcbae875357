package com.lanvebex.catweb.base.util;

/**
* Use this interface to implement a "stopTask" mechanism for the given thread.
* 
*/
public interface StoppableObject
{
	/**
	* Called when the thread is asked to stop its task.
	*/	
	public void stopTask();
}
