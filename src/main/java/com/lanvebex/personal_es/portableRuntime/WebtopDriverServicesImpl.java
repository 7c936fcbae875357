/*
 * Supplies the driver services placed in each data session's information table. Nearly every query
 * returns null, an empty string or zero. The only state is the display that setText writes to,
 * chosen with setPrinter and cleared with setDefaultPrinter.
 */
package com.lanvebex.personal_es.portableRuntime;

import com.lanvebex.catweb.base.util.MenuBarMenu;
import com.lanvebex.catweb.databackend.dataType.DisplayIF;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DriverServicesIF;
import com.lanvebex.catweb.databackend.resourcemanager.DriverServicesIF2;
import com.lanvebex.catweb.documents.Document;

import java.awt.Frame;
import java.util.Hashtable;

public class WebtopDriverServicesImpl implements DriverServicesIF, DriverServicesIF2 {

    /**
     * When null, setText messages go to the bookmark tree manager instead of a display.
     */
    DisplayIF currentDF = null;

    public void setText(String s) {
        if (currentDF == null) {
            BookmarkTreeManager.getInstance().displayMessage(s);
        } else {
            currentDF.print(s);
        }
    }

    /**
     * No selection is tracked, so callers receive null rather than an empty array.
     */
    public PELeaf[] getSelection() {
        return null;
    }

    public void setContextualMenuLabel(MenuBarMenu menu) {
    }

    public Document[] getListOfDocuments() {
        return null;
    }

    public Hashtable getMasterDocument() {
        return null;
    }

    public int getProductExplorer() {
        return 0;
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

    public PEType getPETypeByName(String s) {
        return null;
    }

    public Document[] getDocumentSelection() {
        return null;
    }

    public void setWaitingCursor() {
    }

    public void setWaitingCursor(boolean flag) {
    }

    public String getNodeIdentifyingString(PELeaf peleaf) {
        return "";
    }

    /**
     * Messages from setText go to this display until setDefaultPrinter resets it to null.
     */
    public void setPrinter(DisplayIF display) {
        currentDF = display;
    }

    public void setDefaultPrinter() {
        currentDF = null;
    }
}
