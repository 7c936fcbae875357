package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;

/**
 * Server-side image of one vault document. When a session starts modifying it, the pending values
 * go into _VSDocumentNewImage and this object keeps the last committed values until the change is
 * committed.
 */
public class VSDocument implements IVSDocument {
    protected String _svOId = null;
    protected byte[] _OId = null;
    protected byte[] _AttDocVersOId = null;

    protected byte[] _EXTOId = null;

    protected int _nvStatus = -1;

    protected VaultTimestamp _dvCreationTimestamp = null;
    protected VaultTimestamp _dvLastModTimestamp = null;

    protected String _svName = null;
    protected String _svDescription = null;
    protected String _svMimeType = null;
    protected int _nvSize = 0;
    protected String _svOriginalName = null;

    protected String _svOriginalPath = null;

    protected String _svOriginalHost = null;
    protected boolean _IsPersistent = false;

    protected boolean _IsModified = false;

    protected String _svModifyingUSOId = null;

    /**
     * Non-null only while _IsModified is true. It holds the modifying session's copy, and
     * refreshDocMetaData redirects remote metadata into it so the committed fields are not
     * overwritten.
     */
    protected VSDocument _VSDocumentNewImage = null;

    // this = cached document
    public synchronized VSDocMandAttHolder refreshDocMetaData(IVSUserSession vsuserSession) throws ENOVIVaultError {
        VaultTrace.beginMethod("VSDocument::refreshDocMetaData(IVSUserSession)");

        IVSDataSource ivsds = null;
        byte[] szDatabaseId = null;
        VSDocMandAttHolder nsdocumentmandattholder = null;
        VSHTable DocInDataSourceColl = null;
        boolean checkDocCacheEnabled = true;

        try {
            szDatabaseId = vsuserSession.getOId();
            String szUserSessionOId = VaultServices.seqToString(szDatabaseId);
            checkDocCacheEnabled = vsuserSession.isRefreshDocForCacheEnabled();
            // The master is contacted only when the session allows it and isNSDocMetaDataUpToDate
            // reports this session's data as stale. Otherwise the method returns null without any
            // lookup.
            if (true == checkDocCacheEnabled) {
                VaultTrace.println("  Refresh cached document is enabled.");
                if (true == isNSDocMetaDataUpToDate(szDatabaseId)) {
                    checkDocCacheEnabled = false;
                } else {
                    checkDocCacheEnabled = true;
                }
            } else {
                VaultTrace.println("  Refresh cached document disabled.");
            }

            if (true == checkDocCacheEnabled) {

                ENOVIVaultDocument mcdoc = vsuserSession.getCachedUserSession().getDocument(_OId);
                nsdocumentmandattholder = new VSDocMandAttHolder(mcdoc.getMandAttr());

                switch (nsdocumentmandattholder._nvStatus) {
                case 1: // 1:CREATED
                    VaultTrace.println("  INFO: Doc status: <CREATED>.");
                    break;
                case 2: // 2:UPDATED
                    VaultTrace.println("  INFO: Doc status: <UPDATED>.");
                    break;
                case 3: // 3:DELETED
                    VaultTrace.println("  INFO: Doc status: <DELETED>.");
                    // A deleted document is returned as is, with no local update and no change to
                    // the modification state.
                    return nsdocumentmandattholder;
                case 4: { // 4:COMMITTED
                    VaultTrace.println("  INFO: Doc status: <COMMITTED>.");
                    // Assumes _dvLastModTimestamp is non-null for a cached document, because a
                    // null value throws here.
                    if (_dvLastModTimestamp.equals(nsdocumentmandattholder._dvLastModTimestamp)) {
                        VaultTrace.println("  Cached document uptodate.");
                    } else {
                        // A local timestamp later than the remote one is treated as corruption
                        // only when no local modification is pending (status 4). A pending change
                        // may legitimately carry a newer timestamp.
                        if (4 == _nvStatus) {
                            VaultTrace.println("  Document not already under modification.");
                            if (_dvLastModTimestamp.after(nsdocumentmandattholder._dvLastModTimestamp)) {
                                VaultTrace.println("ERROR: TIMESTAMP CORRUPTED.");
                                VaultTrace.println("  Local  LastModTimestamp: <" + _dvLastModTimestamp + ">");
                                VaultTrace.println("  Remote LastModTimestamp: <" + nsdocumentmandattholder._dvLastModTimestamp + ">");
                                return null;
                            }
                        }
                        // While another update is pending, remote values go into the new image so
                        // the committed fields keep their old state. The status is not copied
                        // here, so the image keeps its own pending status.
                        if (null != _VSDocumentNewImage) {
                            VaultTrace.println("  Local  LastModTimestamp: <" + _VSDocumentNewImage._dvLastModTimestamp + ">");
                            VaultTrace.println("  Remote LastModTimestamp: <" + nsdocumentmandattholder._dvLastModTimestamp + ">");
                            _VSDocumentNewImage._svOId = VaultServices.seqToString(nsdocumentmandattholder._bvOId);
                            _VSDocumentNewImage._OId = nsdocumentmandattholder._bvOId;
                            _VSDocumentNewImage._EXTOId = nsdocumentmandattholder._bvEXTOId;
                            _VSDocumentNewImage._dvCreationTimestamp = nsdocumentmandattholder._dvCreationTimestamp;
                            _VSDocumentNewImage._dvLastModTimestamp = nsdocumentmandattholder._dvLastModTimestamp;

                            _VSDocumentNewImage._svName = nsdocumentmandattholder._svName;
                            _VSDocumentNewImage._svDescription = nsdocumentmandattholder._svDescription;
                            _VSDocumentNewImage._svMimeType = nsdocumentmandattholder._svMimeType;
                            _VSDocumentNewImage._svOriginalName = nsdocumentmandattholder._svOriginalName;
                            _VSDocumentNewImage._svOriginalPath = nsdocumentmandattholder._svOriginalPath;
                            _VSDocumentNewImage._svOriginalHost = nsdocumentmandattholder._svOriginalHost;
                        } else {
                            VaultTrace.println("  Refresh to do on cached document.");
                            VaultTrace.println("  Local  LastModTimestamp: <" + _dvLastModTimestamp + ">");
                            VaultTrace.println("  Remote LastModTimestamp: <" + nsdocumentmandattholder._dvLastModTimestamp + ">");
                            _svOId = VaultServices.seqToString(nsdocumentmandattholder._bvOId);
                            _OId = nsdocumentmandattholder._bvOId;
                            _EXTOId = nsdocumentmandattholder._bvEXTOId;
                            _nvStatus = nsdocumentmandattholder._nvStatus;
                            _dvCreationTimestamp = nsdocumentmandattholder._dvCreationTimestamp;
                            _dvLastModTimestamp = nsdocumentmandattholder._dvLastModTimestamp;

                            _svName = nsdocumentmandattholder._svName;
                            _svDescription = nsdocumentmandattholder._svDescription;
                            _svMimeType = nsdocumentmandattholder._svMimeType;
                            _svOriginalName = nsdocumentmandattholder._svOriginalName;
                            _svOriginalPath = nsdocumentmandattholder._svOriginalPath;
                            _svOriginalHost = nsdocumentmandattholder._svOriginalHost;
                        }

                        // The size is copied only when the attached version id differs or is
                        // unknown on either side. With an unchanged version, the local size is
                        // kept.
                        String sOldAttDocVersOId = VaultServices.seqToString(_AttDocVersOId);

                        String sNewAttDocVersOId = VaultServices.seqToString(nsdocumentmandattholder._bvAttDocVersOId);

                        if (null != sOldAttDocVersOId) {
                            VaultTrace.println("  Local  AttDocVersOId: <" + sOldAttDocVersOId + ">");
                        }
                        if (null != sNewAttDocVersOId) {
                            VaultTrace.println("  Remote AttDocVersOId: <" + sNewAttDocVersOId + ">");
                        }

                        if ((null == sOldAttDocVersOId) || (null == sNewAttDocVersOId) || (false == sOldAttDocVersOId.equals(sNewAttDocVersOId))) {
                            _nvSize = nsdocumentmandattholder._nvSize;
                        }

                        VaultTrace.println("  Local  document size: <" + _nvSize + ">");
                        VaultTrace.println("  Remote document size: <" + nsdocumentmandattholder._nvSize + ">");

                        // This document is staged as a one-entry table. It is created or updated
                        // in the data source depending on whether it already exists there.
                        DocInDataSourceColl = new VSHTable();
                        DocInDataSourceColl.put(_svOId, this);

                        try {
                            // Refresh is disabled during the write, presumably so it does not
                            // trigger a nested refresh. The finally block always re-enables it,
                            // even when the write throws.
                            vsuserSession.disableRefreshDocForCache();
                            ivsds = vsuserSession.getIVSDataSource();
                            if (false == ivsds.isDocInDB(_OId)) {
                                ivsds.prepareCREATEDDocs(vsuserSession.getAliasName(), DocInDataSourceColl);
                            } else {
                                ivsds.prepareUPDATEDDocs(vsuserSession.getAliasName(), DocInDataSourceColl);
                            }
                            DocInDataSourceColl = null;
                            ivsds.commit();

                            // Any pending image is then flushed with the same session id, so the
                            // master's committed state reaches the database too.
                            if (null != this._VSDocumentNewImage) {
                                prepare(szDatabaseId, false);
                                commit(szDatabaseId, false);
                            }

                            // Releases every held database connection, because a refresh must not
                            // leave the data source connected.
                            while (true == ivsds.isDataSourceDBConnected()) {
                                VaultTrace.println("WARNING: DataSource connected to database.");
                                VaultTrace.println("  -->    Database connection release.");
                                ivsds.releaseDBConnection();
                            }

                        } finally {
                            vsuserSession.enableRefreshDocForCache();
                        }
                    }

                    // The master reports the document as committed, so a pending change owned by
                    // this same session is done. The session's tracking and the new image are
                    // dropped. Another session's pending change is left alone.
                    if (true == _IsModified) {
                        VaultTrace.println("  Document already under modification or creation.");
                        if (true == szUserSessionOId.equals(_svModifyingUSOId)) {
                            VaultTrace.println("  The requesting UserSession is the modifying one.");
                            ((VSUserSession) vsuserSession).removeDocToUSColl(this, _OId, _VSDocumentNewImage._nvStatus);

                            _IsModified = false;
                            _VSDocumentNewImage = null;
                        } else {
                            VaultTrace.println("  The requesting UserSession is not the modifying one.");
                        }
                    }
                    return nsdocumentmandattholder;
                }
                default:
                    VaultTrace.println("ERROR: <VAULT_E_INVALIDSTATUS>: illegal document state.");
                    return nsdocumentmandattholder;
                }

                // CREATED or UPDATED on the master means a change is in progress. The first such
                // refresh opens a local modification owned by the requesting session and registers
                // it with that session.
                if (false == _IsModified) {
                    VaultTrace.println("  Document not already under modification.");
                    _svModifyingUSOId = szUserSessionOId;
                    _IsModified = true;
                    _VSDocumentNewImage = new VSDocument(this, true);
                    _VSDocumentNewImage._nvStatus = nsdocumentmandattholder._nvStatus;

                    vsuserSession.addDocToUSColl(this, _OId, _IsPersistent, _IsModified, _VSDocumentNewImage._nvStatus);
                }

                // A null local timestamp passes the first test and then throws on after(). In
                // practice, the image copied from this document is expected to carry a timestamp.
                if ((null == _VSDocumentNewImage._dvLastModTimestamp) || (false == _VSDocumentNewImage._dvLastModTimestamp.equals(nsdocumentmandattholder._dvLastModTimestamp))) {
                    if (_VSDocumentNewImage._dvLastModTimestamp.after(nsdocumentmandattholder._dvLastModTimestamp)) {
                        VaultTrace.println("ERROR: TIMESTAMP CORRUPTED.");
                        VaultTrace.println("  Local  LastModTimestamp: <" + _VSDocumentNewImage._dvLastModTimestamp + ">");
                        VaultTrace.println("  Remote LastModTimestamp: <" + nsdocumentmandattholder._dvLastModTimestamp + ">");
                        return null;
                    }
                    VaultTrace.println("  Refresh to do on cached document.");
                    VaultTrace.println("  Local  LastModTimestamp: <" + _VSDocumentNewImage._dvLastModTimestamp + ">");
                    VaultTrace.println("  Remote LastModTimestamp: <" + nsdocumentmandattholder._dvLastModTimestamp + ">");
                    _VSDocumentNewImage._svOId = VaultServices.seqToString(nsdocumentmandattholder._bvOId);
                    _VSDocumentNewImage._OId = nsdocumentmandattholder._bvOId;
                    _VSDocumentNewImage._EXTOId = nsdocumentmandattholder._bvEXTOId;
                    _VSDocumentNewImage._nvStatus = nsdocumentmandattholder._nvStatus;
                    _VSDocumentNewImage._dvCreationTimestamp = nsdocumentmandattholder._dvCreationTimestamp;
                    _VSDocumentNewImage._dvLastModTimestamp = nsdocumentmandattholder._dvLastModTimestamp;

                    _VSDocumentNewImage._svName = nsdocumentmandattholder._svName;
                    _VSDocumentNewImage._svDescription = nsdocumentmandattholder._svDescription;
                    _VSDocumentNewImage._svMimeType = nsdocumentmandattholder._svMimeType;
                    _VSDocumentNewImage._svOriginalName = nsdocumentmandattholder._svOriginalName;
                    _VSDocumentNewImage._svOriginalPath = nsdocumentmandattholder._svOriginalPath;
                    _VSDocumentNewImage._svOriginalHost = nsdocumentmandattholder._svOriginalHost;
                } else {
                    VaultTrace.println("  Cached document uptodate.");
                    VaultTrace.println("  Local  LastModTimestamp: <" + _VSDocumentNewImage._dvLastModTimestamp + ">");
                    VaultTrace.println("  Remote LastModTimestamp: <" + nsdocumentmandattholder._dvLastModTimestamp + ">");
                    // Timestamps match, so nothing is copied and the size is not rechecked.
                    return nsdocumentmandattholder;
                }

                // This uses the same version-id rule for size as the committed branch, but applied
                // to the new image.
                String sOldAttDocVersOId = VaultServices.seqToString(_VSDocumentNewImage._AttDocVersOId);

                String sNewAttDocVersOId = VaultServices.seqToString(nsdocumentmandattholder._bvAttDocVersOId);

                if (null != sOldAttDocVersOId) {
                    VaultTrace.println("  Local  AttDocVersOId: <" + sOldAttDocVersOId + ">");
                }
                if (null != sNewAttDocVersOId) {
                    VaultTrace.println("  Remote AttDocVersOId: <" + sNewAttDocVersOId + ">");
                }

                if ((null == sOldAttDocVersOId) || (null == sNewAttDocVersOId) || (false == sOldAttDocVersOId.equals(sNewAttDocVersOId))) {
                    _VSDocumentNewImage._nvSize = nsdocumentmandattholder._nvSize;
                }

                VaultTrace.println("  Local  document size: <" + _VSDocumentNewImage._nvSize + ">");
                VaultTrace.println("  Remote document size: <" + nsdocumentmandattholder._nvSize + ">");
            }

            return nsdocumentmandattholder;
        }

        catch (ENOVIVaultError e) {
            VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: VSDocument.refreshDocMetaData failed!");
            VaultTrace.println("  ERROR: ENOVIVaultError: <" + e.getMessage() + ">");
            VaultTrace.println("  -----------------------------------------------------------");
            e.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");

            // Offline and missing-master errors switch the session to disconnected mode. Refresh
            // is turned off and the session is queued at the community manager's tail, presumably
            // for later reconnection. All other errors are rethrown.
            if ((ENOVIVaultError.VAULT_E_OFFLINE == e.getCode()) || (ENOVIVaultError.VAULT_E_NOMASTER_REF == e.getCode())) {
                if (ENOVIVaultError.VAULT_E_OFFLINE == e.getCode()) {
                    VaultTrace.println("ERROR: <VAULT_E_OFFLINE>!!!");
                }
                if (ENOVIVaultError.VAULT_E_NOMASTER_REF == e.getCode()) {
                    VaultTrace.println("ERROR: <VAULT_E_NOMASTER_REF>!!!");
                }

                // **************************************************************
                // Mode disconnect
                // **************************************************************
                vsuserSession.disableRefreshDocForCache();

                VSCCommunityScout.m_VSCCommunityManager.insertAtTail(vsuserSession);

            } else {
                throw e;
            }

            // A missing-master error is still rethrown after the session is queued. Only the
            // offline error is absorbed, and the caller receives the attributes obtained so far,
            // which may be null.
            if (ENOVIVaultError.VAULT_E_NOMASTER_REF == e.getCode()) {
                throw e;
            }
        } finally {
            VaultTrace.endMethod("VSDocument::refreshDocMetaData(ENOVIDocMandAttHolder)");
        }
        return nsdocumentmandattholder;

    }

}
