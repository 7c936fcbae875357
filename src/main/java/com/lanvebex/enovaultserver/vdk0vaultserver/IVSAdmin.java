/*
 * Administration contract for a vault server: shutdown, getting and setting the trace level,
 * reloading properties, switching online or offline, and reading the properties.
 */
package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultProperties;

public interface IVSAdmin
{
    /**
     * Option values for shutdown; like all interface fields, they are implicitly public static
     * final.
     */
    public static int SHUTDOWN_IMMEDIATE    = 1;
    public static int SHUTDOWN_NOTIMMEDIATE = 2;

    public void shutdown( int ai_nvoption )
        throws ENOVIVaultError;

    public int setVSTraceLevel( int ai_nvTraceLevel )
        throws ENOVIVaultError;

    public int getVSTraceLevel()
        throws ENOVIVaultError;

    public void reloadProperties()
        throws ENOVIVaultError;

    public void onLine()
        throws ENOVIVaultError;

    public void offLine()
        throws ENOVIVaultError;

    public ENOVIVaultProperties getIVaultProperties()
        throws ENOVIVaultError;
}
