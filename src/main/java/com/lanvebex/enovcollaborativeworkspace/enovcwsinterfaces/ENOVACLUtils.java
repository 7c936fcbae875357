/*
 * Decides whether a session's user may read a workspace or an element inside one, using the store
 * access cached for that session. A workspace is checked directly. Any other element is first
 * resolved to the workspace that holds it, and that workspace is then checked. A null argument at
 * any point means no access.
 */
package com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;

/**
 * The read rights of the user of a session on the workspaces and their documents, as the store
 * of the workspaces grants them (owner, or granted by the ACL of the workspace).
 */
public class ENOVACLUtils
{
	/**
	 * @return true when the user may read the workspace
	 */
	public static boolean canUserReadWorkspace(CATSession iSession, PortalUID iWorkspace)
	{
		if (iSession == null || iWorkspace == null)
			return false;
		// The UID is reduced to its parameterless string, which is the workspace ID the store
		// matches against.
		return PPRAccessFactory.getAccess(iSession).IsWSAuthorized(iSession.getUser(), iWorkspace.toStringWithoutParameters());
	}

	/**
	 * @return true when the user may read the element: a workspace (or a root of workspaces), or
	 *         a document, bookmark or reference, which the user may read when he may read the
	 *         workspace holding it
	 */
	public static boolean canUserReadWorkspaceElement(CATSession iSession, PortalUID iElement)
	{
		if (iSession == null || iElement == null)
			return false;
		String id = iElement.getID();
		// An element with no ID, or one whose ID starts with "Workspace" or "root", is treated as
		// a workspace itself. Everything else is treated as a document held by a workspace.
		if (id == null || id.startsWith("Workspace") || id.startsWith("root"))
			return canUserReadWorkspace(iSession, iElement);
		PPRAccess access = PPRAccessFactory.getAccess(iSession);
		// This looks up the workspace holding the document. If no workspace holds it, the answer
		// is false, not an error.
		String father = access.getWSFatherIDWithDID(iElement.toStringWithoutParameters());
		return father != null && access.IsWSAuthorized(iSession.getUser(), father);
	}
}
