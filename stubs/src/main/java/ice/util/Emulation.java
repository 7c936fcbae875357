/*
 * Stand-in for ice.util.Emulation of the ICE browser library: the User-Agent the HTTP client
 * sends. The setting "http.agent" (the JDK's own name for it) overrides the default.
 */
package ice.util;

public final class Emulation {

    private Emulation() {
    }

    public static String getEmulatedUserAgent() {
        String agent = System.getProperty("http.agent");
        if (agent != null && agent.length() > 0) {
            return agent;
        }
        return "Mozilla/4.0 (compatible; ICEhttp; Java/" + System.getProperty("java.version") + ")";
    }
}
