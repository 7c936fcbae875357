package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.jnivault.FILEServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultProperties;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;

import java.io.File;

public
class VSDocument implements IVSDocument
{
    public    static String      _msvStart                =  "*";

    protected String             _svOId                   =  null;
    protected byte[]             _OId                     =  null;
    protected byte[]             _AttDocVersOId           =  null;
    protected int                _nvStatus                =  -1;
    protected String             _svName                  =  null;
    protected String             _svDescription           =  null;
    protected String             _svMimeType              =  null;
    protected String             _svLocation              =  null;
    protected int                _nvSize                  =  0;
    protected long               _nvLastContentAccess     =  0L;
    protected long               _nvLastContentModif      =  0L;
    protected IVSSession         _IVSSession              =  null;
    protected boolean            _IsPersistent            =  false;
    protected boolean            _IsModified              =  false;
    protected boolean            _IsAttDocModified        =  false;
    protected String             _svModifyingUSOId        =  null;
    protected VSDocument         _VSDocumentNewImage      =  null;
    protected boolean            _bIsOpen                 =  false;
    protected VSHTable           _IVSDocumentBeforeImage  =  null;

    // feature cache refresh
    public
        synchronized void refreshDocAttData(
            IVSUserSession               p_IVSUserSession,
            VSDocMandAttHolder           p_VSDocMandAttHolder
        ) throws ENOVIVaultError
    {
        VaultTrace.beginMethod(
        "VSDocument::refreshDocAttData" +
        "(IVSUserSession, VSDocMandAttHolder)"
        );

        String                      l_svOldAttDocVersOId  =  null;
        String                      l_svNewAttDocVersOId  =  null;
        String                      l_sNewLocation        =  null;
        long                        l_nvFileSize          =  0L;
        long                        l_nvCacheSize         =  0L;
        long                        l_nvNewCacheSize      =  0L;
        String                      l_svCacheSize         =  null;
        String                      l_svNewCacheSize      =  null;
        ENOVIVaultDocument          l_ENOVIVaultDocument  =  null;

        File                        l_FileNewDocument     =  null;
        File                        l_FilePreviousDocument =  null;
        IVSDataSource               l_IVSDataSource       =  null;
        VSHTable                    l_IVSDocumentTable    =  null;
        ENOVIVaultProperties        l_IVaultProperties    =  null;

        try
        {
            // The result of this call is not used, so it does not gate the refresh; only
            // isDocContentUpToDate checks the flag before fetching metadata.
            p_IVSUserSession.isRefreshDocForCacheEnabled();

            // CREATED and UPDATED break out to refresh the new image below the switch; DELETED,
            // COMMITTED and unknown states return from inside the switch and never reach that
            // code.
            switch(p_VSDocMandAttHolder._nvStatus)
            {
                case 1: // CREATED
                    VaultTrace.println("  INFO: Doc status: <CREATED>.");
                    break;

                case 2: // UPDATED
                    VaultTrace.println("  INFO: Doc status: <UPDATED>.");
                    break;

                case 3: // DELETED
                    VaultTrace.println("  INFO: Doc status: <DELETED>.");
                    return;

                case 4: // COMMITTED
                    VaultTrace.println("  INFO: Doc status: <COMMITTED>.");

                    // For a committed document the attached-document version OIds are compared as
                    // strings, so a changed version id forces a refresh of this object's own
                    // cached file.
                    l_svOldAttDocVersOId = VaultServices.seqToString(_AttDocVersOId);
                    l_svNewAttDocVersOId = VaultServices.seqToString(p_VSDocMandAttHolder._bvAttDocVersOId);

                    VaultTrace.println("  INFO: this._svLocation: <" + _svLocation + ">");

                    // A null local location also forces a refresh even when the versions match,
                    // because there is no cached file to serve.
                    if(
                    (
                        false == l_svOldAttDocVersOId.equals(l_svNewAttDocVersOId)
                    )
                    || (null == _svLocation)
                    )
                    {
                        VaultTrace.println("  Refresh to do on cached attached document.");
                        VaultTrace.println("  Local  AttDocVersOId: <" + l_svOldAttDocVersOId + ">");
                        VaultTrace.println("  Remote AttDocVersOId: <" + l_svNewAttDocVersOId + ">");

                        // The version and size are taken from the remote holder before openWrite
                        // so the data source receives the new values.
                        this._AttDocVersOId =  p_VSDocMandAttHolder._bvAttDocVersOId;
                        this._nvSize        =  p_VSDocMandAttHolder._nvSize;

                        l_ENOVIVaultDocument =
                        p_IVSUserSession.getCachedUserSession()
                        .getDocument(_OId);
                        l_IVSDataSource =  p_IVSUserSession.getIVSDataSource();

                        l_IVaultProperties =  _IVSSession.getIVaultProperties();

                        // Passing true marks this as a refresh; a null return means the data
                        // source gave no storage location, and then nothing is copied or counted.
                        l_sNewLocation = l_IVSDataSource.openWrite(
                                                                 p_IVSUserSession.getOId(),
                                                                 _nvSize,
                                                                 true, // refresh=true
                                                                 this,
                                                                 _svName,
                                                                 _svDescription,
                                                                 _svMimeType,
                                                                 _nvSize,
                                                                 _nvStatus,
                                                                 _AttDocVersOId,
                                                                 _svLocation
                        );

                        if(null != l_sNewLocation)
                        {
                            this._svLocation      =  l_sNewLocation;

                            // Setting this flag marks the attached document as changed so the
                            // updated-document list built below includes it.
                            this._IsAttDocModified =  true;

                            l_ENOVIVaultDocument.copyToLocalFile(
                                                            l_sNewLocation,
                                                            false           // not a VaultCache document
                            );

                            if(null != l_sNewLocation)
                            {

                this._nvLastContentAccess =  FILEServices.getLastAccessTime(l_sNewLocation);

                // The last modification time is taken from the file only when none is recorded, so
                // an earlier known value is kept.
                if(0 >= this._nvLastContentModif)
                {
                this._nvLastContentModif  =  FILEServices.getLastModifTime(l_sNewLocation);
                }

                            } // if(null != l_sNewLocation)


                            //-------------------------------------------------------------//
                            //------------    Vault cache size context      ---------------//
                            //-------------------------------------------------------------//
                            l_FileNewDocument =  new File(l_sNewLocation);

                            if(null != l_FileNewDocument)
                            {
                                // Cache size is read, changed and written back under the
                                // properties lock so concurrent refreshes do not lose each other's
                                // updates.
                                synchronized(l_IVaultProperties)
                                {
                                    l_svCacheSize = l_IVaultProperties.getProperty("VaultServer_Cache_Size");

                                    if(null != l_svCacheSize)
                                    {
                                        // A non-numeric stored value makes parseLong throw
                                        // NumberFormatException, which the ENOVIVaultError handler
                                        // below does not catch.
                                        l_nvCacheSize =  Long.parseLong(l_svCacheSize);
                                    }
                                    else
                                    {
                                        l_nvCacheSize = 0L;
                                    }

                                    // File size is rounded up to whole kilobytes, so 1 byte counts
                                    // as 1 KB and 1025 bytes as 2 KB, while an empty file or
                                    // missing path gives 0.
                                    l_nvFileSize     = (1023L + l_FileNewDocument.length())/1024L;

                                    l_nvNewCacheSize = l_nvCacheSize + l_nvFileSize;
                                    l_svNewCacheSize = Long.toString(l_nvNewCacheSize);

                                    l_IVaultProperties.setProperty("VaultServer_Cache_Size", l_svNewCacheSize);
                                } // synchronized(l_IVaultProperties)

                                VaultTrace.println("  INFO: copied document size (kb): <" + l_nvFileSize    + ">");
                                VaultTrace.println("  INFO: new cache size       (kb): <" + l_svNewCacheSize + ">");

                            } // if(null != l_FileNewDocument)

                            l_FileNewDocument = null;

                            //-------------------------------------------------------------//
                            //----------     Updated Document list preparation     --------//
                            //-------------------------------------------------------------//
                            l_IVSDocumentTable   =  new VSHTable();
                            // The table holds only this document, keyed by its string OId, so
                            // prepareUPDATEDDocs handles just this one.
                            l_IVSDocumentTable.put(_svOId, this);

                            try
                            {
                                // The refresh flag is turned off while the data source is updated
                                // and committed, and the finally block turns it on again even when
                                // these steps fail.
                                p_IVSUserSession.disableRefreshDocForCache();

                                l_IVSDataSource.prepareUPDATEDDocs
                                (p_IVSUserSession.getAliasName(),
                                l_IVSDocumentTable
                                );

                                l_IVSDocumentTable = null;

                                l_IVSDataSource.commit();

                                // Loops until the data source reports no database connection, so
                                // every connection still held after the commit is released.
                                while(true == l_IVSDataSource.isDataSourceDBConnected())
                                {
                                    VaultTrace.println("WARNING: DataSource connected to database.");
                                    VaultTrace.println("  -->    Database connection release.");

                                    l_IVSDataSource.releaseDBConnection();

                                } // while(l_IVSDataSource.isDataSourceDBConnected())
                            } // try
                            finally
                            {
                                //-------------------------------------------------------------//
                                //--                 Cache refresh enabled                   --//
                                //-------------------------------------------------------------//
                                p_IVSUserSession.enableRefreshDocForCache();
                            } // finally

                            l_IVSDataSource    =   null;
                        }
                        else
                        { // if(null != l_sNewLocation)
                            VaultTrace.println("  INFO: No Document Storage location.");

                        }

                    }
                    else
                    {
                        VaultTrace.println("  Cached attached document uptodate.");
                        VaultTrace.println("  Local  AttDocVersOId: <" + l_svOldAttDocVersOId + ">");
                        VaultTrace.println("  Remote AttDocVersOId: <" + l_svNewAttDocVersOId + ">");

                    } // if(false == l_svOldAttDocVersOId.equals(l_svNewAttDocVersOId))

                return;  // case COMMITTED

                default:
                    VaultTrace.println("ERROR: <VAULT_E_INVALIDSTATUS>: illegal document state.");
                return;

            } // switch(p_VSDocMandAttHolder._nvStatus)

            //-------------------------------------------------------------//
            //--   CREATED or UPDATED document: refresh of the new image  --//
            //-------------------------------------------------------------//
            l_svOldAttDocVersOId = VaultServices.seqToString(_VSDocumentNewImage._AttDocVersOId);
            l_svNewAttDocVersOId = VaultServices.seqToString(p_VSDocMandAttHolder._bvAttDocVersOId);

            VaultTrace.println("  INFO: this._VSDocumentNewImage._svLocation: <" + _VSDocumentNewImage._svLocation + ">");

            if(
            (
                false == l_svOldAttDocVersOId.equals(l_svNewAttDocVersOId)
            )
            || (null == _VSDocumentNewImage._svLocation)
            )
            {
                VaultTrace.println("  Refresh to do on cached attached document.");
                VaultTrace.println("  Local  AttDocVersOId: <" + l_svOldAttDocVersOId + ">");
                VaultTrace.println("  Remote AttDocVersOId: <" + l_svNewAttDocVersOId + ">");

                // The new image gets the remote version and size, while this object's own
                // committed fields stay as they were.
                _VSDocumentNewImage._AttDocVersOId =  p_VSDocMandAttHolder._bvAttDocVersOId;
                _VSDocumentNewImage._nvSize        =  p_VSDocMandAttHolder._nvSize;

                l_ENOVIVaultDocument =
                p_IVSUserSession.getCachedUserSession()
                .getDocument(_OId);
                l_IVSDataSource =  p_IVSUserSession.getIVSDataSource();

                l_IVaultProperties =  _IVSSession.getIVaultProperties();

                l_sNewLocation = l_IVSDataSource.openWrite(
                                                         p_IVSUserSession.getOId(),
                                                         _VSDocumentNewImage._nvSize,
                                                         true, // refresh=true
                                                         this,
                                                         _VSDocumentNewImage._svName,
                                                         _VSDocumentNewImage._svDescription,
                                                         _VSDocumentNewImage._svMimeType,
                                                         _VSDocumentNewImage._nvSize,
                                                         _VSDocumentNewImage._nvStatus,
                                                         _VSDocumentNewImage._AttDocVersOId,
                                                         _VSDocumentNewImage._svLocation
                );

                if(null != l_sNewLocation)
                {
                    // A previous file written by this user for the new image is removed only when
                    // it is a separate file from the committed copy, so the committed file is
                    // never deleted here.
                    if(null != _VSDocumentNewImage._svLocation
                    && (null == _svLocation
                        || (null != _svLocation
                            && false == _VSDocumentNewImage._svLocation.equals(_svLocation)))
                    )
                    {
                        VaultTrace.println("  INFO: remove previous change done by this user.");
                        VaultTrace.println("  File to remove location: <" + _VSDocumentNewImage._svLocation + ">");

                        l_FilePreviousDocument =  new File(_VSDocumentNewImage._svLocation);

                        if(null != l_FilePreviousDocument)
                        {
                            // The old file's rounded kilobyte size is subtracted before the file
                            // is deleted, so the cache total still matches the files on disk.
                            synchronized(l_IVaultProperties)
                            {
                                l_svCacheSize = l_IVaultProperties.getProperty("VaultServer_Cache_Size");

                                if(null != l_svCacheSize)
                                {
                                    l_nvCacheSize =  Long.parseLong(l_svCacheSize);
                                }
                                else
                                {
                                    l_nvCacheSize = 0L;
                                }

                                l_nvFileSize     = (1023L + l_FilePreviousDocument.length())/1024L;

                                l_nvNewCacheSize = l_nvCacheSize - l_nvFileSize;
                                l_svNewCacheSize = Long.toString(l_nvNewCacheSize);

                                l_IVaultProperties.setProperty("VaultServer_Cache_Size", l_svNewCacheSize);
                            } // synchronized(l_IVaultProperties)

                            VaultTrace.println("  INFO: previous document size (kb): <" + l_nvFileSize    + ">");
                            VaultTrace.println("  INFO: new cache size         (kb): <" + l_svNewCacheSize + ">");

                            l_FilePreviousDocument.delete();

                        } // if(null != l_FilePreviousDocument)

                        l_FilePreviousDocument = null;

                        // The location is cleared before the new one is set, so a failure between
                        // the delete and the reassignment leaves no path to a deleted file.
                        _VSDocumentNewImage._svLocation = null;
                    }

                    VaultTrace.println("  INFO: Document Storage location updated.");

                    _VSDocumentNewImage._svLocation      =  l_sNewLocation;

                    _VSDocumentNewImage._IsAttDocModified =  true;

                    l_ENOVIVaultDocument.copyToLocalFile(
                                                    l_sNewLocation,
                                                    false           // not a VaultCache document
                    );

                    if(null != l_sNewLocation)
                    {
                        _VSDocumentNewImage._nvLastContentAccess =  FILEServices.getLastAccessTime(l_sNewLocation);

                        // This checks this object's modification time, not the new image's, so the
                        // new image gets the file time only while the committed document has none
                        // recorded.
                        if(0 >= this._nvLastContentModif)
                        {
                            _VSDocumentNewImage._nvLastContentModif  =  FILEServices.getLastModifTime(l_sNewLocation);
                        }

                    } // if(null != l_sNewLocation)

                    //-------------------------------------------------------------//
                    //------------    Vault cache size context      ---------------//
                    //-------------------------------------------------------------//
                    l_FileNewDocument =  new File(l_sNewLocation);

                    if(null != l_FileNewDocument)
                    {
                        synchronized(l_IVaultProperties)
                        {
                            l_svCacheSize = l_IVaultProperties.getProperty("VaultServer_Cache_Size");

                            if(null != l_svCacheSize)
                            {
                                l_nvCacheSize =  Long.parseLong(l_svCacheSize);
                            }
                            else
                            {
                                l_nvCacheSize = 0L;
                            }

                            l_nvFileSize     = (1023L + l_FileNewDocument.length())/1024L;

                            l_nvNewCacheSize = l_nvCacheSize + l_nvFileSize;
                            l_svNewCacheSize = Long.toString(l_nvNewCacheSize);

                            l_IVaultProperties.setProperty("VaultServer_Cache_Size", l_svNewCacheSize);
                        } // synchronized(l_IVaultProperties)

                        VaultTrace.println("  INFO: copied document size (kb): <" + l_nvFileSize    + ">");
                        VaultTrace.println("  INFO: new cache size       (kb): <" + l_svNewCacheSize + ">");

                    } // if(null != l_FileNewDocument)

                    l_FileNewDocument = null;
                }
                else
                { // if(null != l_sNewLocation)
                    VaultTrace.println("  INFO: No Document Storage location.");

                }

            }
            else
            {
                VaultTrace.println("  Cached attached document uptodate.");
                VaultTrace.println("  Local  AttDocVersOId: <" + l_svOldAttDocVersOId + ">");
                VaultTrace.println("  Remote AttDocVersOId: <" + l_svNewAttDocVersOId + ">");

            } // if(false == l_svOldAttDocVersOId.equals(l_svNewAttDocVersOId))

        }
        catch (ENOVIVaultError eENOVIVaultError)
        {
            VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: VSDocument.refreshDocMetaData failed!");
            VaultTrace.println("  ERROR: ENOVIVaultError: <" + eENOVIVaultError.getMessage() + ">");
            VaultTrace.println("  -----------------------------------------------------------");
            eENOVIVaultError.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");

            // Offline and missing-master errors turn off refresh for this session and put it into
            // the community manager, which is the only place it is added.
            if(
               (ENOVIVaultError.VAULT_E_OFFLINE       == eENOVIVaultError.getCode())
            || (ENOVIVaultError.VAULT_E_NOMASTER_REF == eENOVIVaultError.getCode())
            )
            {
                if(ENOVIVaultError.VAULT_E_OFFLINE       == eENOVIVaultError.getCode())
                {
                    VaultTrace.println("ERROR: <VAULT_E_OFFLINE>!!!");
                }

                if(ENOVIVaultError.VAULT_E_NOMASTER_REF == eENOVIVaultError.getCode())
                {
                    VaultTrace.println("ERROR: <VAULT_E_NOMASTER_REF>!!!");
                }

                p_IVSUserSession.disableRefreshDocForCache();

                // Put the p_IVSUserSession object ONLY into VSCCommunityManager
                VSCCommunityScout.m_VSCCommunityManager.insertAtTail(
                                                        p_IVSUserSession
                );

                // An offline error is swallowed once the session is queued, but a missing-master
                // error is still thrown to the caller.
                if(ENOVIVaultError.VAULT_E_NOMASTER_REF == eENOVIVaultError.getCode())
                {
                    throw eENOVIVaultError;
                }
            } // if(...)
            else
            {
                throw eENOVIVaultError;
            }// else
        }
        finally
        {
            VaultTrace.endMethod(
            "VSDocument::refreshDocAttData" +
            "(IVSUserSession, ENOVIDocMandAttHolder)"
            );

        } // end finally

    } // end public void VSDocument::refreshDocAttData(...)

