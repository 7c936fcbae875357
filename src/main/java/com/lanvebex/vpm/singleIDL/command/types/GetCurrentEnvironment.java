/*
 * Asks the server for the current environment through a command created by name and returns its
 * string result "currentenvironment". It returns null if execution reports failure or that result
 * is not defined. The method is static and keeps no state besides the shared trace.
 */
package com.lanvebex.vpm.singleIDL.command.types;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

public class GetCurrentEnvironment {
	private static Trace CommandTrace = Trace.getInstance("SingleIDLCommands");

    /**
     * gets the current environment
     *
     * @return the current environment
     */
	public static String getCurrentEnvironment()
    {
		CommandTrace.println("GetCurrentEnvironment.getCurrentEnvironment");
		
   		ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDO_GetCurrentEnvironment");
		
		boolean ok = true;
		String retour = null;
		
		if(!command.execute())
		{
			ok = false;
			CommandTrace.println("VDO_GetCurrentEnvironment : error at server");
		}
		
		if(ok)
		{
			try
			{
				// A missing result definition is caught below and makes the method return null
				// instead of throwing.
				retour = command.getStringResult("currentenvironment");
			}
			catch(ENOVNoSuchDefinitionException exception)
			{
				ok=false;
				exception.printStackTrace();
			}
		}
		
		if(!ok)
		{
			retour = null;
		}
		
		return retour;
	}
}
