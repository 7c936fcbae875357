/*
 * Holds two cookie manager options, the expiration buffer and private-cookie persistence, and
 * seeds them from system properties read through Defs when created or reset. The static setters
 * change those system properties, so they affect later instances and resets but not values already
 * held. Equality and hashing depend only on the two flags.
 */
package ice.net;

import ice.util.Defs;
import ice.util.Settings;

import java.io.Serializable;

public class CookieManagerSettings implements Serializable, Settings {
    private static final String COOKIE_EXPIRATION_BUFFER_ENABLED_KEY = "ice.net.cookieExpirationBufferEnabled";
    private static final boolean COOKIE_EXPIRATION_BUFFER_ENABLED_DEFAULT = false;
    private static final String PERSIST_PRIVATE_COOKIES_KEY = "ice.net.persistPrivateCookies";
    private static final boolean PERSIST_PRIVATE_COOKIES_DEFAULT = true;
    private boolean cookieExpirationBufferEnabled;
    private boolean persistPrivateCookies;

    public CookieManagerSettings() {
        this.initialize();
    }

    public boolean equals(Object obj) {
        return obj instanceof CookieManagerSettings
                && ((CookieManagerSettings) obj).cookieExpirationBufferEnabled == this.cookieExpirationBufferEnabled
                && ((CookieManagerSettings) obj).persistPrivateCookies == this.persistPrivateCookies;
    }

    public int hashCode() {
        // Packs the two flags into a distinct value from 0 to 3.
        return (this.cookieExpirationBufferEnabled ? 2 : 0) + (this.persistPrivateCookies ? 1 : 0);
    }

    public boolean isCookieExpirationBufferEnabled() {
        return this.cookieExpirationBufferEnabled;
    }

    public static boolean isDefaultCookieExpirationBufferEnabled() {
        boolean enabled = Defs.sysPropertyBoolean("ice.net.cookieExpirationBufferEnabled", false);
        return enabled;
    }

    public void resetToDefault() {
        this.initialize();
    }

    public void setCookieExpirationBufferEnabled(boolean state) {
        this.cookieExpirationBufferEnabled = state;
    }

    public static void setDefaultCookieExpirationBufferEnabled(boolean state) {
        // Stores the flag as the string true or false.
        Defs.setSystemProperty("ice.net.cookieExpirationBufferEnabled", (new Boolean(state)).toString());
    }

    public static void setDefaultPersistPrivateCookies(boolean state) {
        Defs.setSystemProperty("ice.net.persistPrivateCookies", (new Boolean(state)).toString());
    }

    public void setPersistPrivateCookies(boolean state) {
        this.persistPrivateCookies = state;
    }

    public static boolean shouldDefaultPersistPrivateCookies() {
        boolean shouldPersist = Defs.sysPropertyBoolean("ice.net.persistPrivateCookies", true);
        return shouldPersist;
    }

    public boolean shouldPersistPrivateCookies() {
        return this.persistPrivateCookies;
    }

    public String toString() {
        return "CookieManagerSettings [" + "cookieExpirationBufferEnabled: "
                + this.cookieExpirationBufferEnabled + ", "
                + "persistPrivateCookies: " + this.persistPrivateCookies + "]";
    }

    /**
     * Shared by the constructor and resetToDefault, so both pick up the current system-property
     * defaults.
     */
    private void initialize() {
        this.cookieExpirationBufferEnabled = isDefaultCookieExpirationBufferEnabled();
        this.persistPrivateCookies = shouldDefaultPersistPrivateCookies();
    }
}
