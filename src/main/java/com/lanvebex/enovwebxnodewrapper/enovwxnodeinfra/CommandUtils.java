/*
 * Builds an application command from the factory using the logon session's token, then sets its
 * AutoRefresh and AutoCommit parameters subject to a check on the command name.
 */
package com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra;

import com.lanvebex.vpm.infra.ENOVDefinitionAlreadyExistsException;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;

/***
*
* Description:  The CommandUtils class offers a static method for creating commands.
*
*/
public class CommandUtils
{
    public static ENOVIAppCommand createCommand(String iCommandName, LogonSession iLogon)
    {
	ENOVIAppCommand command = null;
	// iLogon must be non-null, since its token ties the command to that session.
	command = ENOVAppCommandFactory.createCommand(iCommandName,iLogon.getSessionToken());
	try {
	    if ((iCommandName != "EWX_SetUserRole") && (iCommandName != "VDO_GetListOfProjects")) {
		command.setParameter("AutoRefresh", true);
		command.setParameter("AutoCommit", true);
	    }

	} 
	catch (ENOVDefinitionAlreadyExistsException existsEx) {
	    // The checked exception from setParameter is rethrown unchecked. When it has no message,
	    // its toString is used so the RuntimeException still carries text.
	    String exceptionMsg = existsEx.getMessage();
	    if(exceptionMsg ==  null)
		exceptionMsg = existsEx.toString(); 
	    throw new RuntimeException(exceptionMsg);
	}
	return command;
    }
}
