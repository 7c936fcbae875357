/*
 * Keeps an ordered log of recorded entries. addEvent appends a user event and recordWidgetCheck
 * appends a property check, each under the widget path that CATDialog.getPath gives at the time of
 * the call. getEntries returns the live Vector itself, so a caller also sees entries added later.
 */
package com.lanvebex.catjdialog;

import java.util.Vector;

/**
 * Records the user events and widget checks of a session, in order, so that a session can be
 * replayed and checked. A session records while it holds a CATRecord under SESSION_PROPERTY.
 */
public class CATRecord {

    public static final String SESSION_PROPERTY= "CATJDialogRecord";

    private Vector _entries= new Vector();

    /** One recorded entry: the widget path, the event or checked property, and the values. */
    public static class Entry {
        public String _path;
        public String _name;
        public Object[] _values;
        /**
         * True for entries added by recordWidgetCheck, false for those added by addEvent.
         */
        public boolean _check;

        Entry(String iPath, String iName, Object[] iValues, boolean iCheck) {
            _path= iPath;
            _name= iName;
            _values= iValues;
            _check= iCheck;
        }
    }

    public void addEvent(CATDialog iWidget, String iEvent, Object[] iArguments) {
        _entries.addElement(new Entry(iWidget.getPath(), iEvent, iArguments, false));
    }

    public void recordWidgetCheck(CATDialog iWidget, String iProperty, Object iValue) {
        _entries.addElement(new Entry(iWidget.getPath(), iProperty, new Object[] { iValue }, true));
    }

    public Vector getEntries() {
        return _entries;
    }

}