    public
        boolean isDB2DATALINKUsed(
        )throws ENOVIVaultError
    {
        // A missing DATALINK property is written back as "false", so later reads find a value;
        // only the exact string "true" enables the mode.
        ENOVIVaultProperties  l_IVaultProperties = _IVSSession.getIVaultProperties();

        String  l_sDB2DATALINK = l_IVaultProperties.getProperty("VaultServer_DB2DATALINK");

        if (l_sDB2DATALINK == null)
        {
            l_sDB2DATALINK ="false";

            l_IVaultProperties.setProperty("VaultServer_DB2DATALINK", l_sDB2DATALINK);

        }// if l_sDB2DATALINK == null

        if( "true".equals(l_sDB2DATALINK))
        {
            VaultTrace.println("  DATALINK mode: <true>");
            return true;
        }

        return false;

    } // isDB2DATALINKUsed(...)

    /**
     * Returns the file's last modification time for the view that the given session id resolves
     * to, or 0 when that view has no local file.
     */
    public synchronized
        long getLCM(byte[] p_bArrayID
    )    throws ENOVIVaultError
    {
        VaultTrace.beginMethod("VSDocument::getLCM");

        long  l_nvLastModifTime   =  0L;
        VSDocument l_VSDocument   =  null;

        try
        {
            l_VSDocument =  this.getReadObjectView(p_bArrayID);

            if(null != l_VSDocument._svLocation)
            {
                l_nvLastModifTime =
                FILEServices.getLastModifTime(l_VSDocument._svLocation);
            }
        }
        finally
        {
            VaultTrace.endMethod("VSDocument::getLCM");
        }

        return l_nvLastModifTime;

    }// synchronized long getLCM(byte[] p_bArrayID)

