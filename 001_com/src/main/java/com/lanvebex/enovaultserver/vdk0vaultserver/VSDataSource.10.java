package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.jnivault.FILEServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultProperties;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;

/** source data
 */
public class VSDataSource implements IVSDataSource {
    protected IVSSession         _IVSSession = null; //session
    protected IVSUserSession     _IVSUserSession = null;
    protected byte[]             _USOId = null;
    protected ENOVIVaultProperties _ENOVIVaultProperties = null;
    protected ENOVIStorageLocation _ENOVIStorageLocation = null;
    protected ENOVIVSRepoColl      _ENOVIVSRepoColl = null;
    protected VSHTable           _AllDocLocationForUnprepare = null; //hashtable for cleanup

    /**
     * Asks the storage-location callout for a secured directory and returns
     * "<dir><separator><docOId>.Vault". The USO id is accepted but not used.
     */
    public String getSecuredStorageLocation(
        byte[] i_byUSOId,
        String i_svOriginalName,
        String i_svOriginalPath,
        String i_svOriginalHost,
        int    i_nvOriginalSize,
        String i_svDocLocation,
        int    i_nvStatus,
        byte[] i_byDocOId)
        throws ENOVIVaultError {
        VaultTrace.beginMethod(
            "VSDataSource::getSecuredStorageLocation(byte[], String, String, String, int, String, int, byte[])");
        String l_svSecuredStorageLocation = null;
        String l_svNewLocation = null;
        try {
            // The returned properties are not used; only the call itself is made before the
            // callout.
            _IVSSession.getIVaultProperties();
            //callout for location
            l_svSecuredStorageLocation = _ENOVIStorageLocation.getSecuredStorageLocation(
                                                 i_svOriginalName,
                                                 i_svOriginalPath,
                                                 i_svOriginalHost,
                                                 i_nvOriginalSize,
                                                 i_svDocLocation,
                                                 i_nvStatus,
                                                 _ENOVIVSRepoColl);
            //compute namefile
            String l_svNewFileName = VaultServices.seqToString(i_byDocOId) + ".Vault";
            //compute new path
            String l_svNewFilePath = l_svSecuredStorageLocation + System.getProperty("file.separator") + l_svNewFileName;
            l_svNewLocation = l_svNewFilePath;
            VaultTrace.println("  INFO: New document secured location: <" + l_svNewFilePath + ">");
        } finally {
            VaultTrace.endMethod(
                "VSDataSource::getSecuredStorageLocation(byte[], String, String, String, int, String, int, byte[])");
        }
        return l_svNewLocation;
    }

    /**
     * Same as getSecuredStorageLocation, but for a temporary directory. The timeout and the
     * temporary directory are passed through to the callout.
     */
    public String getTmpStorageLocation(
        byte[] i_byUSOId,
        String i_svOriginalName,
        String i_svOriginalPath,
        String i_svOriginalHost,
        int    i_nvOriginalSize,
        int i_nvTimeout,
        byte[] i_byDocOId,
        String i_svTmpDir)
        throws ENOVIVaultError {
        VaultTrace.beginMethod(
            "VSDataSource::getTmpStorageLocation(byte[], String, String, String, int, int, byte[])");
        String l_svMethodName = "VSDataSource.getTmpStorageLocation";
        String l_svTmpStorageLocation = null;
        String l_svNewLocation = null;
        try {
            _IVSSession.getIVaultProperties();
            //callout for location
            l_svTmpStorageLocation = _ENOVIStorageLocation.getTmpStorageLocation(
                                                 i_svOriginalName,
                                                 i_svOriginalPath,
                                                 i_svOriginalHost,
                                                 i_nvOriginalSize,
                                                 i_svTmpDir,
                                                 i_nvTimeout,
                                                 _ENOVIVSRepoColl);
            // A null temporary location is an error here, unlike getSecuredStorageLocation, which
            // would build the path "null/<id>.Vault" without checking.
            if (null == l_svTmpStorageLocation) {
                VaultTrace.println("  ===========================================================");
                VaultTrace.println("  ERROR: " + l_svMethodName + " failed!");
                VaultTrace.println("  ERROR: ENOVIVaultError: no TmpStorageLocation: <VAULT_E_ERROR>");
                VaultTrace.println("  ===========================================================");
                ENOVIVaultError l_ENOVIVaultError = new ENOVIVaultError(
                    "ERROR: " + l_svMethodName + ": <VAULT_E_ERROR>",
                    ENOVIVaultError.VAULT_E_ERROR);
                throw l_ENOVIVaultError;
            }
            //compute namefile
            String l_svNewFileName = VaultServices.seqToString(i_byDocOId) + ".Vault";
            //compute new path
            String l_svNewFilePath = l_svTmpStorageLocation + System.getProperty("file.separator") + l_svNewFileName;
            l_svNewLocation = l_svNewFilePath;
            VaultTrace.println("  INFO: New document tmp location: <" + l_svNewFilePath + ">");
        } finally {
            VaultTrace.endMethod(
                "VSDataSource::getTmpStorageLocation(byte[], String, String, String, int, int, byte[])");
        }
        return l_svNewLocation;
    }

