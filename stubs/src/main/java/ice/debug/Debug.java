/*
 * Stand-in for ice.debug.Debug of the ICE browser library: its trace and exception log, on
 * System.err, switched on by the settings ice.debug.trace and ice.debug.ex (system properties).
 */
package ice.debug;

public final class Debug {

    /** Whether exceptions are logged. */
    public static boolean ex = Boolean.getBoolean("ice.debug.ex");

    /** Whether trace messages are logged. */
    public static boolean trace = Boolean.getBoolean("ice.debug.trace");

    private Debug() {
    }

    public static void ex(Throwable t) {
        if (ex) {
            System.err.print("ICE: ");
            t.printStackTrace();
        }
    }

    public static void trace(String message) {
        if (trace) {
            System.err.println("ICE: " + message);
        }
    }

    public static void traceAsIs(String message) {
        if (trace) {
            System.err.println(message);
        }
    }
}
