/*
 * Contract for resolving where an attached document file is stored, returned as a path string,
 * from its file name, vault ID, server host and port, attribute path, index and repository
 * collection.
 */
package com.lanvebex.enovaultserver.vdk0vaultserver;

public interface ENOVIStorageLocation
{
    String getSecuredStorageLocation
        (String   ir_svAttDocFileName,
                String   ir_svVaultID,
                String   ir_svVSHostName,
                int      ir_nvSrvLPort,
                String   ir_svAttPath,
                int      ir_nvAddressableObjIdx,
                ENOVIVSRepoColl ir_VPublicDirectoryColl
        );

    /**
     * Takes the same arguments as the secured variant but resolves a temporary location.
     */
    String getTmpStorageLocation
        (String   ir_svAttDocFileName,
                String   ir_svVaultID,
                String   ir_svVSHostName,
                int      ir_nvSrvLPort,
                String   ir_svAttPath,
                int      ir_nvAddressableObjIdx,
                ENOVIVSRepoColl ir_VPublicDirectoryColl
        );
}
