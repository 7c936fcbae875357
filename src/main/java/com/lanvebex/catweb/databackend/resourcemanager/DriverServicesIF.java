/*
 * Declares the services a driver host offers: status text, contextual menu labels, the leaf and
 * document selections, the frame, lookup of a PEType by name, and the waiting cursor.
 * DriverConfiguration implements it and answers most of these calls with null, empty or fixed
 * values.
 */
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.documents.Document;

import java.awt.Frame;
import java.util.Hashtable;

public interface DriverServicesIF{

	public void setText(String txt);
	public PELeaf[] getSelection();
	public void setContextualMenuLabel(MenuBarMenu menu);
	public Document[] getListOfDocuments();
	public Hashtable getMasterDocument();
	public int getProductExplorer();
	public Hashtable getIdentSelection();
	public String getcurrentExtension();
	public Frame getFrame();
	public PEType getPETypeByName(String name);
	public Document[] getDocumentSelection();
	public void setWaitingCursor();
	public void setWaitingCursor(boolean state);
	public String getNodeIdentifyingString(PELeaf pl);
}
