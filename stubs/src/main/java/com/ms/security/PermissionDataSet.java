/*
 * Stand-in for com.ms.security.PermissionDataSet of the Microsoft VM for Java: the permissions
 * being gathered for a class loader, one permission object per id, made into a PermissionSet.
 */
package com.ms.security;

import java.util.LinkedHashMap;
import java.util.Map;

public class PermissionDataSet {

    private final Map<Integer, Object> permissions = new LinkedHashMap<Integer, Object>();
    private Object codebase;
    private Object threadGroup;
    private ClassLoader reflectionLoader;

    /** Grants the permission object under its id, replacing an earlier one. */
    public void add(int permissionID, Object permission) {
        permissions.put(Integer.valueOf(permissionID), permission);
    }

    /** Ties the codebase-relative permissions to this codebase. */
    public void adjustForCodebase(Object codebase) {
        this.codebase = codebase;
    }

    /** Ties the thread permissions to this thread group. */
    public void adjustWithThreadGroup(Object threadGroup) {
        this.threadGroup = threadGroup;
    }

    /** Ties the reflection permissions to the classes of this loader. */
    public void adjustWithReflectionLoader(ClassLoader loader) {
        this.reflectionLoader = loader;
    }

    public PermissionSet toPermissionSet() {
        return new PermissionSet(permissions);
    }

    public String toString() {
        return "PermissionDataSet" + permissions.keySet() + " codebase=" + codebase
            + " threadGroup=" + threadGroup + " loader=" + reflectionLoader;
    }
}
