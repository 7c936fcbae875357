/*
 * Holds a document's required attributes (object ids, name, description, MIME type, location,
 * size, origin of the original file, timestamps and status) as public fields read and written
 * directly. It is filled either from separate values or from a client-side ENOVIDocMandAttHolder.
 * The two constructors differ in what they fill: only the copy constructor sets
 * _nvLastContentModif, and neither sets _nvLockStatus.
 */
package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIDocMandAttHolder;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;

public class VSDocMandAttHolder
{
    ////////////////////////////////////////////////////////////////////////////
    // Members
    ////////////////////////////////////////////////////////////////////////////
    public  byte[]           _bvOId              = null;
    public  VaultTimestamp   _dvCreationTimestamp= null;
    public  VaultTimestamp   _dvLastModTimestamp = null;
    public  String           _svName             = null;
    public  String           _svDescription      = null;
    public  String           _svMimeType         = null;
    public  String           _svLocation         = null;
    /**
     * -1 until a constructor sets it; the copy constructor leaves it at -1 when its source is
     * null.
     */
    public  int              _nvSize             = -1;
    public  String           _svOriginalName     = null;
    public  String           _svOriginalPath     = null;
    public  String           _svOriginalHost     = null;
    public  byte[]           _bvAttDocVersOId    = null;
    public  byte[]           _bvEXTOId           = null;
    public  int              _nvStatus           = -1;
    /**
     * Neither constructor assigns this field, so it stays -1 unless a caller sets it directly.
     */
    public  int              _nvLockStatus       = -1;
    /**
     * Stays 0 unless the object is built from an ENOVIDocMandAttHolder.
     */
    public  long             _nvLastContentModif = 0;

    ////////////////////////////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////////////////////////////
    public VSDocMandAttHolder ( byte[]          iOId, 
                                String          iName, 
                                String          iDescription, 
                                String          iMimeType,
                                String          iLocation,
                                int             iSize,
                                String          iOriginalName,
                                String          iOriginalPath,
                                String          iOriginalHost,
                                VaultTimestamp  iCreationTimestamp,
                                VaultTimestamp  iLastModTimestamp,
                                byte[]          iAttDocVersOId,
                                byte[]          iEXTOId,
                                int             iStatus )
    {
        // Every argument is stored as given, with no checks. The arrays and timestamps are the
        // caller's objects, so later changes to them show through here.
        VaultTrace.beginMethod("VSDocMandAttHolder::VSDocMandAttHolder()");
     
        _bvOId              = iOId;
        _svName             = iName;
        _svDescription      = iDescription;
        _svMimeType         = iMimeType;
        _svLocation         = iLocation;
        _nvSize             = iSize;
        _svOriginalName     = iOriginalName;
        _svOriginalPath     = iOriginalPath;
        _svOriginalHost     = iOriginalHost;
        _dvCreationTimestamp= iCreationTimestamp;
        _dvLastModTimestamp = iLastModTimestamp;
        _bvAttDocVersOId    = iAttDocVersOId;
        _bvEXTOId           = iEXTOId;
        _nvStatus           = iStatus;
                
        VaultTrace.endMethod("VSDocMandAttHolder::VSDocMandAttHolder()");
    }
    
    
    public VSDocMandAttHolder ( ENOVIDocMandAttHolder iENOVIDocMandAttHolder )
    {
        VaultTrace.beginMethod("VSDocMandAttHolder::VSDocMandAttHolder(ENOVIDocMandAttHolder)");
        
        // A null source leaves every field at its default (-1 for size, status and lock status, 0
        // for _nvLastContentModif, null otherwise) and only traces an error rather than throwing.
        if (null != iENOVIDocMandAttHolder)
        {
            _bvOId              = iENOVIDocMandAttHolder._bvOId;
            _svName             = iENOVIDocMandAttHolder._svName;
            _svDescription      = iENOVIDocMandAttHolder._svDescription;
            _svMimeType         = iENOVIDocMandAttHolder._svMimeType;
            _svLocation         = iENOVIDocMandAttHolder._svLocation;
            _nvSize             = iENOVIDocMandAttHolder._nvSize;
            _svOriginalName     = iENOVIDocMandAttHolder._svOriginalName;
            _svOriginalPath     = iENOVIDocMandAttHolder._svOriginalPath;
            _svOriginalHost     = iENOVIDocMandAttHolder._svOriginalHost;
            // The timestamps are wrapped in new VaultTimestamp objects built from the source's
            // values, while the byte arrays and strings are assigned as the same references.
            _dvCreationTimestamp= new VaultTimestamp(iENOVIDocMandAttHolder._dvCreationTimestamp);
            _dvLastModTimestamp = new VaultTimestamp(iENOVIDocMandAttHolder._dvLastModTimestamp);
            _bvAttDocVersOId    = iENOVIDocMandAttHolder._bvAttDocVersOId;
            _bvEXTOId           = iENOVIDocMandAttHolder._bvEXTOId;
            _nvStatus           = iENOVIDocMandAttHolder._nvStatus;         
            _nvLastContentModif = iENOVIDocMandAttHolder._nvLastContentModif;
        }
        else
        {
            VaultTrace.println("ERROR: iENOVIDocMandAttHolder is null!!!");
        }

        VaultTrace.endMethod("VSDocMandAttHolder::VSDocMandAttHolder(ENOVIDocMandAttHolder)");
    }
}
// end of class VSDocMandAttHolder
