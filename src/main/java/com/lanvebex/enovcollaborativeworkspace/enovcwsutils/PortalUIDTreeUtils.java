/*
 * Builds and unwraps the PortalUIDs used as tree nodes. Display data rides on each PortalUID as
 * parameters, and extractRealPUID strips them again before the ID goes back to the store.
 * calculateName picks the label to show for a stored name.
 */
package com.lanvebex.enovcollaborativeworkspace.enovcwsutils;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.CATSession;

/**
 * The PortalUIDs of the nodes of the favorites tree: the PortalUID of the workspace or document,
 * as the store keeps it, with the name shown (parameter "Nickname") and, for a workspace, whether
 * it is shared (parameter "SharedWS", "1" or "0").
 */
public class PortalUIDTreeUtils
{
	/**
	 * The node of a stored object.
	 * @param iID the PortalUID, as text, of the workspace or document
	 * @param iName the name shown
	 * @return the node, or null when the ID is no PortalUID
	 */
	public static PortalUID buildNodeLeaf(String iID, String iName)
	{
		PortalUID uid = (iID == null) ? null : PortalUID.getPortalUID(iID);
		// A null name gives a node without a Nickname rather than no node.
		if (uid != null && iName != null)
			uid.addParameter("Nickname", iName);
		return uid;
	}

	/**
	 * The node of a workspace, shared or not.
	 */
	public static PortalUID buildNodeLeaf(String iID, String iName, boolean iShared)
	{
		// For an ID that is no PortalUID, the shared flag is dropped and null is returned.
		PortalUID uid = buildNodeLeaf(iID, iName);
		if (uid != null)
			uid.addParameter("SharedWS", iShared ? "1" : "0");
		return uid;
	}

	/**
	 * The PortalUID of the stored object of a node: the node without its parameters.
	 */
	public static PortalUID extractRealPUID(PortalUID iNode)
	{
		return (iNode == null) ? null : PortalUID.getPortalUID(iNode.toStringWithoutParameters());
	}

	/**
	 * The name shown for a stored name: its message in the "WorkspaceTree" catalog (the names of
	 * the folders the store makes), else the name itself; "" for no name.
	 */
	public static String calculateName(CATSession iSession, String iName)
	{
		if (iName == null)
			return "";
		CATMessageCatalog catalog = (iSession == null) ? null : iSession.getMessageCatalog();
		// The stored name itself is the message key, so any name without a catalog entry is shown
		// as stored.
		String nls = (catalog == null) ? null : catalog.get("WorkspaceTree", iName);
		return (nls != null) ? nls : iName;
	}
}
