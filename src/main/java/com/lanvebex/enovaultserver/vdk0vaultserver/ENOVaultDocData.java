/*
 * Holds one data item about a document: its external OId, a code saying which item it is, and the
 * item's value as a string.
 */
package com.lanvebex.enovaultserver.vdk0vaultserver;

public class ENOVaultDocData
{
    public byte[] _bvEXTOId;
    public int    _nvDataName;
    public String _svDataValue;

    /**
     * Allowed codes for _nvDataName.
     */
    public static final int EXTOID    = 1;
    public static final int STATUS    = 2;
    public static final int LOCATION  = 3;
    public static final int MIMETYPE  = 4;
    public static final String CREATED = "CREATED";
    public static final String UPDATED = "UPDATED";
    public static final String DELETED = "DELETED";


    /*
     * Constructors
     */
    public ENOVaultDocData(byte[] ai_bvEXTOId, int ai_nvDataName, String ai_svDataValue){
        // The -1 and null defaults are overwritten at once; the OId array is stored by reference,
        // not copied.
        this._bvEXTOId      = null;
        this._nvDataName    = -1;
        this._svDataValue   = null;
        this._bvEXTOId      = ai_bvEXTOId;
        this._nvDataName    = ai_nvDataName;
        this._svDataValue   = ai_svDataValue;
    }
}
