/*
 * Wraps a single name exposed as a String.
 */
package com.lanvebex.BOInterfaces.BODataInterfaces.type;

public interface BOName
{

	public String getName();
	 
}
