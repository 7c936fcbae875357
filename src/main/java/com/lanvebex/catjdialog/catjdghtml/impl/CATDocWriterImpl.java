/*
 * Holds the page type, form name and body class that a frame page's writer carries from rendering
 * to output. writeDocument passes the stored body class on to the inherited writer.
 */
package com.lanvebex.catjdialog.catjdghtml.impl;

import java.io.IOException;
import java.io.Writer;

/**
 * The document writer of a frame page. Type 0 is a full page posting back through its form;
 * type 1 is a page of frames, set by the renderer of the root dialog (renderDocumentRoot).
 */
public class CATDocWriterImpl extends com.lanvebex.catjdialog.catjdghtml.CATHTMLDocumentWriter
    implements com.lanvebex.catjdialog.catjdghtml.CATHTMLRootDef {

    private int _type;
    private String _formName;
    private String _bodyClass;

    public CATDocWriterImpl(int iType, String iFormName) {
        _type= iType;
        _formName= iFormName;
    }

    public int getType() {
        return _type;
    }

    public void setType(int iType) {
        _type= iType;
    }

    /**
     * Only type 1 counts as a frameset. Type 0 and any other value are treated as a full page.
     */
    protected boolean isFrameset() {
        return _type== 1;
    }

    public String getFormName() {
        return _formName;
    }

    /**
     * The body class is read only when writeDocument runs, so it must be set before that call; if
     * it is never set it stays null.
     */
    public void setBodyClass(String iClass) {
        _bodyClass= iClass;
    }

    public String getBodyClass() {
        return _bodyClass;
    }

    /** Writes the page collected, posting back to iAction, with the scripts under iScriptBase. */
    public void writeDocument(Writer iOut, String iTitle, String iScriptBase, String iAction) throws IOException {
        // Hands off to the inherited overload, adding the current body class.
        writeDocument(iOut, iTitle, iScriptBase, iAction, _bodyClass);
    }

}
