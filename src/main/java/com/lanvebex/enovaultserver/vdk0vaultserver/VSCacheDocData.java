/*
 * Holds one document's OId, size and location; the int size is widened into the long field, and
 * the OId array is stored by reference, not copied.
 */
package com.lanvebex.enovaultserver.vdk0vaultserver;

public class VSCacheDocData {

    public byte[]   _bvOId = null;
    public long     _nvDocSize = 0;
    public String   _svDocLocation = null;

    public VSCacheDocData(byte[] p_ivOId, int p_ivDocSize, String p_svDocLocation)
    {
        _bvOId          = p_ivOId;
        _nvDocSize      = p_ivDocSize;
        _svDocLocation  = p_svDocLocation;
    }
}
