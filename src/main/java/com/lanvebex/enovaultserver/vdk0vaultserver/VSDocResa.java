/*
 * Records a lock reservation on a document: its object id, an optional server reference, lock
 * status, date, session, command id and location, plus a commit flag that starts true.
 * Construction fails with VAULT_E_INVALIDMETHODUSE when the document id is null. getHKey forwards
 * to the server reference, or returns null when there is none.
 */
package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;

public class VSDocResa
{
    ////////////////////////////////////////////////////////////////////////////
    // Members
    ////////////////////////////////////////////////////////////////////////////
    public  byte[]         _bvDocOId      = null;
    public  VSServerRef    _VSServerRef   = null;
    public  int            _nvLockStatus  = -1;
    public  VaultTimestamp _dvLockDate    = null;
    public  byte[]         _bvLockSession = null;
    public  byte[]         _bvCmdOId      = null;
    public  String         _svDocLocation = null;
    
    /**
     * True from construction; no constructor argument sets it, so callers change it through the
     * public field.
     */
    public  boolean        _isCommitted   = true;

    ////////////////////////////////////////////////////////////////////////////
    // Constructors
    ////////////////////////////////////////////////////////////////////////////
    public VSDocResa( byte[]           iDocOId, 
                      VSServerRef      iServerRef, // Can be null.
                      int              iLockStatus,
                      VaultTimestamp   iLockDate, 
                      byte[]           iLockSession,
                      byte[]           iCmdOId,
                      String           iDocLocation) throws ENOVIVaultError
    {
        VaultTrace.beginMethod("VSDocResa::VSDocResa()");
        
        Object l_tmp;        
     
        try 
        {
            // Only the document id is checked; every other argument, including a null iServerRef,
            // is stored as given.
            if ( null != iDocOId )
            {
                _bvDocOId      = iDocOId;
                _VSServerRef   = iServerRef;
                _nvLockStatus  = iLockStatus;
                _dvLockDate    = iLockDate;
                _bvLockSession = iLockSession;
                _bvCmdOId      = iCmdOId;
                _svDocLocation = iDocLocation;
            }
            else 
            {
                VaultTrace.println( "  ERROR: <VAULT_E_INVALIDMETHODUSE> Document OId not valuated!!!" );
                throw ( new ENOVIVaultError( "ERROR: <VAULT_E_INVALIDMETHODUSE> Document OId  not valuated!!!",
                                             ENOVIVaultError.VAULT_E_INVALIDMETHODUSE) );
            }
        }
        finally 
        {
            // The trace end is written whether the constructor completes or throws the error
            // above.
            VaultTrace.endMethod("VSDocResa::VSDocResa()");
        }
    }
    
    public String getHKey()
    {
        String l_return = null;
        // The constructor allows a null reference, so this returns null instead of throwing, and
        // callers must handle a null key.
        if(null != _VSServerRef)
        {
            l_return = _VSServerRef.getHKey();
        }
        else
        {
            l_return = null;
        }
        return(l_return);
    }    
}
// end of class VSDocResa