    /**
     * This synchronized wrapper delegates to isNSDocMetaDataUpToDate, which has no lock of its
     * own.
     */
    public
        synchronized boolean isDocMetaDataUpToDate(byte[] p_bArrayID
    )    throws ENOVIVaultError
    {

        boolean l_bIsUpToDate =  false;
        VaultTrace.beginMethod("VSDocument::isDocMetaDataUpToDate");

        try
        {
            l_bIsUpToDate = isNSDocMetaDataUpToDate(p_bArrayID);

        }
        finally
        {
            VaultTrace.endMethod("VSDocument::isDocMetaDataUpToDate");
        }

        return l_bIsUpToDate;

    } // end synchronized boolean VSDocument::isDocMetaDataUpToDate(byte[] p_bArrayID)

    /**
     * Metadata counts as up to date when the modifying session has already opened its new image,
     * or when a before image exists for the requesting session.
     */
    public
        boolean isNSDocMetaDataUpToDate(byte[] p_bArrayID
    )   throws ENOVIVaultError
    {
        VaultTrace.beginMethod("VSDocument::" + "isNSDocMetaDataUpToDate");

        boolean   l_bIsUpToDate      =  false;
        VSDocument l_VSDocument      =  null;
        String    l_svHKey           =  null;

        try
        {
            // The byte id becomes a string key that is compared with _svModifyingUSOId and used to
            // look up the before-image table.
            l_svHKey = VaultServices.seqToString(p_bArrayID);

            if(true == this._IsModified)
            {
                VaultTrace.println("  document already under modification or creation.");

                if(true == l_svHKey.equals(this._svModifyingUSOId))
                {
                    VaultTrace.println("  The requesting UserSession is the modifying one.");
                    if(true == this._VSDocumentNewImage._bIsOpen)
                    {
                        VaultTrace.println("  open already done --> no refresh to do.");
                        l_bIsUpToDate =  true;

                    } // if(true == _VSDocumentNewImage._bIsOpen)
                    else
                    {
                        VaultTrace.println("  no open read done --> refresh to do.");
                        l_bIsUpToDate =  false;

                    } // else of if(true == _VSDocumentNewImage._bIsOpen)

                    // Setting the new image here skips the before-image lookup, so the modifying
                    // session always gets the open-state answer above.
                    l_VSDocument =  this._VSDocumentNewImage;
                }
                else
                {
                    VaultTrace.println("  The requesting UserSession is not the modifying one.");

                } // else of if(l_svHKey.equals(this._svModifyingUSOId))

            } // end if(true == this._IsModified)

            if(null == l_VSDocument)
            {
                l_VSDocument =
                (VSDocument)_IVSDocumentBeforeImage.get(l_svHKey);
                if(null == l_VSDocument)
                {
                    VaultTrace.println("  no before image ----> refresh to do.");
                    l_bIsUpToDate =  false;

                } // if(null == l_VSDocument)
                else
                {
                    VaultTrace.println("  before image found " + "----> no refresh to do.");
                    l_bIsUpToDate =  true;

                } // else of if(null == l_VSDocument)

            } // end if(null = l_VSDocument)

            // A committed, unmodified, persistent document with a version and a local file is
            // reported up to date when it is not mutable or its MIME type is not versionable, and
            // then it is made immutable for good.
            if(false     == this._IsModified
            && true      == this._IsPersistent
            && 4         ==  this._nvStatus     // COMMITTED
            && null      != this._AttDocVersOId
            && null      != this._svLocation
            )
            {
                VaultTrace.println("  Vault Document COMMITTED with MimeType: " + this._svMimeType);

                if(false == this.isMutable()
                || this._IVSSession.isMimeTypeNotVersionable(VSDocument._msvStart)
                )
                {
                    VaultTrace.println("  Vault Document never updated ----> no refresh to do.");
                    l_bIsUpToDate =  true;
                    this.disableMutability();
                }

            } // end if(fills of conditions)

        } // end try
        finally
        {
            VaultTrace.endMethod("VSDocument::" + "isNSDocMetaDataUpToDate");
        } // end finally

        return l_bIsUpToDate;

    } // end boolean VSDocument::isNSDocMetaDataUpToDate(byte[] p_bArrayID)

