package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.jnivault.FILEServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultProperties;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.sql.Connection;
import java.util.Enumeration;

public class VSDataSource
  implements IVSDataSource
{
  protected IVSDBCnxPool _IVSDBCnxPool = null;
  protected byte[] _USOId = null;
  protected ENOVIVaultProperties _ENOVIVaultProperties = null;
  protected Connection _DBConnection = null;
  protected int _DBCnxRefCount = 0;
  protected boolean _InUnprepare = false;
  protected VSHTable _AllDocLocationForUnprepare = null;

  //-------------------------------------------------------------------------
  // Remet les fichiers des documents à leur emplacement d'avant la
  // préparation, puis annule la transaction en base.
  //-------------------------------------------------------------------------
  public synchronized void unprepare(VSHTable hashTable, VSHTable rollbackTable)
                               throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDataSource::unprepare(VSHTable, VSHTable)");
    byte[] p_UOId;
    IVSDocument iVSDocument = null;
    String newLocation = null;
    String name = null;
    // ---------------------------------------------------------------------
    p_UOId     = _USOId;
    // This flag stays true for the whole unprepare, including the rollback in the finally block.
    // It is reset on both the success path and the rollback-failure path.
    _InUnprepare = true;
    try
    {
      String myOIdStr = null;
      Enumeration myEnum = hashTable.elements();
      VaultTrace.println("  Number of file to unprepare: <"+_AllDocLocationForUnprepare.size()+">");
      while(myEnum.hasMoreElements())
      {
        iVSDocument = (IVSDocument)myEnum.nextElement();
        name = iVSDocument.getLocation(p_UOId);
        myOIdStr = VaultServices.seqToString(iVSDocument.getOId(p_UOId));
        newLocation = (String)_AllDocLocationForUnprepare.get(myOIdStr); 
        VaultTrace.println("  CurrentLocation   : <"+name+">");
        VaultTrace.println("  UnpreparedLocation: <"+newLocation+">");
        // A document is skipped when it has no current location, has no recorded location, or is
        // already at its recorded location. In those cases no rename is tried and no rights are
        // changed.
        if((null != name)
        && (null != newLocation)
        && (true != name.equals(newLocation)))
        {
          VaultTrace.println("  The file <"+name+"> is going to be renamed into <"+newLocation+">");
          // Déchargement de fichier sur le disque, s'il y a un fichier correspondant
          File oldFile = new File(name);
          File newFile = new File(newLocation);
          if(true == oldFile.renameTo(newFile))
          {
            VaultTrace.println("  INFO: rename succeeded.");
            // Remet les droits d'accès des fichiers Vaults
            int mode  = 0;
            String fileRights = _ENOVIVaultProperties.getProperty("VaultServer_TmpFilesAccessRights");
            if(null == fileRights)
            {
              // A missing property is stored as "600" so that later calls and openWrite find the
              // same default.
              _ENOVIVaultProperties.setProperty("VaultServer_TmpFilesAccessRights", "600");
              fileRights = _ENOVIVaultProperties.getProperty("VaultServer_TmpFilesAccessRights");
            }
            // The rights are read as octal text, so the default "600" gives mode 384, which is
            // read and write for the owner only.
            mode = Integer.parseInt(fileRights, 8);

            VaultTrace.println ("  Files access rights: <"+fileRights+">");
            // On vérifie l'accès
            if (0 > FILEServices.chmod(newLocation, mode))
            {
              System.out.println (Thread.currentThread().getName() + "  ERROR: chmod failed!!!");
              System.out.println (Thread.currentThread().getName() + "  Time : <"+VSDBCnxPool.getStringTimestamp()+">");
              throw new ENOVIVaultError("ERROR: <VAULT_E_IOERROR>  chmod failed",ENOVIVaultError.VAULT_E_IOERROR);
            } // end if (0 > FILEServices.chmod(newLocation, mode))
            VaultTrace.println ("  INFO: chmod succeeded.");
            // The new location is set on the document only after both the rename and the chmod
            // succeed, so on a failure the document still points at its old file.
            iVSDocument.setLocation(p_UOId, newLocation);
          } // end if(true == oldFile.renameTo(newFile))
          else
          {
            // rename failed
            System.out.println (Thread.currentThread().getName() + "  ERROR: <VAULT_E_MOVEFILEFAILED> rename failed!!!");
            System.out.println (Thread.currentThread().getName() + "  Time : <"+VSDBCnxPool.getStringTimestamp()+">");
            throw new ENOVIVaultError("ERROR: <VAULT_E_MOVEFILEFAILED>", ENOVIVaultError.VAULT_E_MOVEFILEFAILED);
          } // end else
        } // end if(null != name)
        else
        {
          VaultTrace.println ("  No file to unprepare for document OId: <"+myOIdStr+">");
        } // end else(name == null)
      } // end while(myEnum.hasMoreElements())

      iVSDocument = null;
      name = null;
      // ---------------------------------------------------------------------
      // On remet aussi en place les fichiers des documents de la table de
      // rollback
      // ---------------------------------------------------------------------
      myOIdStr = null;
      // Documents in the rollback table are put back with the same rules as above, using the same
      // saved location map.
      myEnum = rollbackTable.elements();
      while(myEnum.hasMoreElements())
      {
        iVSDocument = (IVSDocument)myEnum.nextElement();
        name = iVSDocument.getLocation(p_UOId);
        myOIdStr = VaultServices.seqToString(iVSDocument.getOId(p_UOId));
        newLocation = (String)_AllDocLocationForUnprepare.get(myOIdStr); 
        VaultTrace.println("  CurrentLocation   : <"+name+">");
        VaultTrace.println("  UnpreparedLocation: <"+newLocation+">");
        if((null != name)
        && (null != newLocation)
        && (true != name.equals(newLocation)))
        {
          VaultTrace.println("  The file <"+name+"> is going to be renamed into <"+newLocation+">");
          // Déchargement de fichier sur le disque, s'il y a un fichier correspondant
          File oldFile = new File(name);
          File newFile = new File(newLocation);
          if(true == oldFile.renameTo(newFile))
          {
            VaultTrace.println("  INFO: rename succeeded.");
            // Remet les droits d'accès des fichiers Vaults
            int mode  = 0;
            String fileRights = _ENOVIVaultProperties.getProperty("VaultServer_TmpFilesAccessRights");
            if(null == fileRights)
            {
              _ENOVIVaultProperties.setProperty("VaultServer_TmpFilesAccessRights", "600");
              fileRights = _ENOVIVaultProperties.getProperty("VaultServer_TmpFilesAccessRights");
            }
            mode = Integer.parseInt(fileRights, 8);

            VaultTrace.println ("  Files access rights: <"+fileRights+">");
            // On vérifie l'accès
            if (0 > FILEServices.chmod(newLocation, mode))
            {
              System.out.println (Thread.currentThread().getName() + "  ERROR: chmod failed!!!");
              System.out.println (Thread.currentThread().getName() + "  Time : <"+VSDBCnxPool.getStringTimestamp()+">");
              throw new ENOVIVaultError("ERROR: <VAULT_E_IOERROR>  chmod failed",ENOVIVaultError.VAULT_E_IOERROR);
            } // end if (0 > FILEServices.chmod(newLocation, mode))
            VaultTrace.println ("  INFO: chmod succeeded.");
            iVSDocument.setLocation(p_UOId, newLocation);
          } // end if(true == oldFile.renameTo(newFile))
          else
          {
            // rename failed
            System.out.println (Thread.currentThread().getName() + "  ERROR: <VAULT_E_MOVEFILEFAILED> rename failed!!!");
            System.out.println (Thread.currentThread().getName() + "  Time : <"+VSDBCnxPool.getStringTimestamp()+">");
            throw new ENOVIVaultError("ERROR: <VAULT_E_MOVEFILEFAILED>", ENOVIVaultError.VAULT_E_MOVEFILEFAILED);
          } // end else
        } // end if(null != name)
        else
        {
          VaultTrace.println ("  No file to unprepare for document OId: <"+myOIdStr+">");
        } // end else(name == null)
      } // end while(myEnum.hasMoreElements())
    } // end try
    finally
    {
      // This finally block runs whether the renames finished or one threw, so the saved locations
      // are always cleared and the database rollback always runs, even after a rename or chmod
      // failure.
      _AllDocLocationForUnprepare.clear();
      try
      {
        rollback();
      }
      catch(Throwable tEx)
      {
        // The flag must be reset before throwing; otherwise the object would stay marked as
        // unpreparing after a failed rollback.
        _InUnprepare = false;
        throw new ENOVIVaultError("ERROR: Database rollback KO",ENOVIVaultError.VAULT_E_DBERROR);
      } // end catch(Throwable tEx)
      _InUnprepare = false;
      VaultTrace.endMethod("VSDataSource::unprepare(VSHTable, VSHTable)");
    } // end finally
  } // end public synchronized void unprepare(VSHTable hashTable, VSHTable rollbackTable)
                               // throws ENOVIVaultError

  //-------------------------------------------------------------------------
  //!function: getDBConnection
  //--------------------------
  //!goal: Obtient une connexion en base.
  //-------------------------------------------------------------------------
  protected synchronized Connection getDBConnection()
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDataSource::getDBConnection");
    // ---------------------------------------------------------------------
    Connection cnx = null;
    try
    {
      // ---------------------------------
      // On test si on a une connexion ?
      // ---------------------------------
      if(null == _DBConnection)
      {
        VaultTrace.println("  INFO: get a connection from the connection pool.");
        // On prend une connexion dans le pool.
        _DBConnection = _IVSDBCnxPool.getConnection();
        // A null from the pool is raised as a DB error, and the count is left unchanged.
        if(null == _DBConnection)
        {
          System.out.println (Thread.currentThread().getName() + "  ERROR: <VAULT_E_DBERROR> connection from pool is null!!!");
          throw new ENOVIVaultError("ERROR: <VAULT_E_DBERROR> connection from pool is null!!!", ENOVIVaultError.VAULT_E_DBERROR);
        }
        if(0 != _DBCnxRefCount)
        {
          System.out.println (Thread.currentThread().getName() + "  ERROR: invalid DB ref counter state!");
          System.out.println (Thread.currentThread().getName() + "  INFO: connection object reference: <"+cnx.toString()+">");
        }
        // A new pool connection always starts from a count of 0, so it reaches 1 after this call.
        _DBCnxRefCount = 0;
      } // end if(null == _DBConnection)
      else
      {
        VaultTrace.println("  INFO: connection found on VSDataSource object.");
      } // end else(null == _DBConnection)
      cnx = _DBConnection;
      _DBCnxRefCount++;
      VaultTrace.println("  INFO: connection object reference: <"+cnx.toString()+">");
    } // end try
    finally
    {
      VaultTrace.endMethod("VSDataSource::getDBConnection");
    } // end finally
    return cnx;
  } // end protected synchronized Connection getDBConnection()
    //                                     throws ENOVIVaultError

  //-------------------------------------------------------------------------
  // public synchronized void releaseDBConnection()
  //-------------------------------------------------------------------------
  public synchronized void releaseDBConnection()
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDataSource::releaseDBConnection");
    // ---------------------------------------------------------------------
    try
    {
      if(_DBCnxRefCount <= 0)
      {
        _DBCnxRefCount = 0;
      } // end if(_DBCnxRefCount <= 0)
      else
      {
        _DBCnxRefCount--;
      } // end else(_DBCnxRefCount <= 0)

      if((null != _DBConnection)&&(0 >= _DBCnxRefCount))
      {
        VaultTrace.println("  INFO: release the database connection.");
        VaultTrace.println("  INFO: connection object reference: <"+_DBConnection.toString()+">");
        _IVSDBCnxPool.releaseConnection(_DBConnection);
        _DBCnxRefCount = 0;
        _DBConnection = null;
      } // end if(null != _DBConnection)
    } // end try
    finally
    {
      VaultTrace.endMethod("VSDataSource::releaseDBConnection");
    } // end finally
  } // end public synchronized void releaseDBConnection()
    //                             throws ENOVIVaultError

  //-------------------------------------------------------------------------
  // public synchronized void fireDBConnection()
  //-------------------------------------------------------------------------
  public synchronized void fireDBConnection()
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDataSource::fireDBConnection");
    // ---------------------------------------------------------------------
    try
    {
      if(null != _DBConnection)
      {
        VaultTrace.println("  INFO: fire the database connection.");
        VaultTrace.println("  INFO: connection object reference: <"+_DBConnection.toString()+">");
        _IVSDBCnxPool.fireConnection(_DBConnection);
      } // end if(null != _DBConnection)
    } // end try
    finally
    {
      _DBCnxRefCount = 0;
      _DBConnection = null;
      VaultTrace.endMethod("VSDataSource::fireDBConnection");
    } // end finally
  } // end public synchronized void fireDBConnection()
    //                             throws ENOVIVaultError

 public void openRead(byte[] pMemSpaceId,
                         byte[] pDocumentOId,
                         VaultTimestamp pVaultTimestamp)
    throws ENOVIVaultError
  {
    //---------------------------------------------------------------------------------------
    // Gestion des access pour les espaces mémoire Vault Cache
    //---------------------------------------------------------------------------------------
    VaultTrace.beginMethod("VSDataSource::openRead(byte[], byte[], VaultTimestamp)");
    // ---------------------------------------------------------------------
    try
    {
      //-------------------------------------------------------------------------------------
      // si le serveur est un Vault Cache alors on va gerer la cache du vault
      //-------------------------------------------------------------------------------------
      if(true == isVaultCacheServer())
      {
        // TODO: use the pMemSpaceId
        VaultTrace.println("  INFO: true Vault Cache.");
        // The check decides between an update and an insert, so that each document has only one
        // access log row.
        if(true == isDocAccessLog(pDocumentOId))
        {
          //---------------------------------------------------------------------------
          // Doc access déjà enregistré en base
          //---------------------------------------------------------------------------
          VaultTrace.println("  INFO: doc access already logged in database.");
          updateDocAccessLog(pDocumentOId, 1, pVaultTimestamp);
        } // end if(true == isDocAccessLog(pDocumentOId))
        else
        {
          VaultTrace.println("  INFO: no access logged in database for this doc.");
          insertDocAccessLog(pDocumentOId, 1, pVaultTimestamp);
        } // end else(true == isDocAccessLog(pDocumentOId))
      } // end if(true == isVaultCacheServer())
      else
      {
        VaultTrace.println("  INFO: not a Vault Cache.");
      } // end else(true == isVaultCacheServer())
      //------------------------------------------------------------------------------------
    } // end try
    finally
    {
      VaultTrace.endMethod("VSDataSource::openRead(byte[], byte[], VaultTimestamp)");
    } // end finally
  } // end public void openRead(byte[] pMemSpaceId,
    //                  byte[] pDocumentOId,
    //                  VaultTimestamp pVaultTimestamp)
  //-------------------------------------------------------------------------
  // public String openWrite(byte[] pMemSpaceId,
  //                         int pDocumentSize,
  //                         boolean pBigWrite, ...)
  //-------------------------------------------------------------------------
  public String openWrite(byte[] pMemSpaceId,
                            int pDocumentSize,
                            boolean pBigWrite,
                            IVSDocument pIVSDocument,
                            String pDirectory,
                            String pSessionId,
                            String pCorrelationID,
                            int pDocumentOId,
                            int pFragmentId,
                            byte[] vaultOId,
                            String location)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDataSource::openWrite(byte[], int, boolean)");
    // ---------------------------------------------------------------------
    byte[] p_OId                = pMemSpaceId;
    int p_Size                  = pDocumentSize;
    String p_Directory          = pDirectory;
    String p_SessionId          = pSessionId;
    String p_CorrelationID      = pCorrelationID;
    int p_FragmentId            = pFragmentId;
    byte[] p_VaultId            = vaultOId;
    String p_SBL                = location;

    String docName              = null;
    RandomAccessFile documentFile= null;
    try
    {
      // -----------------------------------------
      // On recupere le nom du fichier a ecrire
      // -----------------------------------------
      docName = getTmpStorageLocation(p_OId,
                                      p_Directory,
                                      p_SessionId,
                                      p_CorrelationID,
                                      p_Size,
                                      p_FragmentId,
                                      p_VaultId,
                                      p_SBL);
      File tmpDocFile = new File(docName);
      VaultTrace.println("  Document new size (b): <"+String.valueOf(p_Size)+">");

      String fileDir  = tmpDocFile.getParent();
      VaultTrace.println("  Target File Directory: <"+fileDir+">");
      // ---------------------------------------------------------------------
      // On verifie la disponibilite de l'espace disque
      // On recupere la place disque
      // --------------------------------------------
      long   tmpDriveSize = FILEServices.getFreeDiskSpace(fileDir);
      long   fdsMin       = 0;
      String fdsMinStr    = _ENOVIVaultProperties.getProperty("VaultServer_FDSMIN");
      // A missing or empty VaultServer_FDSMIN means no reserve is kept (0 kb). A non-numeric value
      // makes parseLong throw NumberFormatException.
      if (null != fdsMinStr && false == fdsMinStr.equals(""))
      {
        fdsMin = Long.parseLong(fdsMinStr);
      }
      VaultTrace.println("  File system available size (kb): <"+String.valueOf(tmpDriveSize)+">");

      // On teste le minimum de place reserve
      if ((tmpDriveSize - fdsMin) <= (p_Size+1023)/1024)
      {
        String strError = "ERROR: VSDataSource.openWrite: <VAULT_E_MEDIUMFULL>";
        VaultTrace.println("  ===========================================================");
        VaultTrace.println("  ERROR: VSDataSource.openWrite failed!");
        VaultTrace.println("  ERROR: ENOVIVaultError: <VAULT_E_MEDIUMFULL>");
        VaultTrace.println("  ===========================================================");

        if (true == isVaultCacheServer())
        {
          // On a cache server, a full disk wakes the cache manager threads before the error is
          // raised.
          VSCacheManager.m_VSCacheManager.notifyAllThreads();
        } // end if (true == isVaultCacheServer())

        ENOVIVaultError ex = new ENOVIVaultError(strError,ENOVIVaultError.VAULT_E_MEDIUMFULL);
        if (null != tmpDocFile)
        {
          // The temporary file is removed on every error path, so a failed openWrite leaves no
          // partial file at docName.
          tmpDocFile.delete();
          tmpDocFile = null;
        }
        throw ex;

      } // end if (tmpDriveSize - fdsMin <= (p_Size+1023)/1024)
      VaultTrace.println("  INFO: Disk space OK.");
      // ---------------------------------------------------------------------
      // On cree le fichier temporaire
      // ---------------------------------------------------------------------
      try
      {
        // Opening in "rw" mode creates the file when it is absent. The handle is closed in the
        // finally block, and only the path is returned to the caller.
        documentFile = new RandomAccessFile(tmpDocFile,"rw");
      }
      catch(IOException ioEx)
      {
        VaultTrace.println("  ERROR: <VAULT_E_OPENEFILEFAILED>!");
        VaultTrace.println("  ERROR: IOException: <"+ioEx.getMessage()+">");
        ENOVIVaultError ex = new ENOVIVaultError("ERROR: <VAULT_E_OPENEFILEFAILED>: <"+ioEx.getMessage()+">!!!",ENOVIVaultError.VAULT_E_OPENEFILEFAILED);
        if (null != tmpDocFile)
        {
          tmpDocFile.delete();
          tmpDocFile = null;
        }
        throw ex;
      }
      int mode  = 0;
      String fileRights = _ENOVIVaultProperties.getProperty("VaultServer_TmpFilesAccessRights");
      if(null != fileRights)
      {
        VaultTrace.println("  Files access rights: <"+fileRights+">");
      } // end if(null != fileRights)
      else
      {
        VaultTrace.println("  WARNING: TmpFilesAccessRights missing!!!");
        // Same default rights as in unprepare, stored back into the properties for later calls.
        fileRights = "600";
        _ENOVIVaultProperties.setProperty("VaultServer_TmpFilesAccessRights", fileRights);
      } // end else
      try
      {
        // The rights are parsed in base 8. Non-octal text such as "800" fails here and is reported
        // as VAULT_E_ERROR.
        mode = Integer.parseInt(fileRights, 8);
      }
      catch(NumberFormatException nfe)
      {
        VaultTrace.println (" ERROR : <VAULT_E_ERROR>");
        VaultTrace.println (" ERROR : Integer.parseInt failed TmpFileAccessRight");
        throw new ENOVIVaultError(" ERROR : Integer.parseInt failed TmpFileAccessRight",ENOVIVaultError.VAULT_E_ERROR);
      } // end catch(NumberFormatException nfe){
      // chmod is applied to the file that was just created, so it needs the file to exist; this is
      // why it comes after the RandomAccessFile open.
      if (0 > FILEServices.chmod(docName, mode))
      {
        VaultTrace.println("  ERROR: chmod failed.");
        ENOVIVaultError ex = new ENOVIVaultError("ERROR: <VAULT_E_IOERROR>  chmod failed",ENOVIVaultError.VAULT_E_IOERROR);
        if(null != documentFile)
        {
          try
          {
            // The handle is closed before the delete. documentFile is then set to null so the
            // finally block does not close it a second time.
            documentFile.close();
            documentFile = null;
          } // end try
          catch(IOException ioEx)
          {
            VaultTrace.println("  ERROR: <VAULT_E_CLOSEFILEFAILED>!");
            VaultTrace.println("  ERROR: IOException: <"+ioEx.getMessage()+">");
            ENOVIVaultError ex2 = new ENOVIVaultError("ERROR: <VAULT_E_CLOSEFILEFAILED>: <"+ioEx.getMessage()+">!!!",ENOVIVaultError.VAULT_E_CLOSEFILEFAILED);
            throw ex2;
          } // end catch(IOException ioEx)
        } // end if(null != documentFile)
        if (null != tmpDocFile)
        {
          tmpDocFile.delete();
          tmpDocFile = null;
        }
        throw ex;
      } // end if (0 > FILEServices.chmod(docName, mode))
      VaultTrace.println("  INFO: chmod succeeded.");

      return docName;
    } // end try
    finally
    {
      // An error while closing here replaces the normal return value or any exception already in
      // flight.
      try
      {
        if(null != documentFile)
        {
          documentFile.close();
        } // end if(null != documentFile)
      } // end try
      catch(IOException ioEx)
      {
        VaultTrace.println("  ERROR: <VAULT_E_CLOSEFILEFAILED>!");
        VaultTrace.println("  ERROR: IOException: <"+ioEx.getMessage()+">");
        ENOVIVaultError ex = new ENOVIVaultError("ERROR: <VAULT_E_CLOSEFILEFAILED>: <"+ioEx.getMessage()+">!!!",ENOVIVaultError.VAULT_E_CLOSEFILEFAILED);
        throw ex;
      } // end catch(IOException ioEx)
      finally
      {
        VaultTrace.endMethod("VSDataSource::openWrite(byte[], int, boolean)");
      } // end finally
    } // end finally
  } // end public String openWrite(byte[] pMemSpaceId,
                         //int pDocumentSize,
                         //boolean pBigWrite, ...)
  //-------------------------------------------------------------------------
  // public void OpenReadWrite(byte[] pMemSpaceId, boolean pIsBigWrite)
  //-------------------------------------------------------------------------
  public void OpenReadWrite(byte[] pMemSpaceId, boolean pIsBigWrite)
    throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VSDataSource::OpenReadWrite(byte[], boolean)");
    // ---------------------------------------------------------------------
    VaultTrace.endMethod("VSDataSource::OpenReadWrite(byte[], boolean)");
  } // end public void OpenReadWrite(byte[] pMemSpaceId, boolean pIsBigWrite)
} // end public class VSDataSource implements IVSDataSource
