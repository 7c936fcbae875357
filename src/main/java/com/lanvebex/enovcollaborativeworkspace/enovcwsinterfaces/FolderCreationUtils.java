/*
 * Holds the maintenance steps for the workspace folders, run through the access that is cached for
 * the session passed in.
 */
package com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces;

import com.lanvebex.catjsystem.CATSession;

/**
 * The folders the administrator makes for every user in the store of the workspaces.
 */
public class FolderCreationUtils
{
	public FolderCreationUtils()
	{
	}

	/**
	 * Removes the administrator content: the content of the administrator's Network workspace,
	 * which the store fills with the data sources (adapters) of the portal.
	 */
	public void cleanAdminContent(CATSession iSession)
	{
		// Finds the administrator workspace by root code or by the name "Network" and empties its
		// documents and child workspaces. The workspace itself stays.
		PPRAccessFactory.getAccess(iSession).deleteContainAdministratorWS("Network");
	}
}
