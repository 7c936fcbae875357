/*
 * Declares what the vault server's communication layer exposes to a session: the socket of the
 * request in progress and the two port numbers of that connection. Each method may fail with
 * ENOVIVaultError.
 */
package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;

import java.net.Socket;

//----------------------------------------------------------------------------
//
//  Interface IVSCom
//
//----------------------------------------------------------------------------

/**
 * Communication layer of the vault server, as seen by the session: the socket
 * of the request being served and its local and remote ports.
 */
public interface IVSCom
{
    /**
     * Socket of the request being served on the calling thread.
     */
    public Socket getSocketConnection()
        throws ENOVIVaultError;

    /**
     * Returns the local port of the current connection as a long.
     */
    public long getLocalPort()
        throws ENOVIVaultError;

    /**
     * Returns the remote peer's port of the current connection as a long.
     */
    public long getRemotePort()
        throws ENOVIVaultError;
}
