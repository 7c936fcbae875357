/*
 * Stand-in for com.ms.security.permissions.FileIOPermission of the Microsoft VM for Java: the grant of
 * file access given to a class loader's classes.
 */
package com.ms.security.permissions;

public class FileIOPermission {

    private boolean canReadFromFileURLCodebase;

    public void setCanReadFromFileURLCodebase(boolean allowed) {
        canReadFromFileURLCodebase = allowed;
    }

    public String toString() {
        return "FileIOPermission[canReadFromFileURLCodebase=" + canReadFromFileURLCodebase + "]";
    }
}
