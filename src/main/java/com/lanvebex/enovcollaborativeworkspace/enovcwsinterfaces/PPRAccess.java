/*
 * States every operation on the workspace store: setup, reading workspaces and documents, creating
 * them, linking a workspace under a parent, permission checks, renaming and deleting. Callers
 * receive rows as ENOVMap entries and read fields through getArgs, so they never depend on column
 * names. IDs are strings throughout. A workspace's place in the tree comes from parent and child
 * links, which are separate from the workspace record.
 */
package com.lanvebex.enovcollaborativeworkspace.enovcwsinterfaces;

import com.lanvebex.catjsystem.CATACL;
import com.lanvebex.catjsystem.catjsypo.CATIUser;
import com.lanvebex.enovfederationaccess.enovfedeutils.ENOVContainer;
import com.lanvebex.enovfederationaccess.enovfedeutils.ENOVMap;

/**
 * Access to the store of the collaborative workspaces: workspaces (a home per user, children,
 * administrator folders), the documents they hold and their ACL. Workspaces and documents are read
 * as ENOVMap whose keys are "RichAtt:&lt;attribute&gt;" (Workspace_ID, Workspace_Name,
 * Workspace_OwnerID, Workspace_ACL, Workspace_Child_ID, Document_ID, Document_Name, Document_Path,
 * Document_Check ...).
 */
public interface PPRAccess
{
	/** Returns the value of the attribute (name without the "RichAtt:" prefix) of the object read. */
	String getArgs(ENOVMap iObject, String iAttribute);

	/** Tells whether the store answers. */
	boolean testConnection();

	/** Creates the tables and views of the store when they do not exist. */
	void createTableandViews();

	/** Creates the administrator's workspaces (Network ...) and their content. */
	void CreateContentAdmin();

	/**
	 * Returns all attributes of one workspace; PPRAccessImpl returns null when the ID is unknown.
	 */
	ENOVMap getAllFromWorkspace(String iWorkspaceID);

	/**
	 * Returns the document's rows; an unknown ID gives an empty container.
	 */
	ENOVContainer getAllFromDocument(String iDocumentID);

	/**
	 * Returns the workspaces linked under the given parent; each row also carries the parent's ID.
	 */
	ENOVContainer getAllWSChild(String iWorkspaceID);

	/**
	 * Returns the workspaces whose root code equals iRootID.
	 */
	ENOVContainer getAllWorkspaceRoot(String iRootID);

	/** Returns the workspaces of the name (a search pattern) owned by the user. */
	ENOVContainer getAllWS(String iName, String iOwnerID);

	/**
	 * Returns the documents stored directly in the workspace.
	 */
	ENOVContainer getDocsFromWSID(String iWorkspaceID);

	ENOVContainer getDocsFromWSID(String iWorkspaceID, String iFolderID);

	/** Returns the ID of the home workspace of the user, creating it (with the ID given) when missing. */
	String CreateWorkspaceHomeIfNotExist(String iUserID, String iWorkspaceID);

	/**
	 * Creates a workspace with the caller's ID, using iCategory as its root code, and links it
	 * under iFatherID; returns the ID.
	 */
	String CreateWSChildWithWID(String iName, String iOwnerID, CATACL iACL, String iFatherID, String iWorkspaceID,
			String iCategory);

	/**
	 * Creates an administrator workspace under the administrator's home.
	 */
	void CreateAdminFolder(String iName, String iDescription, String iWorkspaceID, String iRootID);

	/** Creates a document in the default administrator folder of the kind; returns the document ID. */
	String CreateDocDefaultAdminFolder(String iName, String iPath, String iFolderKind, String iCheck, String iType);

	/** Creates a document in the workspace; returns the result of the creation. */
	String CreateDoc(String iDocumentID, String iName, String iPath, String iWorkspaceID, String iOwnerID,
			String iCheck, String iExtension);

	/**
	 * A size below zero stores no size; the classes are stored as one comma-separated text.
	 */
	String CreateDoc(String iDocumentID, String iName, String iPath, String iWorkspaceID, String iOwnerID,
			String iCheck, String iExtension, long iSize, String[] iClasses);

	/**
	 * Adds the parent-to-child link only when it is not already present, so calling it again is
	 * harmless.
	 */
	void AddWSInWSHomeIfNotExist(String iHomeID, String iWorkspaceID);

	/**
	 * Tells whether iWorkspaceID is linked directly under iHomeID.
	 */
	boolean IsWSExistInWSHome(String iHomeID, String iWorkspaceID);

	/**
	 * Removes one parent-to-child link; both workspaces stay.
	 */
	void DeleteWSHierarchy1entry(String iFatherID, String iWorkspaceID);

	/** Tells whether the user may read the workspace (owner, or granted by its ACL). */
	boolean IsWSAuthorized(CATIUser iUser, String iWorkspaceID);

	/**
	 * Returns a parent of the workspace, preferring one owned by iUserID.
	 */
	String getWS_FatherFromWS_Child(String iWorkspaceID, String iUserID);

	/**
	 * Returns the ID of the workspace holding the document, or null.
	 */
	String getWSFatherIDWithDID(String iDocumentID);

	/**
	 * Looks up the user's workspace by root code first, then by name.
	 */
	String getWIDFromTypeWorkspace(String iType, String iUserID);

	/**
	 * Returns the workspace's name, or null.
	 */
	String getWNameFromWID(String iWorkspaceID);

	/**
	 * Returns the document's name, or null.
	 */
	String getNameDocFromDID(String iDocumentID);

	void UpdateWSName(String iWorkspaceID, String iName);

	/**
	 * Stores the ACL in streamed form, as read back by IsWSAuthorized.
	 */
	void UpdateWSACL(String iWorkspaceID, CATACL iACL);

	/**
	 * Removes the workspace, its documents and its links, but not the workspaces linked under it.
	 */
	void deleteWS(String iWorkspaceID);

	/**
	 * Deletes the document only when it sits in that workspace.
	 */
	void deleteDocument(String iDocumentID, String iWorkspaceID);

	/**
	 * Deletes the document from whichever workspace holds it.
	 */
	void deleteDocWithDID(String iDocumentID);

	/** Deletes the content (documents and children) of the workspace. */
	void deleteContainWS(String iWorkspaceID);

	/** Deletes the content of the administrator workspace of the kind. */
	void deleteContainAdministratorWS(String iKind);
}
