/*
 * Stand-in for netscape.security.PrivilegeManager, the privilege API of the Netscape browser's
 * Java sandbox. A modern JVM runs the code without that sandbox, so every privilege the code asks
 * for is granted: enabling and checking a privilege succeed. The principals of a class are its
 * codebase (where its class file was loaded from).
 * Note: the cryptix:cryptix:3.2.0 jar also holds a netscape.security package; this one comes first.
 */
package netscape.security;

import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;

public final class PrivilegeManager {

    private static final PrivilegeManager MANAGER = new PrivilegeManager();

    public static PrivilegeManager getPrivilegeManager() {
        return MANAGER;
    }

    /** Grants the named privilege to the caller: nothing holds it back on this JVM. */
    public static void enablePrivilege(String target) {
    }

    /** Gives back a privilege enabled before (the cryptix jar calls it): nothing to undo here. */
    public static void revertPrivilege(String target) {
    }

    /** Checks that the named privilege is enabled: always the case on this JVM. */
    public static void checkPrivilegeEnabled(String target) {
    }

    /** The principals of the class: its codebase, or none when the class has no known location. */
    public Principal[] getClassPrincipals(Class cl) {
        ProtectionDomain pd = cl.getProtectionDomain();
        CodeSource cs = pd == null ? null : pd.getCodeSource();
        URL location = cs == null ? null : cs.getLocation();
        if (location == null) {
            return new Principal[0];
        }
        return new Principal[] { new Principal(location) };
    }
}
