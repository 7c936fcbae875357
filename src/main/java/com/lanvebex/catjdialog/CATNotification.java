/*
 * Names an event and defines its identity by class and name, which lets callbacks match
 * notifications by value rather than by instance.
 */
package com.lanvebex.catjdialog;

/**
 * An event sent on a dialog. Two notifications are equal when they are of the same class and
 * have the same name, so a callback registered with one instance receives every equal instance.
 */
public class CATNotification {

    private String _name;

    public CATNotification(String iName) {
        _name= iName;
    }

    public String getName() {
        return _name;
    }

    public boolean equals(Object iOther) {
        // Comparing exact classes keeps a subclass instance from equaling a base instance of the
        // same name.
        if (iOther== null || iOther.getClass()!= getClass())
            return false;
        String other= ((CATNotification)iOther)._name;
        return _name== null ? other== null : _name.equals(other);
    }

    public int hashCode() {
        // Hashes the class and the name, consistent with equals, so notifications work as
        // Hashtable keys.
        return getClass().hashCode()+ (_name== null ? 0 : _name.hashCode());
    }

    public String toString() {
        return CATPrivate.getShortClassName(getClass())+ "("+ _name+ ")";
    }

}
