/*
 * Stand-in for com.ms.security.permissions.ThreadPermission of the Microsoft VM for Java: the grant of
 * thread and thread group access given to a class loader's classes.
 */
package com.ms.security.permissions;

public class ThreadPermission {

    private boolean unrestrictedThreadGroupAccess;

    public void setUnrestrictedThreadGroupAccess(boolean allowed) {
        unrestrictedThreadGroupAccess = allowed;
    }

    public String toString() {
        return "ThreadPermission[unrestrictedThreadGroupAccess=" + unrestrictedThreadGroupAccess + "]";
    }
}
