/*
 * Stand-in for com.ms.security.permissions.PropertyPermission of the Microsoft VM for Java: the grant of
 * system property access given to a class loader's classes.
 */
package com.ms.security.permissions;

public class PropertyPermission {

    private boolean unrestrictedAccess;

    public void allowUnrestrictedAccess(boolean allowed) {
        unrestrictedAccess = allowed;
    }

    public String toString() {
        return "PropertyPermission[unrestrictedAccess=" + unrestrictedAccess + "]";
    }
}