    /**
     * Optionally logs and deletes a document file, depending on two properties. It never throws
     * for a failed delete; the failure is only traced.
     */
    public void removeFile(
        byte[] i_byUSOId,
        String i_svDocLocation,
        byte[] i_byDocOId,
        IVSDocument i_IVSDocument) {
        VaultTrace.beginMethod("VSDataSource::removeFile(byte[], String, byte[], IVSDocument)");
        File   l_flToRemove = null;
        int    l_nRemovedFlag = 0;
        String l_svLogRemFiles = null;
        String l_svRemFiles = null;
        long   l_lRmvdFileSize = 0;
        long   l_lNewCacheSize = 0;
        try {
            VaultTrace.println("  File to remove: <" + i_svDocLocation + ">");
            byte[] l_byUSOId = i_byUSOId;
            byte[] l_byDocOId = i_byDocOId;
            l_svLogRemFiles = _ENOVIVaultProperties.getProperty("VaultServer_LogRemovedFiles");
            l_svRemFiles = _ENOVIVaultProperties.getProperty("VaultServer_RemoveFiles");
            if (null != l_svLogRemFiles && true == l_svLogRemFiles.equals("true")) {
                VaultTrace.println("  INFO: log removed files ON.");
                //log removed file
                logRemoveFile(
                    l_byUSOId,
                    i_svDocLocation,
                    l_byDocOId,
                    i_IVSDocument);
            } else {
                VaultTrace.println("  INFO: log removed files OFF.");
            }
            // Deleting and logging are controlled separately. A file can be logged and still kept,
            // or deleted without being logged. Only the exact string "true" turns either one on.
            if (null != l_svRemFiles && true == l_svRemFiles.equals("true")) {
                VaultTrace.println("  INFO: remove files ON.");
                // l_nRemovedFlag is always 0 at this point, so this test only guards against a
                // null location.
                if (null != i_svDocLocation && 0 == l_nRemovedFlag) {
                    l_flToRemove = new File(i_svDocLocation);
                    //subtract removed file size from cache size
                    try {
                        // The cache size is adjusted before the delete and whether or not the
                        // delete then succeeds. On a failed delete the counter is already reduced.
                        // A file that does not exist has length 0 and subtracts nothing.
                        if (null != l_flToRemove && true == isVaultCacheServer()) {
                            String l_svNewCacheSize = null;
                            String l_svOldCacheSize = null;
                            // The read, subtract and write of VaultServer_Cache_Size happen under
                            // one lock on the shared properties object. Without it, two removals
                            // running at once could both read the same old size, and one
                            // subtraction would be lost.
                            synchronized (_ENOVIVaultProperties) {
                                l_svOldCacheSize = _ENOVIVaultProperties.getProperty("VaultServer_Cache_Size");
                                // A missing cache size is taken as 0, so the stored value can go
                                // negative after a removal. A value that is present but not
                                // numeric makes Long.parseLong throw NumberFormatException, and
                                // that is not caught by the ENOVIVaultError handler below.
                                long l_lOldCacheSize = (null == l_svOldCacheSize) 
                                    ? 0L 
                                    : Long.parseLong(l_svOldCacheSize);
                                // Rounds the byte length up to whole kilobytes, so a 1 byte file
                                // counts as 1 kb, 1024 bytes as 1 kb and 1025 bytes as 2 kb. The
                                // unit has to match the kilobyte value kept in
                                // VaultServer_Cache_Size.
                                l_lRmvdFileSize = (l_flToRemove.length() + 1023) / 1024;
                                l_lNewCacheSize = l_lOldCacheSize - l_lRmvdFileSize;
                                l_svNewCacheSize = Long.toString(l_lNewCacheSize);
                                _ENOVIVaultProperties.setProperty("VaultServer_Cache_Size", l_svNewCacheSize);
                            }
                            VaultTrace.println("  INFO: removed document size (kb): <" + l_lRmvdFileSize + ">");
                            VaultTrace.println("  INFO: new cache size        (kb): <" + l_svNewCacheSize + ">");
                        }
                    } catch (ENOVIVaultError e) {
                        VaultTrace.println("-----  EXCEPTION BEGIN -----");
                        VaultTrace.println("ENOVIVaultError in VSDataSource::removeFile  : <" + e.toString() + ">");
                        VaultTrace.println("ERROR: error message                         : <" + e.getMessage() + ">");
                        VaultTrace.println("ERROR: error code                            : <" + e.getCode() + ">");
                        VaultTrace.println("-----  EXCEPTION END   -----");
                    }
                    if (null != l_flToRemove) {
                        l_nRemovedFlag = (true == l_flToRemove.delete()) ? 1 : 0;
                    }
                    if (1 == l_nRemovedFlag) {
                       VaultTrace.println("  INFO: File removed.");
                    } else {
                      VaultTrace.println("  WARNING: removed file failed!");
                    }
                }
            } else {
                VaultTrace.println("  INFO: removed files OFF.");
            }
        } finally {
            VaultTrace.endMethod("VSDataSource::removeFile(byte[], String, byte[], IVSDocument)");
        }
    }
    
