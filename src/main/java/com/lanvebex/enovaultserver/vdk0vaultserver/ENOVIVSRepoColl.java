/*
 * Contract for a collection of storage repositories: list them, pick one at random, find the one
 * matching a document location, or test for emptiness.
 */
package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;

import java.util.Vector;

// Collection of ENOVIVSRepo instances
public interface ENOVIVSRepoColl
{
    Vector getVSRepoColl()
        throws ENOVIVaultError;

    ENOVIVSRepo getRandomVSRepo( );

    ENOVIVSRepo getVSRepoFromLocation( String ir_svAttachedDocLocation );

    boolean isEmpty();

    void refreshVSRepoCollFDS( );
}
