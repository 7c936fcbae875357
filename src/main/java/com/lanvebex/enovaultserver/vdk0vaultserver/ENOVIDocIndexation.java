/*
 * Declares a single callback that receives an enumeration of created documents to index.
 */
package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;

import java.util.Enumeration;

public interface ENOVIDocIndexation
{
    void index( Enumeration ai_CreatedDocs )
        throws ENOVIVaultError;
}
