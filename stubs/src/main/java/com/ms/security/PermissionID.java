/*
 * Stand-in for com.ms.security.PermissionID of the Microsoft VM for Java: the ids of the
 * permission kinds of its security model.
 */
package com.ms.security;

public final class PermissionID {

    public static final int SYSTEM = 1;
    public static final int FILEIO = 2;
    public static final int NETIO = 3;
    public static final int THREAD = 4;
    public static final int PROPERTY = 5;
    public static final int EXEC = 6;
    public static final int REFLECTION = 7;
    public static final int PRINTING = 8;
    public static final int REGISTRY = 9;
    public static final int CLIENTSTORE = 10;
    public static final int UI = 11;

    private PermissionID() {
    }
}
