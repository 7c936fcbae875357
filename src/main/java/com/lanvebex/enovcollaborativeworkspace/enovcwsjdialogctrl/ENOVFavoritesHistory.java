package com.lanvebex.enovcollaborativeworkspace.enovcwsjdialogctrl;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.CATXMLNode;

import java.io.File;
import java.util.Vector;

public class ENOVFavoritesHistory{

	/**
	 * Shared by all sessions and filled once; null means not loaded yet.
	 */
	static Vector _vCmdInHistory = null;

	/**
	 * Loads lazily on first call; may still return null when the command definition search returns
	 * null, and a later call then retries.
	 */
	public static Vector getCmdInHistoryList(CATSession pSession) {
		if(_vCmdInHistory==null) {
			// In case of first access we need to load list of commands implied in history.
			loadCmdInHistory(pSession);
		}
		if(_vCmdInHistory==null) return null;
		return _vCmdInHistory;
	}

	public static void loadCmdInHistory(CATSession pSession) {
		// search the install path for xml files containing information on commands.
		File[] files=CATUtilities.searchFiles(pSession.getEnv().getValue("CATInstallPath", null),
		"resources/pprregistry/command/definition","xml");
		// A null search result leaves the list null, so the next call tries loading again; an
		// empty array gives an empty list that is kept.
		if(files!=null)
		{
			_vCmdInHistory = new Vector();
			CATXMLNode root = null;
			for (int i=0; i<files.length; i++) {
				root = CATXMLNode.createNode(files[i]);
				if (root != null) {
					String cmdName = root.getAttributeValue("name");  // get name attribute value
					// Only files whose history attribute is exactly "true" are listed; a missing
					// attribute or other casing leaves the command out.
					if ("true".equals(root.getAttributeValue("history"))) {		// get the value if permitted in history
						_vCmdInHistory.addElement(cmdName);   // add it to the list
					}
				}
			}
		}
	}   	
}
