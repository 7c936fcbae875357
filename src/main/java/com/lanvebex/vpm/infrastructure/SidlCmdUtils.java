/*
 * Reads a named int result from a command, returning the given default when that read throws any
 * exception.
 */
package com.lanvebex.vpm.infrastructure;

public class SidlCmdUtils
{
	public static int getIntResult(ENOVIAppCommand	pCommand,
	                               String 			pName	,
	                               int              pDefaultVal)
	{
		try
		{ return pCommand.getIntResult(pName); }
	
		catch(Exception e)
		{ return pDefaultVal; }
	}
}
