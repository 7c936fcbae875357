package com.lanvebex.pprnblcabase.notifications;

import com.lanvebex.catjdialog.CATHookupNotification;

/**
 * The $CATLogonNotification class deals with the Logon Notification
 * defining the adapter id notification.
 */
public class CATLogonNotification extends CATHookupNotification {

    protected String _adapterID = null;

    /**
     * Notification send when user was logged on .
     * @param object notification target object
     * @param adapterID the adapter unique id.
     */
    public CATLogonNotification(Object object,String adapterID) {
        // The target object goes to the hookup base class, while the adapter id is held here for
        // listeners and for equality.
        super(object);
        _adapterID = adapterID;   
    }

    /**
     * Return the adapter id.
     * @return a string representing the adapter id.
     */
    public String getAdapter() {
        return _adapterID;   
    }

    /**
     * Return true if notification is equal.
     * @param object Object to compare to.
     * @return true if equal false otherwise.
     */
    public boolean equals(Object object) {
        // The cast assumes the other object is a CATLogonNotification once the superclass check
        // passes, and a null adapter id here throws a NullPointerException.
        return super.equals(object) && _adapterID.equals(((CATLogonNotification)object).getAdapter()); 
    }

    /**
     * Returns an integer value for the object.
     * @See java.lang.Object#equals
     * @return an int value for the object.
     */
    public int hashCode() {
        // The adapter id adds to the superclass hash so notifications that differ only by adapter
        // usually land in different buckets; a null id adds zero.
        return super.hashCode() + (_adapterID==null?0:_adapterID.hashCode()); 
    }

}
