/*
 * Implements DriverServicesIF with minimal behaviour: each query returns null, an empty string or
 * zero, the cursor and menu-label setters do nothing, and setText is the only method with an
 * effect, printing its text to standard output.
 */
package com.lanvebex.catweb.driverConsole.javaImpl;

import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.DriverServicesIF;
import com.lanvebex.catweb.documents.Document;

import java.awt.Frame;
import java.util.Hashtable;

public class DriverServicesImpl implements DriverServicesIF{

	public DriverServicesImpl(){}

	/**
	 * Returns null, not an empty array, so callers must check for null before indexing the result.
	 */
	public PELeaf[] getSelection(){
		return null;
	}
	public String getNodeIdentifyingString(PELeaf aLeaf){
		return "";
	}
	public void setWaitingCursor(){
	}
	public void setWaitingCursor(boolean yes){
	}
	// Database services
	public PEType getPETypeByName(String aName){
		return null;
	}

	// Viewer Services
	public Frame getFrame(){
		return null;
	}
	public void setText(String textEntry){
		// Text goes to standard output rather than to a viewer, because getFrame gives callers no
		// frame to show it in.
		System.out.println(textEntry);
	}


	// navigated documents management
	public Document[] getListOfDocuments(){
		return null;
	}
	public Document[] getDocumentSelection(){
		return null;
	}
	public Hashtable getMasterDocument(){
		return null;
	}

	// menu bar management
	public void setContextualMenuLabel(MenuBarMenu aMessage){
	}
	public int getProductExplorer(){
		return 0;
	}

	// CTXPInfo management
	public Hashtable getIdentSelection(){
		return null;
	}

	public String getcurrentExtension(){
		return "";
	}



}
