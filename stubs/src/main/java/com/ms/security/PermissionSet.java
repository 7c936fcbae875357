/*
 * Stand-in for com.ms.security.PermissionSet of the Microsoft VM for Java: the permissions
 * granted to the classes a SecurityClassLoader defines, fixed once built from a PermissionDataSet.
 */
package com.ms.security;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class PermissionSet {

    private final Map<Integer, Object> permissions;

    PermissionSet(Map<Integer, Object> permissions) {
        this.permissions = Collections.unmodifiableMap(new LinkedHashMap<Integer, Object>(permissions));
    }

    public String toString() {
        return "PermissionSet" + permissions.keySet();
    }
}
