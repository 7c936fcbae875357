/*
 * Reads one environment variable, answering null for a null key rather than passing it to
 * System.getenv, which rejects null.
 */
package com.lanvebex.enovaultclientjava.jnivault;

/**
 * Access to the process environment.
 */
public class ENVAccess {

    /**
     * Returns the value of the environment variable <code>key</code>, or null
     * when it is not set.
     */
    public static String getEnv(String key) {
        if (null == key)
            return null;
        return System.getenv(key);
    }
}