    /**
     * Documents from a non-cache server are always reported up to date; cache documents are
     * checked against freshly fetched metadata only while refresh is enabled.
     */
    public
        synchronized boolean isDocContentUpToDate(
            byte[] p_bArrayID
    )    throws ENOVIVaultError
    {
        VaultTrace.beginMethod("VSDocument::isDocContentUpToDate");

        IVSUserSession            l_IVSUserSession =   null;

        boolean                   l_bIsUpToDate    =    false;

        VSDocMandAttHolder          l_VSDocMandAttHolder =  null;
        try
        {
            // The session must also act as an IVSUserSessionFactory, or the cast throws
            // ClassCastException.
            l_IVSUserSession =
            ((IVSUserSessionFactory)_IVSSession).getIVSUserSession(p_bArrayID);

            //----------------------------------------------------------------//
            //--     Check if the referenced USO is VaultCache documents    --//
            //----------------------------------------------------------------//
            if(false                     ==  l_IVSUserSession.isVaultCacheServer())
            {
                VaultTrace.println("  INFO: It is a standard Vault document.");

                l_bIsUpToDate          =   true;

            }
            else
            {
                VaultTrace.println("  INFO: It is a VaultCache document.");
                l_bIsUpToDate          =   false;

                if(l_IVSUserSession.isRefreshDocForCacheEnabled())
                {
                    VaultTrace.println("  INFO: Cache refresh enabled.");

                    l_VSDocMandAttHolder =
                         this.refreshDocMetaData(l_IVSUserSession);

                } // if(l_IVSUserSession.isRefreshDocForCacheEnabled())
                else
                {
                    VaultTrace.println("  INFO: Cache refresh disabled.");

                } // else of if(l_IVSUserSession.isRefreshDocForCacheEnabled())

                // When refresh is disabled no holder is fetched, and the result stays false,
                // meaning not up to date.
                if(null              != l_VSDocMandAttHolder)
                {
                    switch(l_VSDocMandAttHolder._nvStatus)
                    {
                        case 1: // CREATED
                            VaultTrace.println("  INFO: Doc status: <CREATED>.");
                            break;

                        case 2: // UPDATED
                            VaultTrace.println("  INFO: Doc status: <UPDATED>.");
                            break;

                        case 3: // DELETED
                            VaultTrace.println("  INFO: Doc status: <DELETED>.");

                            // A deleted document is reported up to date, so no content refresh is
                            // attempted for it.
                            l_bIsUpToDate =  true;

                        return l_bIsUpToDate;

                        case 4: // COMMITTED
                        {
                            VaultTrace.println("  INFO: Doc status: <COMMITTED>.");

                            String  l_svOldAttDocVersOId =
                            VaultServices.seqToString(_AttDocVersOId);
                            String  l_svNewAttDocVersOId =
                            VaultServices.seqToString(
                            l_VSDocMandAttHolder._bvAttDocVersOId
                            );

                            VaultTrace.println("  INFO: this._svLocation: <" + _svLocation + ">");

                            // These tests match the ones in refreshDocAttData, so a false result
                            // here means that method would copy a new file.
                            if(
                                (
                                 false ==
                                  l_svOldAttDocVersOId.equals(l_svNewAttDocVersOId)
                                )
                            || (null  == _svLocation)
                            )
                            {
                                VaultTrace.println("  Refresh to do on cached attached document.");
                                VaultTrace.println("  Local  AttDocVersOId: <" + l_svOldAttDocVersOId + ">");
                                VaultTrace.println("  Remote AttDocVersOId: <" + l_svNewAttDocVersOId + ">");

                                l_bIsUpToDate =  false;

                            } // if(...)
                            else
                            {
                                VaultTrace.println("  Cached attached document uptodate.");
                                VaultTrace.println("  Local  AttDocVersOId: <" + l_svOldAttDocVersOId + ">");
                                VaultTrace.println("  Remote AttDocVersOId: <" + l_svNewAttDocVersOId + ">");

                                l_bIsUpToDate =  true;

                            }

                        }// case COMMITTED

                        return l_bIsUpToDate;

                        default:
                            VaultTrace.println("ERROR: <VAULT_E_INVALIDSTATUS>: illegal document state.");

                            l_bIsUpToDate =  false;

                        return l_bIsUpToDate;

                    } // switch(l_VSDocMandAttHolder._nvStatus)

                    //----------------------------------------------------------------//
                    //--   CREATED or UPDATED document: check of the new image      --//
                    //----------------------------------------------------------------//
                    String  l_svOldAttDocVersOId =
                    VaultServices.seqToString(_VSDocumentNewImage._AttDocVersOId);
                    String  l_svNewAttDocVersOId =
                    VaultServices.seqToString(
                    l_VSDocMandAttHolder._bvAttDocVersOId
                    );

                    VaultTrace.println("  INFO: this._VSDocumentNewImage._svLocation: <" + _VSDocumentNewImage._svLocation + ">");

                    if(
                        (
                         false ==
                          l_svOldAttDocVersOId.equals(l_svNewAttDocVersOId)
                        )
                    || (null  == _VSDocumentNewImage._svLocation)
                    )
                    {
                        VaultTrace.println("  Refresh to do on cached attached document.");
                        VaultTrace.println("  Local  AttDocVersOId: <" + l_svOldAttDocVersOId + ">");
                        VaultTrace.println("  Remote AttDocVersOId: <" + l_svNewAttDocVersOId + ">");

                        l_bIsUpToDate =  false;

                    } // if(...)
                    else
                    {
                        VaultTrace.println("  Cached attached document uptodate.");
                        VaultTrace.println("  Local  AttDocVersOId: <" + l_svOldAttDocVersOId + ">");
                        VaultTrace.println("  Remote AttDocVersOId: <" + l_svNewAttDocVersOId + ">");

                        l_bIsUpToDate =  true;

                    }

                } // if(null              != l_VSDocMandAttHolder)
                else
                {
                    VaultTrace.println("  WARNING: l_VSDocMandAttHolder == null.");

                } // else of if(null              != l_VSDocMandAttHolder)

            } // if(false                     ==  l_IVSUserSession.isVaultCacheServer())

        } // end try

        finally
        {
            VaultTrace.endMethod("VSDocument::isDocContentUpToDate");

        } // end finally

        return l_bIsUpToDate;

    } // end public synchronized boolean VSDocument::isDocContentUpToDate(byte[] p_bArrayID)

} // end public class VSDocument
