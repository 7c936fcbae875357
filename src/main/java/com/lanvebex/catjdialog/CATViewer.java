/*
 * Holds the document URLs of a viewer and tells the display on each change; the array is copied in
 * and out, and null is stored as empty.
 */
package com.lanvebex.catjdialog;

/**
 * A dialog showing documents given by their URLs.
 */
public class CATViewer extends CATDialog {

    private String[] _documents= new String[0];

    public CATViewer(CATDialog iParent, String iName) {
        super(iParent, iName);
    }

    public String[] getDocuments() {
        return _documents.clone();
    }

    public void setDocuments(String[] iURLs) {
        _documents= iURLs== null ? new String[0] : iURLs.clone();
        sendNotification(CATPrivate._refreshUrl);
    }

}
