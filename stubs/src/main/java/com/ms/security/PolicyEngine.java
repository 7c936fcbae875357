/*
 * Stand-in for com.ms.security.PolicyEngine of the Microsoft VM for Java: asserts and checks the
 * permissions of its sandbox. A plain JVM runs the code without that sandbox, so no permission
 * needs asserting and none is refused: both calls return normally. The principal of a class is
 * its codebase (where its class file was loaded from).
 */
package com.ms.security;

import java.net.URL;
import java.security.CodeSource;
import java.security.Principal;
import java.security.ProtectionDomain;

public final class PolicyEngine {

    private PolicyEngine() {
    }

    /** Asserts the permission for the caller's frame: nothing to assert on this JVM. */
    public static void assertPermission(int permissionID) {
    }

    /** Checks the permission: this JVM has no Microsoft sandbox that could refuse it. */
    public static void checkPermission(int permissionID) {
    }

    /** The codebase principal of the class, or null when the class has no known location. */
    public static Principal getPrincipalOfClass(Class cl) {
        ProtectionDomain pd = cl.getProtectionDomain();
        CodeSource cs = pd == null ? null : pd.getCodeSource();
        final URL location = cs == null ? null : cs.getLocation();
        if (location == null) {
            return null;
        }
        return new Principal() {
            public String getName() {
                return location.toString();
            }

            public String toString() {
                return "codebase " + location;
            }
        };
    }
}
