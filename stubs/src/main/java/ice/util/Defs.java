/*
 * Stand-in for ice.util.Defs of the ICE browser library: typed access to the settings that the
 * ICE network code keeps as system properties.
 */
package ice.util;

public final class Defs {

    private Defs() {
    }

    public static String sysProperty(String key) {
        return System.getProperty(key);
    }

    public static String sysProperty(String key, String def) {
        return System.getProperty(key, def);
    }

    public static boolean sysPropertyBoolean(String key) {
        return sysPropertyBoolean(key, false);
    }

    /** "true" or "false" (any case); anything else gives the default. */
    public static boolean sysPropertyBoolean(String key, boolean def) {
        String v = System.getProperty(key);
        if (v == null) {
            return def;
        }
        v = v.trim();
        if (v.equalsIgnoreCase("true")) {
            return true;
        }
        if (v.equalsIgnoreCase("false")) {
            return false;
        }
        return def;
    }

    /** The value as an int; missing or not a number gives the default. */
    public static int sysPropertyInt(String key, int def) {
        String v = System.getProperty(key);
        if (v == null) {
            return def;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static void setSystemProperty(String key, String value) {
        if (value == null) {
            System.getProperties().remove(key);
        } else {
            System.setProperty(key, value);
        }
    }
}
