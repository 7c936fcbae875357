package com.lanvebex.vpm.singleIDL.command.types;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSQueryObjectsFactory;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSQueryObjectsModel;
import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.singleIDL.command.ENOVMagnitudesAndUnits;

/**
 * Define the current project
 */

public class SetProject {
	private static Trace CommandTrace = Trace.getInstance("SingleIDLCommands");

	/**
	 * Set the current project
	 * @param project
	 *            The name of the project.
	 * @return true if the command was successfully executed.
	 */
	public static boolean setProject(String project)
    {
		CommandTrace.println("SetProject.setProject");
		
		// A fresh command is created for each call.
		ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDO_SetProject");
		boolean ok = true;

		try 
		{
			command.setParameter("currentproject", project);
		} catch (ENOVDefinitionAlreadyExistsException exception) 
		{
			exception.printStackTrace();
			return false;
		}

		// The follow-up loading below runs only when the server has accepted the new project.
		if(!command.execute())
		{
			ok = false;
			CommandTrace.println("VDO_SetProject : error at server");
		}

		if(ok)
		{
			// instantiate the type and unit managers and load the query objects model for the new project
			new ENOVTypesManager();
			// Constructing these managers for their side effects reloads the type and unit data
			// for the new project; the instances are discarded.
			new ENOVMagnitudesAndUnits();

			VPMNLSQueryObjectsFactory factory = new VPMNLSQueryObjectsFactory();
		    VPMNLSQueryObjectsModel qmodel = factory.getQueryObjectsModel();
		    // Both results are discarded; the calls are made only to load the query model for the
		    // new project.
		    qmodel.getCompoundQueryObjects();
		    qmodel.getVisibleEntities();
		}
		
		return ok;
	}
}