    /**
     * Moves each modified attached file to its secured location, sets the file access rights and
     * updates the document location. It stops at the first error.
     */
    public void prepareAssociatedFile (VSHTable i_vsIDocs)
        throws ENOVIVaultError {
        VaultTrace.beginMethod("VSDataSource::prepareAssociatedFile(VSHTable)");
        String l_svMethodName = "VSDataSource.prepareAssociatedFile";
        String l_svOldLocation = null; 
        String l_svNewLocation = null;
        String l_svDocOId = null;
        String l_svDocName = null; 
        String l_svDocDescription = null; 
        String l_svMimeType= null; 
        String l_svOriginalName= null;
        String l_svOriginalPath= null;
        String l_svOriginalHost= null;
        int    l_nvAttDocSize = 0; 
        byte[] l_byAttDocVersOId = null;
        int    l_nvDocStatus = 0;
        byte[] l_byUSOId = _USOId;
        VSDocument l_vsDoc = null;
        Enumeration l_eDocs = null;
        IVSDocument l_IVSDocument = null;
        try {
            l_eDocs = i_vsIDocs.elements();
            while (l_eDocs.hasMoreElements()) {
                l_IVSDocument = (IVSDocument)l_eDocs.nextElement();
                //on a cache server, read the document view without refreshing the cache
                if (true == _IVSUserSession.isVaultCacheServer() 
                        &&  true == _IVSUserSession.isRefreshDocForCacheEnabled()) {
                   _IVSUserSession.disableRefreshDocForCache(); 
                   try {
                       l_vsDoc = ((VSDocument)l_IVSDocument).getReadObjectView(l_byUSOId);
                   } finally {
                       _IVSUserSession.enableRefreshDocForCache(); 
                   }
                } else {
                    l_vsDoc = ((VSDocument)l_IVSDocument).getReadObjectView(l_byUSOId);
                }
                // Only documents whose attached file was modified are moved. All others are
                // skipped with a trace line.
                if (true == l_vsDoc._IsAttDocModified) {
                    VaultTrace.println("  INFO: the linked file has been modified.");
                    //get information for SecuredStorageLocation callout
                    l_svDocOId = VaultServices.seqToString(l_vsDoc._OId);
                    l_svDocName = l_vsDoc._svName;
                    l_svDocDescription = l_vsDoc._svDescription;
                    l_svMimeType= l_vsDoc._svMimeType;
                    l_svOldLocation = l_vsDoc._svLocation;
                    l_svOriginalName= l_vsDoc._svOriginalName;
                    l_svOriginalPath= l_vsDoc._svOriginalPath;
                    l_svOriginalHost= l_vsDoc._svOriginalHost;
                    l_byAttDocVersOId = l_vsDoc._AttDocVersOId;
                    l_nvDocStatus = l_vsDoc._nvStatus;
                    if (null != l_svOldLocation) {
                        File l_flOldFile = new File(l_svOldLocation);
                        if (null != l_flOldFile) {
                            // The length is cast to int, so files of 2 GB or more wrap to a wrong
                            // size. A missing file gives 0 here; the existence check comes later,
                            // after the callout.
                            l_nvAttDocSize = (int)l_flOldFile.length();
                            // The callout receives the document name, description and MIME type in
                            // the original name, path and host slots. The version OId of the
                            // attached document, not the document OId, becomes the new file name.
                            l_svNewLocation = 
                                 getSecuredStorageLocation(
                                     l_byUSOId,
                                     l_svDocName,
                                     l_svDocDescription,
                                     l_svMimeType,
                                     l_nvAttDocSize,
                                     l_svOldLocation,
                                     l_nvDocStatus,
                                     l_byAttDocVersOId );
                            if ( null != l_svNewLocation) {
                                // When the callout returns the current location, nothing is moved
                                // and nothing is recorded for unprepare.
                                if (true != l_svOldLocation.equals(l_svNewLocation)) {
                                    File l_flNewFile = new File(l_svNewLocation);

                                    //check the source file
                                    if (true != l_flOldFile.exists()) {
                                        VaultTrace.println("  ===========================================================");
                                        VaultTrace.println("  ERROR: " + l_svMethodName + " failed!");
                                        VaultTrace.println("  ERROR: ENOVIVaultError: <Source file does not exist>");
                                        VaultTrace.println("     l_svDocOId      : " + l_svDocOId);
                                        VaultTrace.println("     l_svLocation    : " + l_svOldLocation);
                                        VaultTrace.println("     l_svName        : " + l_svDocName);
                                        VaultTrace.println("     l_svDescription : " + l_svDocDescription);
                                        VaultTrace.println("     l_svOriginalName: " + l_svOriginalName);
                                        VaultTrace.println("     l_svMimeType    : " + l_svMimeType);
                                        VaultTrace.println("  ===========================================================");
                                        ENOVIVaultError l_ENOVIVaultError = new ENOVIVaultError(
                                            "ERROR: " + l_svMethodName + ": <Source file does not exist>",
                                            ENOVIVaultError.VAULT_E_IOERROR);
                                        throw l_ENOVIVaultError;
                                    }
                                    VaultTrace.println("  Source file exists.");
                                    if (true != l_flOldFile.canRead()) {
                                        VaultTrace.println("  ===========================================================");
                                        VaultTrace.println("  ERROR: " + l_svMethodName + " failed!");
                                        VaultTrace.println("  ERROR: ENOVIVaultError: <Source file is not readable>");
                                        VaultTrace.println("     l_svDocOId      : " + l_svDocOId);
                                        VaultTrace.println("     l_svLocation    : " + l_svOldLocation);
                                        VaultTrace.println("     l_svName        : " + l_svDocName);
                                        VaultTrace.println("     l_svDescription : " + l_svDocDescription);
                                        VaultTrace.println("     l_svOriginalName: " + l_svOriginalName);
                                        VaultTrace.println("     l_svMimeType    : " + l_svMimeType);
                                        VaultTrace.println("  ===========================================================");
                                        ENOVIVaultError l_ENOVIVaultError = new ENOVIVaultError(
                                            "ERROR: " + l_svMethodName + ": <Source file is not readable>",
                                            ENOVIVaultError.VAULT_E_IOERROR);
                                        throw l_ENOVIVaultError;
                                    }
                                    VaultTrace.println("  Source file is readable.");
                                    // A source that is not writable is only a warning. A rename or
                                    // delete can still succeed, depending on the rights of the
                                    // parent directory.
                                    if (true == l_flOldFile.canWrite()) {
                                        VaultTrace.println("  Source file is writable.");
                                    } else {
                                        VaultTrace.println("  ===========================================================");
                                        VaultTrace.println("  WARNING: " + l_svMethodName);
                                        VaultTrace.println("  WARNING: ENOVIVaultError: <Source file is not writable>");
                                        VaultTrace.println("     l_svDocOId      : " + l_svDocOId);
                                        VaultTrace.println("     l_svLocation    : " + l_svOldLocation);
                                        VaultTrace.println("     l_svName        : " + l_svDocName);
                                        VaultTrace.println("     l_svDescription : " + l_svDocDescription);
                                        VaultTrace.println("     l_svOriginalName: " + l_svOriginalName);
                                        VaultTrace.println("     l_svMimeType    : " + l_svMimeType);
                                        VaultTrace.println("  ===========================================================");
                                    }
                                    VaultTrace.println("  Document size (b): <" + String.valueOf(l_nvAttDocSize) + ">");
                                    String l_svTargetDir = l_flNewFile.getParent();
                                    VaultTrace.println("  Target File Directory: <" + l_svTargetDir + ">");
                                    
                                    //disk space
                                    long l_lFreeDiskSpace = FILEServices.getFreeDiskSpace(l_svTargetDir);
                                    VaultTrace.println("  File system available size (kb): <" + String.valueOf(l_lFreeDiskSpace) +  ">");
                                    // Free space is in kilobytes and the document size in bytes,
                                    // so the size is rounded up the same way. A 3000 byte file
                                    // needs 3 kb, and it passes only if strictly more than 3 kb is
                                    // free.
                                    if ((l_nvAttDocSize + 1023) / 1024 < l_lFreeDiskSpace) {
                                        VaultTrace.println("  INFO: Disk space OK.");
                                        //rename
                                        if ( true == l_flOldFile.renameTo(l_flNewFile)) {
                                            VaultTrace.println("  INFO: rename succeeded.");
                                            //change access rights
                                            String l_asAccessRights = null;
                                            l_asAccessRights = _ENOVIVaultProperties.getProperty("VaultServer_SecuredFilesAccessRights");
                                            if (null != l_asAccessRights) {
                                                VaultTrace.println("  Files access rights: <" + l_asAccessRights + ">");
                                            } else {
                                                VaultTrace.println("WARNING: SecuredFilesAccessRights missing");
                                                VaultTrace.println("WARNING: Setting Defaults");
                                                // When no access rights are configured, "400" is
                                                // written back into the shared properties. Every
                                                // later file then uses the same default.
                                                _ENOVIVaultProperties.setProperty("VaultServer_SecuredFilesAccessRights", "400");
                                                l_asAccessRights = "400";
                                            }
                                            //now SecuredFilesAccessRights contains the access rights we must set using chmod
                                            int l_iAccessRights = 0;
                                            try {
                                                // The rights string is read as octal, so "400"
                                                // becomes 256, the owner-read-only mode for chmod.
                                                // Values such as "644" work, but "9" or "rw" fail.
                                                l_iAccessRights = Integer.parseInt(l_asAccessRights,8);
                                            } catch (NumberFormatException nfe) {
                                                VaultTrace.println("  ERROR: <VAULT_E_ERROR>");
                                                VaultTrace.println("  ERROR: Integer.parseInt failed!!!");
                                                throw new ENOVIVaultError( "ERROR: <VAULT_E_ERROR>", 
                                                    ENOVIVaultError.VAULT_E_ERROR);
                                            }
                                            //chmod
                                            if (0 > FILEServices.chmod(l_svNewLocation, l_iAccessRights)) {
                                                VaultTrace.println("  ERROR: chmod failed.");
                                                throw new ENOVIVaultError("ERROR: <VAULT_E_IOERROR>  chmod failed", ENOVIVaultError.VAULT_E_IOERROR);
                                            }
                                            VaultTrace.println("  INFO: chmod succeeded.");
                                            //end change access rights
                                            //remember the old location for unprepare
                                            _AllDocLocationForUnprepare.put(l_svDocOId, l_svOldLocation);
                                        } else {
                                            VaultTrace.println("  WARNING: file rename failed. Try a file copy." );
                                            try {
                                                copyFile(l_svOldLocation, l_svNewLocation);
                                                long l_nvLastAccessTime=0;
                                                long l_nvLastModifTime=0;
                                                try { 
                                                    l_nvLastAccessTime = FILEServices.getLastAccessTime(l_svOldLocation);
                                                    // A last-modified time of 0 or less is treated as
                                                    // "file not found", and the times are not copied.
                                                    // Any failure while copying the times is ignored,
                                                    // because the copy itself already succeeded.
                                                    l_nvLastModifTime = FILEServices.getLastModifTime(l_svOldLocation);
                                                    
                                                    //if l_nvLastModifTime <= 0, may mean that file has not been found
                                                    if (0 < l_nvLastModifTime) {
                                                        //keep the source file times
                                                        FILEServices.utime(l_svNewLocation, l_nvLastAccessTime, l_nvLastModifTime);
                                                    }
                                                } catch (Exception ex) {
                                                    ;
                                                }
                                            }catch (IOException ex) {
                                                VaultTrace.println("  ERROR: copyFile failed: <VAULT_E_IOERROR>!");
                                                VaultTrace.println("  ERROR: IOException: <" + ex.getMessage() + ">");
                                                throw new ENOVIVaultError(
                                                    "ERROR: <VAULT_E_IOERROR>: <" + ex.getMessage() + ">!!!",
                                                    ENOVIVaultError.VAULT_E_IOERROR);
                                            }
                                            VaultTrace.println("  INFO: copyFile succeeded.");
                                            // The copy counts as a move only if the source can
                                            // also be deleted. Otherwise the copied file is
                                            // removed and the call fails, so the data is never
                                            // left in two places.
                                            if ( true == (l_flOldFile.delete())) {
                                                VaultTrace.println("  Source file is deleted.");
                                                //change access rights
                                                String l_asAccessRights = _ENOVIVaultProperties.getProperty("VaultServer_SecuredFilesAccessRights");
                                                if (null == l_asAccessRights) {
                                                    VaultTrace.println("WARNING: SecuredFilesAccessRights missing");
                                                    VaultTrace.println("WARNING: Setting Defaults");
                                                    _ENOVIVaultProperties.setProperty("VaultServer_SecuredFilesAccessRights", "400");
                                                    l_asAccessRights = "400";
                                                }
                                                // This parse is not guarded, unlike the one in the
                                                // rename branch. A non-octal setting throws
                                                // NumberFormatException here, not an
                                                // ENOVIVaultError.
                                                int l_iAccessRights = Integer.parseInt(l_asAccessRights,8);
                                                VaultTrace.println("  Files access rights: <" + l_asAccessRights + ">");
                                                //chmod
                                                if (0 > FILEServices.chmod(l_svNewLocation, l_iAccessRights)) {
                                                    VaultTrace.println("  ERROR: chmod failed.");
                                                    ENOVIVaultError l_ENOVIVaultError = new ENOVIVaultError(
                                                        "ERROR: <VAULT_E_IOERROR>  chmod failed",
                                                        ENOVIVaultError.VAULT_E_IOERROR);
                                                    //delete the copied file
                                                    l_flNewFile.delete();
                                                    throw l_ENOVIVaultError;
                                                }
                                                VaultTrace.println("  INFO: chmod succeeded.");
                                                //end change access rights
                                                //remember the old location for unprepare
                                                _AllDocLocationForUnprepare.put(l_svDocOId, l_svOldLocation);
                                            } else {
                                                VaultTrace.println("  ===========================================================");
                                                VaultTrace.println("  ERROR: " + l_svMethodName + " failed!");
                                                VaultTrace.println("  ERROR: ENOVIVaultError: <Source file is not deleted>");
                                                VaultTrace.println("  ===========================================================");
                                                ENOVIVaultError l_ENOVIVaultError = new ENOVIVaultError(
                                                    "ERROR: " + l_svMethodName + ": <Source file is not deleted>",
                                                    ENOVIVaultError.VAULT_E_IOERROR);
                                                //delete the copied file
                                                l_flNewFile.delete();
                                                throw l_ENOVIVaultError;
                                            }
                                        }
                                        //a committed, unmodified document only gets its location field updated
                                        if (false == ((VSDocument)l_IVSDocument)._IsModified
                                                && 4 == ((VSDocument)l_IVSDocument)._nvStatus) {
                                            VaultTrace.println("  INFO: " + l_svMethodName + ": Doc status COMMITTED.");
                                            synchronized ((VSDocument)l_IVSDocument) {
                                                ((VSDocument)l_IVSDocument)._svLocation = l_svNewLocation;
                                            }
                                        } else {
                                            l_IVSDocument.setLocation(l_byUSOId, l_svNewLocation);
                                        }
                                    } else {
                                        VaultTrace.println("  ===========================================================");
                                        VaultTrace.println("  ERROR: " + l_svMethodName + " failed!");
                                        VaultTrace.println("  ERROR: ENOVIVaultError: <VAULT_E_MEDIUMFULL>");
                                        VaultTrace.println("  ===========================================================");
                                        
                                        ENOVIVaultError l_ENOVIVaultError = new ENOVIVaultError(
                                            "ERROR: " + l_svMethodName + ": <VAULT_E_MEDIUMFULL>",
                                            ENOVIVaultError.VAULT_E_MEDIUMFULL);
                                        // Nothing has been created at the target yet on this path,
                                        // so this delete only removes any file left there before.
                                        l_flNewFile.delete();
                                        throw l_ENOVIVaultError;
                                    }
                                } else {
                                    VaultTrace.println("  INFO: Identical source and target file --> no rename.") ;
                                }
                            } else {
                                // A null location from the callout means the file cannot be
                                // secured, and the batch stops with VAULT_E_MOVEFILEFAILED.
                                VaultTrace.println("  ERROR: <VAULT_E_MOVEFILEFAILED> No SecuredStorageLocation!!!") ;
                                throw new ENOVIVaultError(
                                    "ERROR: <VAULT_E_MOVEFILEFAILED> No SecuredStorageLocation",
                                    ENOVIVaultError.VAULT_E_MOVEFILEFAILED);
                            }
                        } else {
                            VaultTrace.println("  WARNING: No file associated with document.");
                        }
                    } else {
                        VaultTrace.println("  WARNING: No file associated with document.");
                    }
                } else {
                    VaultTrace.println("  WARNING: No file associated with document or file associated not modified.");
                }
            }
        } finally {
            VaultTrace.endMethod("VSDataSource::prepareAssociatedFile(VSHTable)");
        }
    }

