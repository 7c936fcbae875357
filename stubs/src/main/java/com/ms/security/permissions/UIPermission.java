/*
 * Stand-in for com.ms.security.permissions.UIPermission of the Microsoft VM for Java: the grant of
 * user interface access given to a class loader's classes.
 */
package com.ms.security.permissions;

public class UIPermission {

    private boolean topLevelWindowCreationAllowed;

    public void setTopLevelWindowCreationAllowed(boolean allowed) {
        topLevelWindowCreationAllowed = allowed;
    }

    public String toString() {
        return "UIPermission[topLevelWindowCreationAllowed=" + topLevelWindowCreationAllowed + "]";
    }
}
