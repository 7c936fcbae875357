/*
 * Stand-in for com.ms.security.permissions.ReflectionPermission of the Microsoft VM for Java: to
 * which classes' public members reflection is granted.
 */
package com.ms.security.permissions;

public class ReflectionPermission {

    /** Public members of all classes. */
    public static final int ALL = 0x7;

    private int allowedPublicAccess;

    public void setAllowedPublicAccess(int access) {
        allowedPublicAccess = access;
    }

    public String toString() {
        return "ReflectionPermission[allowedPublicAccess=" + allowedPublicAccess + "]";
    }
}