    public int getAttDocSize(String i_svDocLocation, IVSDocument i_IVSDocument) throws ENOVIVaultError {
       VaultTrace.beginMethod("VSDataSource::getAttDocSize(String, IVSDocument)");
       int l_nFileSize = 0;
       File l_fFile =  null;
       try{
           if ( null != i_svDocLocation) {
               l_fFile = new File( i_svDocLocation);
               if ( null != l_fFile ) {
                  if (l_fFile.exists() ) {
                      // The length is cast to int, so sizes of 2 GB or more wrap. A missing file
                      // or a null location returns 0 and does not throw.
                      l_nFileSize = (int)l_fFile.length();
                  } else {
                      VaultTrace.println("  VSDataSource::getAttDocSize: The file <" + i_svDocLocation + "> does not exist");
                  }
               } else {
                 /**ERROR**/
                 VaultTrace.println("  VSDataSource::getAttDocSize: Invalid file location: <" + i_svDocLocation + "> for new File object.");
               }
           } else {
              /**ERROR**/
              VaultTrace.println("  VSDataSource::getAttDocSize: Invalid file location: <" + i_svDocLocation + ">");
           }
           VaultTrace.println("  VSDataSource::getAttDocSize: Doc location: <" + i_svDocLocation + ">");
           VaultTrace.println("  VSDataSource::getAttDocSize: Doc size: <" + l_nFileSize + ">");
       } finally {
           VaultTrace.endMethod("VSDataSource::getAttDocSize(String, IVSDocument)");
       }
       return l_nFileSize;
    }
}
