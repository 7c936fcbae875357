/*
 * Holds one cache-manager option: whether cached data must always be revalidated. Its default is
 * kept in a system property under a private key. The constructor and resetToDefault both read that
 * property through initialize, so changing the default with setDefaultAlwaysRevalidate affects
 * only instances created or reset afterwards. equals and hashCode compare that single flag.
 */
package ice.net;

import ice.util.Defs;
import ice.util.Settings;

import java.io.Serializable;

/**
 * Settings for use with CacheManager objects
 */
public class CacheManagerSettings implements Serializable, Settings {
    // c-tor defaults
    private static final boolean ALWAYS_REVALIDATE_DEFAULT = false;
    // private property key
    private static final String ALWAYS_REVALIDATE_KEY = "ice.net.alwaysRevalidate";

    //
    // Members
    //
    // whether cached data must always be revalidated before use
    private boolean alwaysRevalidate;

    //
    // Constructors
    //

    public CacheManagerSettings() {
        // Starts from the current system-property default, which is false when the property is
        // unset.
        initialize();
    }

    //
    // Public Instance Methods
    //

    /**
     * Special case-version of equals() check
     */
    public boolean equals(Object obj) {
        // use instance vars to determine equality
        return (obj instanceof CacheManagerSettings)
                && ((CacheManagerSettings) obj).alwaysRevalidate == alwaysRevalidate;
    }

    /**
     * Hash code built from the member that equals compares
     */
    public int hashCode() {
        // Only two possible values, matching equals, so settings that compare equal always hash
        // alike.
        return alwaysRevalidate ? 1 : 0;
    }

    /**
     * Resets object to its default state
     *
     * @see ice.util.Settings#resetToDefault()
     */
    public void resetToDefault() {
        // Rereads the system property, discarding any value given earlier to setAlwaysRevalidate.
        initialize();
    }

    /**
     * @param alwaysRevalidate The alwaysRevalidate to set.
     */
    public void setAlwaysRevalidate(boolean alwaysRevalidate) {
        this.alwaysRevalidate = alwaysRevalidate;
    }

    //
    // Public Static Methods
    //

    /**
     * Sets default value for always revalidating cached data
     */
    static public void setDefaultAlwaysRevalidate(boolean expiry) {
        // Stores the flag as the text true or false; existing instances keep their value until
        // resetToDefault is called.
        Defs.setSystemProperty(ALWAYS_REVALIDATE_KEY, new Boolean(expiry).toString());
    }

    /**
     * Whether cached data must always be revalidated
     */
    public boolean shouldAlwaysRevalidate() {
        return alwaysRevalidate;
    }

    /**
     * Returns default setting for always revalidating cached data
     */
    static public boolean shouldDefaultAlwaysRevalidate() {
        return Defs.sysPropertyBoolean(ALWAYS_REVALIDATE_KEY, ALWAYS_REVALIDATE_DEFAULT);
    }

    /**
     * Returns the string representation of this object
     */
    public String toString() {
        return new StringBuffer().append("CacheManagerSettings [").append("alwaysRevalidate: ").append(
                alwaysRevalidate).append("]").toString();
    }

    //
    // Private Methods
    //

    /**
     * Sets the default values of member variables
     */
    private void initialize() {
        // Shared by the constructor and resetToDefault so both pick up the same default.
        alwaysRevalidate = shouldDefaultAlwaysRevalidate();
    }
}
