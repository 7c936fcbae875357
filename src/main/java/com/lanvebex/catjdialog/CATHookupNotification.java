/*
 * Wraps one object under the fixed notification name "Hookup", and receivers read the object back
 * with getObject.
 */
package com.lanvebex.catjdialog;

/**
 * A notification sent through the session hookup, carrying one object. All hookup notifications
 * of one class are equal, whatever object they carry.
 */
public class CATHookupNotification extends CATNotification {

    private Object _object;

    public CATHookupNotification(Object iObject) {
        super("Hookup");
        _object= iObject;
    }

    public Object getObject() {
        return _object;
    }

}
