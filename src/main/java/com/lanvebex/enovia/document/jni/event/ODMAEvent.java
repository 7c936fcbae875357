/*
 * Carries an ODMA action to listeners as the action command string, plus the document number and
 * format read from a properties table.
 */
package com.lanvebex.enovia.document.jni.event;

import java.util.Hashtable;

/**
 * ODMAEvent
 */

public class ODMAEvent extends java.util.EventObject {
	private String DocID;
	private String format;
    private String param = null;

    public ODMAEvent(Object source, String s, Hashtable props) {
        super(source);
        // props must not be null, and a missing key leaves DocID or format null.
        DocID = (String)props.get("DOCUMENT_NUMBER");
        format = (String)props.get("DOCUMENT_FORMAT");
        param = s;
    }

    public String getDocID() {
        return DocID;
    }
    public String getFormat() {
		return format;
    }
    public String getActionCommand() {
        return param;
    }
}
