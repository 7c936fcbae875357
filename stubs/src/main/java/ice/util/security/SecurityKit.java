/*
 * Stand-in for ice.util.security.SecurityKit of the ICE browser library: runs a BoxedCode with
 * the library's own rights. A modern JVM runs the code without a browser sandbox, so the code is
 * simply run.
 */
package ice.util.security;

public final class SecurityKit {

    private SecurityKit() {
    }

    public static Object doPrivileged(BoxedCode code) {
        return code.run();
    }
}
