/*
 * Fetches the names of all projects from the server through a command created by name. It copies
 * the string list result named "result" into a new array. It returns null if execution reports
 * failure or that result is not defined. The method is static and keeps no state besides the
 * shared trace.
 */
package com.lanvebex.vpm.singleIDL.command.types;

import com.lanvebex.FeatureModeler.CATSystemModule.CATStringList;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.infra.ENOVNoSuchDefinitionException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

public class GetListOfProjects {
	private static Trace CommandTrace = Trace.getInstance("SingleIDLCommands");

	
	/**
	 * returns the names of all existing projects 
	 * @return the names of all existing projects 
	 */
	public static String[] getListOfProjects()
    {
		CommandTrace.println("GetListOfProjects.getListOfProjects");
		
		ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDO_GetListOfProjects");
		boolean ok = true;
		String [] retour = null;
		CATStringList stringlist= null;
		
		if(!command.execute())
		{
			ok = false;
			CommandTrace.println("VDO_GetListOfProjects : error at server");
		}
		
		if(ok)
		{
			try
			{
				stringlist = command.getStringListResult("result");
				retour = new String[stringlist.size()];
				retour = (String[]) stringlist.toArray(retour);
			}
			catch (ENOVNoSuchDefinitionException exception)
			{
				ok = false;
				exception.printStackTrace();
			}
		}
		
		// Both failure paths lead here, so callers must treat a null return as failure rather than
		// as an empty project list.
		if(!ok)
		{
			retour = null;
		}
		
		return retour;
	}
}
