package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.jnivault.FILEServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;

/**
 * A vault document whose attributes are read and written through per-session object views.
 * getReadObjectView and getWriteObjectView return the instance whose fields are actually used, so
 * most accessors read or write fields of that view rather than of this object.
 */
public class VSDocument
  implements IVSDocument
{
  protected String _svOId = null;
  protected byte[] _OId = null;
  protected byte[] _AttDocVersOId = null;
  protected byte[] _EXTOId = null;
  protected int _nvStatus = -1;
  protected int _nvLockStatus = -1;
  protected VaultTimestamp _dvCreationTimestamp = null;
  protected VaultTimestamp _dvLastModTimestamp = null;
  protected String _svName = null;
  protected String _svDescription = null;
  protected String _svMimeType = null;
  protected String _svLocation = null;
  protected int _nvSize = 0;
  protected String _svOriginalName = null;
  protected String _svOriginalPath = null;
  protected String _svOriginalHost = null;
  protected long _nvLastContentModif = 0L;
  protected boolean _isDB2DLFile = false;
  protected String _svDB2DLLocation = null;
  protected IVSSession _IVSSession = null;
  protected boolean _IsNotMutable = false;

  /**
   * Clears the not-mutable flag. Nothing in this class sets it back to true.
   */
  public synchronized void enableMutability()
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::enableMutability");

    try {
      _IsNotMutable = false;

    } finally {
      VaultTrace.endMethod("VSDocument::enableMutability");
    }
  }

  public synchronized int getStatus(byte[] userSessionOId)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::getStatus(byte[])");
    Object Lock = null;

    try {

      return (this.getReadObjectView(userSessionOId))._nvStatus;

    } catch(ENOVIVaultError VaultErr) {
      // A deleted document is reported as status 3 instead of failing. Callers therefore get a
      // status for documents that have disappeared, while every other error is logged and
      // rethrown.
      if (ENOVIVaultError.VAULT_E_NOVAULTDOCUMENT_DELETED ==
          VaultErr.getCode()) {
        VaultTrace.println("  WARNING: getReadObjectView failed!");
        VaultTrace.println("  WARNING: ENOVIVaultError exception: <" +
                           VaultErr.getMessage() + ">");
        return 3; // status deleted
      } else {
        VaultTrace.println("  ERROR: getReadObjectView failed!");
        VaultTrace.println("  ERROR: ENOVIVaultError exception: <" +
                           VaultErr.getMessage() + ">");
        throw(VaultErr);
      }
    } finally {
      VaultTrace.endMethod("VSDocument::getStatus(byte[])");
    }
  }


  public synchronized void setStatus(byte[] userSessionOId, int nvStat)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::setStatus(byte[], int)");
    Object Lock = null;

    try {
      // Update the Write Object View
      (this.getWriteObjectView(userSessionOId, nvStat))._nvStatus = nvStat;

    } finally {
      VaultTrace.endMethod("VSDocument::setStatus(byte[], int)");
    }
  }



  public synchronized void lock(byte[] userSessionOId, int nvLockStatus)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::lock(byte[], int)");
    try {
      VaultTrace.println("  UserSessionOId: <" +
                         VaultServices.seqToString(userSessionOId) + ">");
      VaultTrace.println("  DocumentOId   : <" + _svOId + ">");
      // Stored directly on this object, not on a write view. getLockStatus reads the field from
      // the read view.
      _nvLockStatus = nvLockStatus;
    } finally {
      VaultTrace.endMethod("VSDocument::lock(byte[], int)");
    }
  }


  public synchronized void unLock(byte[] userSessionOId)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::unLock(byte[])");
    try {
      VaultTrace.println("  UserSessionOId: <" +
                         VaultServices.seqToString(userSessionOId) + ">");
      VaultTrace.println("  DocumentOId   : <" + _svOId + ">");
    } finally {
      VaultTrace.endMethod("VSDocument::unLock(byte[])");
    }
  }

  public synchronized int getLockStatus(byte[] userSessionOId)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::getLockStatus(byte[])");
    Object Lock = null;
    try {
      return (this.getReadObjectView(userSessionOId))._nvLockStatus;
    } finally {
      VaultTrace.endMethod("VSDocument::getLockStatus(byte[])");
    }
  }


  public synchronized VaultTimestamp getCreationTimestamp(byte[] userSessionOId)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::getCreationTimestamp(byte[])");
    Object Lock1 = null;
    Object Lock2 = null;
    Object Lock3 = null;
    Object Lock4 = null;

    try {

      VSDocument VsDoc = null;
      // On a cache server with document refresh enabled, refresh is switched off just for this
      // read. The finally block turns it back on even when the read throws, so the session flag is
      // always restored.
      IVSUserSession IVSUSession =
          ((IVSUserSessionFactory)this._IVSSession).getIVSUserSession(userSessionOId);
      if ((true == IVSUSession.isVaultCacheServer()) &&
          (true == IVSUSession.isRefreshDocForCacheEnabled())) {
        IVSUSession.disableRefreshDocForCache();
        try {
          VsDoc = this.getReadObjectView(userSessionOId);
        } finally {
          IVSUSession.enableRefreshDocForCache();
        }
      } else {
        VsDoc = this.getReadObjectView(userSessionOId);
      }
      return VsDoc._dvCreationTimestamp;

    } finally {
      VaultTrace.endMethod("VSDocument::getCreationTimestamp(byte[])");
    }
  }



  public synchronized VaultTimestamp getLastModTimestamp(byte[] userSessionOId)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::getLastModTimestamp(byte[])");
    Object Lock = null;

    try {
      return (this.getReadObjectView(userSessionOId))._dvLastModTimestamp;
    } finally {
      VaultTrace.endMethod("VSDocument::getLastModTimestamp(byte[])");
    }
  }



  public synchronized byte[] getAttDocVersOId(byte[] userSessionOId)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::getAttDocVersOId(byte[])");
    Object Lock = null;

    try {
      return (this.getReadObjectView(userSessionOId))._AttDocVersOId;
    } finally {
      VaultTrace.endMethod("VSDocument::getAttDocVersOId(byte[])");
    }
  }

  public synchronized byte[] getEXTOId(byte[] userSessionOId)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::getEXTOId(byte[])");
    Object Lock = null;

    try {
      return (this.getReadObjectView(userSessionOId))._EXTOId;
    } finally {
      VaultTrace.endMethod("VSDocument::getEXTOId(byte[])");
    }
  }

  public synchronized String getName(byte[] userSessionOId)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::getName(byte[])");
    Object Lock = null;

    try {
      return (this.getReadObjectView(userSessionOId))._svName;
    } finally {
      VaultTrace.endMethod("VSDocument::getName(byte[])");
    }
  }

  public synchronized String getDescription(byte[] userSessionOId)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::getDescription(byte[])");
    Object Lock = null;

    try {
      return (this.getReadObjectView(userSessionOId))._svDescription;
    } finally {
      VaultTrace.endMethod("VSDocument::getDescription(byte[])");
    }
  }


  public synchronized int getSize(byte[] userSessionOId)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::getSize(byte[])");
    try {
      return this.getNSSize(userSessionOId);
    } finally {
      VaultTrace.endMethod("VSDocument::getSize(byte[])");
    }
  }
  
  /**
   * Not synchronized, so it can be called from getSize, which is synchronized. On a vault cache
   * server it returns the stored size unchanged. Otherwise it asks the data source for the size of
   * the attached file. When that size is non-negative and differs from the stored one, the view's
   * size and LastModTimestamp are both updated. For example, with a stored size of 100: a disk
   * size of 120 returns 120 and sets the timestamp to now, while a disk size of -1 returns 100 and
   * changes nothing.
   */
  public int getNSSize(byte[] userSessionOId)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::getNSSize(byte[])");
    Object Lock5 = null;
    Object Lock1 = null;
    Object Lock2 = null;
    Object Lock3 = null;
    Object Lock4 = null;
    
    int nvSize=0;
    try {
      // information must be directly taken from the Document if it is physically
      // present on disk ...
    		
      VSDocument VsDoc = this.getNSReadObjectView(userSessionOId);
      IVSUserSession IVSUSession =
          ((IVSUserSessionFactory)this._IVSSession).getIVSUserSession(userSessionOId);
      
      IVSDataSource IVSStgDS = IVSUSession.getIVSDataSource();

      if(true == IVSUSession.isVaultCacheServer()) {
          nvSize = VsDoc._nvSize; 

      } else {
          if (null != VsDoc._svLocation) {
              nvSize = IVSStgDS.getAttDocSize(VsDoc._svLocation, this);
  
              // A negative size from the data source is never stored. An equal size leaves the
              // timestamp alone, so repeated size queries do not count as modifications.
              if ((nvSize >= 0) && (nvSize != VsDoc._nvSize)) {
                  VsDoc._nvSize = nvSize;
                  VsDoc._dvLastModTimestamp = new VaultTimestamp(System.currentTimeMillis());
                  
              } else {
                  // If the file disappeared while we verify its size, do not reset our size to -1...
                  nvSize = VsDoc._nvSize; 
              }
          } else {
              // A document without a location reports size 0. No file lookup is made in that case.
              nvSize = 0;
              VaultTrace.println("  VSDocument::getSize: No attached document.");
          }
      }
      return nvSize;
    } finally {
      VaultTrace.endMethod("VSDocument::getNSSize(byte[])");
    }
  }

  public synchronized long getCKSum(byte[] userSessionOId)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::getCKSum(byte[])");
    Object Lock = null;
    Object B1 = null;
    Object B2 = null;
    long CKSum = 0;
    try {
      String svLoc = this.getNSLocation(userSessionOId);

      // With no location the checksum stays 0. A document without a file cannot be told apart from
      // one whose checksum is 0.
      if (null != svLoc) {
        // Retrieve the CKSum
        CKSum = FILEServices.getCKSum(svLoc);
      }
      return CKSum;

    } finally {
      VaultTrace.endMethod("VSDocument::getCKSum(byte[])");
    }
  }


  public synchronized String getMimeType(byte[] userSessionOId)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::getMimeType(byte[])");
    Object Lock = null;
    try {
      return (this.getReadObjectView(userSessionOId))._svMimeType;
    } finally {
      VaultTrace.endMethod("VSDocument::getMimeType(byte[])");
    }
  }


  public synchronized String getLocation(byte[] userSessionOId)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::getLocation(byte[])");
    try {
      
      return this.getNSLocation(userSessionOId);
      
    } finally {
      VaultTrace.endMethod("VSDocument::getLocation(byte[])");
    }
  }
  
  /**
   * Not synchronized, so it can be called from getLocation and getCKSum. The DB2 Data Link path is
   * returned only when Data Links are in use and this object's location equals the view's
   * location. In that case the path is stored on the view and the view is flagged as a Data Link
   * file.
   */
  public String getNSLocation(byte[] userSessionOId)
      throws ENOVIVaultError
    {
      VaultTrace.beginMethod("VSDocument::getNSLocation(byte[])");
      Object Lock1 = null;
      
      try {
      	
        VSDocument VsDoc = this.getNSReadObjectView(userSessionOId);
              
        // Get path for the DB2 Data Link file
        if ((true == this.isDB2DATALINKUsed()) &&
            (null != _svLocation) && (null != VsDoc._svLocation) &&
            (true == _svLocation.equals(VsDoc._svLocation))) {
          Object Lock2 = null;
          Object Lock3 = null;
          Object Lock4 = null;
          VsDoc._svDB2DLLocation = 
            ((IVSUserSessionFactory)this._IVSSession).getIVSUserSession(userSessionOId).getIVSDataSource().getDLUrlPath(VsDoc._OId);
          VsDoc._isDB2DLFile = true;
          return VsDoc._svDB2DLLocation;
         
        } else {
          // The literal string "null" is treated as no location. It is normalized to a real null
          // on the view, the same way setLocation stores it.
          if ((null != VsDoc._svLocation) &&
          (true == VsDoc._svLocation.equals("null"))) {
            VsDoc._svLocation = null;
          }
          return VsDoc._svLocation;  
        }
      } finally {
        VaultTrace.endMethod("VSDocument::getNSLocation(byte[])");
      }
    }
  

  public synchronized String getOriginalName(byte[] userSessionOId)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::getOriginalName(byte[])");
    Object Lock = null;

    try {
      return (this.getReadObjectView(userSessionOId))._svOriginalName;
    } finally {
      VaultTrace.endMethod("VSDocument::getOriginalName(byte[])");
    }
  }


  public synchronized String getOriginalPath(byte[] userSessionOId)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::getOriginalPath(byte[])");
    Object Lock = null;

    try {
      return (this.getReadObjectView(userSessionOId))._svOriginalPath;
    } finally {
      VaultTrace.endMethod("VSDocument::getOriginalPath(byte[])");
    }
  }


  public synchronized String getOriginalHost(byte[] userSessionOId)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::getOriginalHost(byte[])");
    Object Lock = null;

    try {
      return (this.getReadObjectView(userSessionOId))._svOriginalHost;
    } finally {
      VaultTrace.endMethod("VSDocument::getOriginalHost(byte[])");
    }
  }

  public synchronized VSDocMandAttHolder getMandAtt(byte[] userSessionOId)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::getMandAtt(byte[])");
    Object Lock1 = null;
    Object Lock2 = null;
    try {
      VSDocument VsDoc = this.getReadObjectView(userSessionOId);
      VSDocMandAttHolder VSDocMAH = new VSDocMandAttHolder(
                                        VsDoc._OId,
                                        VsDoc._svName,
                                        VsDoc._svDescription,
                                        VsDoc._svMimeType,
                                        VsDoc._svLocation,
                                        VsDoc._nvSize,
                                        VsDoc._svOriginalName,
                                        VsDoc._svOriginalPath,
                                        VsDoc._svOriginalHost,
                                        VsDoc._dvCreationTimestamp,
                                        VsDoc._dvLastModTimestamp,
                                        VsDoc._AttDocVersOId,
                                        VsDoc._EXTOId,
                                        VsDoc._nvStatus);
      // These two values are not constructor arguments, so they are copied separately after the
      // holder is built. Without these lines they would keep the holder's defaults.
      VSDocMAH._nvLastContentModif = VsDoc._nvLastContentModif;
      VSDocMAH._nvLockStatus = VsDoc._nvLockStatus;

      return VSDocMAH;

    } finally {
      VaultTrace.endMethod("VSDocument::getMandAtt(byte[])");
    }
  }


  /**
   * Copies the holder's mandatory attributes onto the write view. The location, lock status and
   * last content modification are not taken from the holder. The holder's LastModTimestamp is
   * ignored and replaced by the current time.
   */
  public synchronized void setMandAtt(byte[] userSessionOId,
                                      VSDocMandAttHolder VSDocMAH)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::setMandAtt");
    Object Lock = null;

    try {

      // Update the Write Object View
      VSDocument VsDoc = this.getWriteObjectView(userSessionOId, 2);
      VsDoc._OId                 = VSDocMAH._bvOId;
      VsDoc._EXTOId              = VSDocMAH._bvEXTOId;
      VsDoc._svName             = VSDocMAH._svName;
      VsDoc._svDescription     = VSDocMAH._svDescription;
      VsDoc._svMimeType         = VSDocMAH._svMimeType;
      VsDoc._nvSize              = VSDocMAH._nvSize;
      VsDoc._svOriginalName     = VSDocMAH._svOriginalName;
      VsDoc._svOriginalPath     = VSDocMAH._svOriginalPath;
      VsDoc._svOriginalHost     = VSDocMAH._svOriginalHost;
      VsDoc._dvCreationTimestamp = VSDocMAH._dvCreationTimestamp;
      VsDoc._AttDocVersOId       = VSDocMAH._bvAttDocVersOId;
      VsDoc._nvStatus            = VSDocMAH._nvStatus;
      // Set the LastModTimestamp to the current timestamp
      VsDoc._dvLastModTimestamp =
          new VaultTimestamp(System.currentTimeMillis());

      VaultTrace.println("  INFO: LastModTimestamp updated: <" +
                         VsDoc._dvLastModTimestamp + ">");

    } finally {
      VaultTrace.endMethod("VSDocument::setMandAtt");
    }
  }

  public synchronized void setEXTOId(byte[] userSessionOId,
                                     byte[] EXTOId)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::setEXTOId(byte[], byte[])");
    Object Lock = null;

    try {
      // Each attribute setter works the same way. It updates the write view and stamps it with the
      // current time. On a cache server with refresh enabled, it then repeats the change on the
      // cached session's document, looked up by this object's _OId.
      VSDocument VsDoc = this.getWriteObjectView(userSessionOId, 2);
      VsDoc._EXTOId = EXTOId;
      // Set the LastModTimestamp to the current timestamp
      VsDoc._dvLastModTimestamp =
          new VaultTimestamp(System.currentTimeMillis());
 
      Object B1 = null;
      Object B2 = null;
      // update the original object on the main server
      IVSUserSession IVSUSession =
        ((IVSUserSessionFactory)this._IVSSession).getIVSUserSession(userSessionOId);
      // The change is only forwarded while refresh is enabled. During getCreationTimestamp on a
      // cache server refresh is off, so a setter called then changes only the local view.
      if ((true == IVSUSession.isVaultCacheServer()) &&
          (true == IVSUSession.isRefreshDocForCacheEnabled())) {
        Object B3 = null;
        Object B4 = null;
        IVSUSession.getCachedUserSession().getDocument(_OId).setEXTOId(EXTOId);
      }

      VaultTrace.println("  INFO: LastModTimestamp updated: <" +
                         VsDoc._dvLastModTimestamp + ">");

    } finally {
      VaultTrace.endMethod("VSDocument::setEXTOId(byte[], byte[])");
    }
  }

  // Set the name of the document
  public synchronized void setName(byte[] userSessionOId,
                                      String svName)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::setName(byte[], String)");
    Object Lock = null;

    try {
      // Update the Write Object View
      VSDocument VsDoc = this.getWriteObjectView(userSessionOId, 2);
      VsDoc._svName = svName;
      // Set the LastModTimestamp to the current timestamp
      VsDoc._dvLastModTimestamp =
          new VaultTimestamp(System.currentTimeMillis());
      
      Object B1 = null;
      Object B2 = null;
      // update the original object on the main server
      IVSUserSession IVSUSession =
        ((IVSUserSessionFactory)this._IVSSession).getIVSUserSession(userSessionOId);
      if ((true == IVSUSession.isVaultCacheServer()) &&
          (true == IVSUSession.isRefreshDocForCacheEnabled())) {
        Object B3 = null;
        Object B4 = null;
        IVSUSession.getCachedUserSession().getDocument(_OId).setName(svName);
      }

      VaultTrace.println("  INFO: LastModTimestamp updated: <" +
                         VsDoc._dvLastModTimestamp + ">");

    } finally {
      VaultTrace.endMethod("VSDocument::setName(byte[], String)");
    }
  }

  // Set the description of the document
  public synchronized void setDescription(byte[] userSessionOId,
                                             String svDescription)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::setDescription(byte[], String)");
    Object Lock = null;

    try {
      // Update the Write Object View
      VSDocument VsDoc = this.getWriteObjectView(userSessionOId, 2);
      VsDoc._svDescription = svDescription;
      // Set the LastModTimestamp to the current timestamp
      VsDoc._dvLastModTimestamp =
          new VaultTimestamp(System.currentTimeMillis());
      
      Object B1 = null;
      Object B2 = null;
      // update the original object on the main server
      IVSUserSession IVSUSession =
        ((IVSUserSessionFactory)this._IVSSession).getIVSUserSession(userSessionOId);
      if ((true == IVSUSession.isVaultCacheServer()) &&
          (true == IVSUSession.isRefreshDocForCacheEnabled())) {
        Object B3 = null;
        Object B4 = null;
        IVSUSession.getCachedUserSession().getDocument(_OId).setDescription(svDescription);
      }

      VaultTrace.println("  INFO: LastModTimestamp updated: <" +
                         VsDoc._dvLastModTimestamp + ">");

    } finally {
      VaultTrace.endMethod("VSDocument::setDescription(byte[], String)");
    }
  }

  // Set the mime type of the document
  public synchronized void setMimeType(byte[] userSessionOId,
                                           String svMimeType)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::setMimeType(byte[], String)");
    Object Lock = null;

    try {
      
      VSDocument VsDoc = this.getWriteObjectView(userSessionOId, 2);
      VsDoc._svMimeType = svMimeType;
      // Set the LastModTimestamp to the current timestamp
      VsDoc._dvLastModTimestamp =
          new VaultTimestamp(System.currentTimeMillis());

      Object B1 = null;
      Object B2 = null;
      // update the original object on the main server
      IVSUserSession IVSUSession =
        ((IVSUserSessionFactory)this._IVSSession).getIVSUserSession(userSessionOId);
      if ((true == IVSUSession.isVaultCacheServer()) &&
          (true == IVSUSession.isRefreshDocForCacheEnabled())) {
        Object B3 = null;
        Object B4 = null;
        IVSUSession.getCachedUserSession().getDocument(_OId).setMimeType(svMimeType);
      }

      VaultTrace.println("  INFO: LastModTimestamp updated: <" +
                         VsDoc._dvLastModTimestamp + ">");

    } finally {
      VaultTrace.endMethod("VSDocument::setMimeType(byte[], String)");
    }
  }

  // Set the location of the document
  public synchronized void setLocation(byte[] userSessionOId,
                                       String svLocation)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDocument::setLocation(byte[], String)");
    Object Lock = null;
    Object Lock2 = null;
    Object Lock3 = null;
    try {
      VSDocument VsDoc = this.getWriteObjectView(userSessionOId, 2);
      // A null argument and the string "null" both clear the location. Either way the view holds
      // null, never the literal text.
      if((null != svLocation) && (false == svLocation.equals("null"))) {
        VsDoc._svLocation = svLocation;
      } else {
        VsDoc._svLocation = null;
      }
      IVSUserSession IVSUSession =
        ((IVSUserSessionFactory)this._IVSSession).getIVSUserSession(userSessionOId);
      // On a VaultCacheServer the LastModTimestamp is not updated here.
      if (false == IVSUSession.isVaultCacheServer()) {
        VsDoc._dvLastModTimestamp =
            new VaultTimestamp(System.currentTimeMillis());
        
        VaultTrace.println("  INFO: LastModTimestamp updated: <" +
                           VsDoc._dvLastModTimestamp + ">");
      }
    } finally {
      VaultTrace.endMethod("VSDocument::setLocation(byte[], String)");
    }
  }

} // End class VSDocument
