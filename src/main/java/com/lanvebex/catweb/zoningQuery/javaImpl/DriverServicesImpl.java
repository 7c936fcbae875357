/*
 * Stands in for the driver services with fixed answers. Every query returns null, an empty string
 * or zero, and every setter does nothing. The one exception is setText, which prints its argument
 * to standard output.
 */
package com.lanvebex.catweb.zoningQuery.javaImpl;

import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.DriverServicesIF;
import com.lanvebex.catweb.documents.Document;

import java.awt.Frame;
import java.util.Hashtable;

/**
 *  implement DriverServicesIF.
 *
 */
public class DriverServicesImpl implements DriverServicesIF {

    public void setContextualMenuLabel(MenuBarMenu label) {}

    /**
     * Returns null rather than an empty array, so callers that loop over the result need a null
     * check first.
     */
    public PELeaf[] getSelection() {
        return null;
    }

    public void setText(String iText) {
        // The text goes only to the console; nothing is shown in any window, since getFrame
        // returns null.
        System.out.println(iText);
    }

    public Document[] getListOfDocuments() {
        return null;
    }

    public Hashtable getMasterDocument() {
        return null;
    }

    /**
     * Always returns 0, whatever state the program is in.
     */
    public int getProductExplorer() {
        int val = 0;
        return val;
    }

    public Hashtable getIdentSelection() {
        return null;
    }

    public String getcurrentExtension() {
        return "";
    }

    public Frame getFrame() {
        return null;
    }

    public PEType getPETypeByName(String iTypeName) {
        return null;
    }

    public Document[] getDocumentSelection() {
        return null;
    }

    public void setWaitingCursor() {
    }

    public void setWaitingCursor(boolean iSetWaitCursor) {
    }

    public String getNodeIdentifyingString(PELeaf iPELeaf) {
        return "";
    }
}
