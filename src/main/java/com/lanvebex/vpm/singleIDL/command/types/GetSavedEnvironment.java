package com.lanvebex.vpm.singleIDL.command.types;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

/**
 * Returns the environment related to a major basic type.
 */
public class GetSavedEnvironment {
	private static Trace CommandTrace = Trace.getInstance("SingleIDLCommands");

	/**
	 * Returns the environment name corresponding to the major basic type passed in parameter.
	 * @param basic
	 *            The major basic type name.
	 * @return the environment name.
	 */
    public static String getSavedEnvironment(String basic)
    {    	
		CommandTrace.println("GetSavedEnvironment.getSavedEnvironment");
		
		// Each call builds a fresh command, so parameters never carry over between calls.
		ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDO_GetSavedEnvironment");
		boolean ok = true;
		String retour = null;
		
		try 
		{
			// The parameter must be set before execute; if setting it fails, the server is never
			// contacted.
			command.setParameter("basictype", basic);
		} 
		catch (ENOVDefinitionAlreadyExistsException exception) 
		{
			ok = false;
			exception.printStackTrace();
		}
		
		if(ok)
		{
			if(!command.execute())
			{
				ok = false;
				CommandTrace.println("VDO_GetSavedEnvironment : error at server");
			}
			
			if(ok)
			{
				try
				{
					// The environment comes back under the key "result".
					retour = command.getStringResult("result");
				}
				catch(ENOVNoSuchDefinitionException exception)
				{
					ok=false;
					exception.printStackTrace();
				}
			}
		}
		
		// Null covers a parameter failure, a server error and a missing result alike.
		if(!ok)
		{
			retour = null;
		}
		
		return retour;
	}
}
