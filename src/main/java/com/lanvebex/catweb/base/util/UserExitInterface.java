package com.lanvebex.catweb.base.util;

/**
 * This interface is used by external components to offer the ability
 * to execute user exit on particular events. 
 */
public interface UserExitInterface
{
	/**
	 * Execute the user exit. 
	 * @param callBackName the name of the callback
	 * @param parameters some parameters (the list depends on the callback's type)
	 */
	void executeExit(String callBackName, Object[] parameters);
}
