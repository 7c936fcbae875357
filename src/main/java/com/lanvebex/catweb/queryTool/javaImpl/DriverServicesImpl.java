package com.lanvebex.catweb.queryTool.javaImpl;

import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.DriverServicesIF;
import com.lanvebex.catweb.documents.Document;

import java.awt.Frame;
import java.util.Hashtable;

/**
 * This class does the interface between the query manager and the client
 */

/**
 * An implementation of the DriverServicesIF to be used in
 * any window as the queryDriverService
 */

public class DriverServicesImpl implements DriverServicesIF
{
    /**
     * May be null when built with the no-argument constructor; setText then does nothing.
     */
    QueryDialog label;	// where the query is written
    /**
     *
     * constructor
     */
    public DriverServicesImpl(QueryDialog label)
    {
	super();
	this.label=label;
    }

    /**
     * Without a QueryDialog, text written through setText is discarded.
     */
    public DriverServicesImpl() {
        super();
    }

    /**
     *
     * methods to give the driver some hints about
     * the nodes that have to be searched
     */
    public	PELeaf[] getSelection()
    {
	return null;
    }
    public void setContextualMenuLabel(MenuBarMenu menu)
    {
    }
    /**
     *
     * to write the query built in query dialog
     */
    public void setText(String text)
    {
	// Guards the no-argument constructor case, where label was never set.
	if (this.label!=null)
  	    label.setText(text);
    }
    /**
     * this method gives the list of the documents selected
     * in the product explorer
     */
    public Document[] getListOfDocuments()
    {
	return null;
    }
    /**
     * This method gives the master document associated
     * to the current selection.
     */
    public Hashtable getMasterDocument()
    {
	return null;
    }
    /**
     * This method is to get the current selected
     * PE.
    */
    public	int getProductExplorer()
    {
	// Always 0 here, since there is no product explorer selection.
	return 0;
    }
    /**
     *
     * This method is to get the identifiers of the current selection
     * identifiers is a Hashtable
     */
    public Hashtable getIdentSelection()
    {
	return null;
    }
    /**
     * Always the empty string; no extension is known.
     */
    public String getcurrentExtension()
    {
	return"";
    }

    public Frame getFrame()
    {
	return null;
    }

    public PEType getPETypeByName(String name)
    {
	return null;
    }

    public Document[] getDocumentSelection()
    {
	return null;
    }

    public void setWaitingCursor()
    {
    }

    public void setWaitingCursor( boolean flag)
    {
    }


    public String getNodeIdentifyingString(PELeaf leaf)
    {
	return "";
    }
}
