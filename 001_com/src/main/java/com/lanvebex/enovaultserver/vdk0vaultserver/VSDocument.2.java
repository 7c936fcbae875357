package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.jnivault.OID;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultProperties;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;

/**
 * Implementation of a vault document server side object.
 */
public class VSDocument implements IVSDocument {
    // --------------------------------------------------------
    // Attributes
    // --------------------------------------------------------
    /** Document OId as a string. */
    protected String _svOId = null;

    /** Document OId. */
    protected byte[] _OId = null;

    /** Document Version OId. */
    protected byte[] _VersOId = null;

    /** Attached Document Version OId. */
    protected byte[] _AttDocVersOId = null;

    /** Document state. */
    protected int _nvStatus = -1;

    /* DB2 datalink */
    protected boolean _isDB2DLFile = false;

    protected String _svDB2DLLocation = null;

    /** Instance of the session. */
    protected IVSSession _IVSSession = null;

    /** 'true' if the document is persistent, 'false' otherwise. */
    protected boolean _IsPersistent = false;

    /** 'true' if the document is not mutable, 'false' otherwise. */
    protected boolean _IsNotMutable = false;

    /** 'true' if the document is under modification, 'false' otherwise. */
    protected boolean _IsModified = false;

    /** OId of the user session that modifies the document. */
    protected String _svModifyingUSOId = null;

    /** Instance of computed server modified document.
    0..1 relationship*/
    protected VSDocument _VSDocumentNewImage = null;

    /** Indicates if the document is open, either 'true', 'false' otherwise. */
    protected boolean _bIsOpen = false;

    /** Indicates if the document is opened in Read, either 'true', 'false' otherwise. */
    protected boolean _bIsOpenRead = false;

    /** Number of read opens on this object view. */
    protected int _nvOpenReadCount = 0;

    /** Indicates if the document is opened in Write, either 'true', 'false' otherwise. */
    protected boolean _bIsOpenWrite = false;

    /**
     * All usersessions internals that view this document. These
     * usersessions view either the before or after image.
     *
     * 1..n relationship
     */
    protected VSHTable _AllIVSUserSessionOnDoc = null;

    /**
     * Collection of computed server object before modification.
     * Each server object before image is specific to a user session.
     *
     * 0..n relationship
     */
    protected VSHTable _IVSDocumentBeforeImage = null;

    /**
     * This returns the view a user session reads. The modifying session gets the after image, and
     * any other session gets its own before image, created on first use. Each repeated read open
     * raises the read count. The method is not synchronized, so callers must serialize access to
     * the shared tables and flags.
     */
    protected VSDocument getNSOpenReadObjectView(byte[] l_aOIdSessionUser) throws ENOVIVaultError {
        VaultTrace.beginMethod ("VSDocument::getNSOpenReadObjectView");
        VSDocument l_VSDocument = null;
        Object l_Object = null;
        Object l_Object2 = null;
        try {
            String l_svOIdSessionUser = VaultServices.seqToString(l_aOIdSessionUser);
            VaultTrace.println("  UserSessionOId: <" + l_svOIdSessionUser + ">");
            VaultTrace.println("  DocumentOId   : <" + _svOId + ">");

            // Get the user session internal from its OId.
            Object    l_ObjSessionUserInternal = null;
            Object    l_ObjSessionUserDocs     = null;
            Object    l_ObjDocVersion          = null;
            IVSUserSession l_Ses = ((IVSUserSessionFactory)_IVSSession).getIVSUserSession(l_aOIdSessionUser);
            if(null==l_Ses){
                VaultTrace.println("  ERROR: Not a User Session!!!");
                throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDUSERSESSION>!!!", ENOVIVaultError.VAULT_E_INVALIDUSERSESSION);
            }
            VaultTrace.println("  User Session found.");

            // if transaction of User Session is prepared then
            // Generates an exception.
            if(true==l_Ses.isPrepared()){
                VaultTrace.println("  ERROR: <VAULT_E_TRANSPREPARED>");
                throw new ENOVIVaultError("ERROR: <VAULT_E_TRANSPREPARED>!!!", ENOVIVaultError.VAULT_E_TRANSPREPARED);
            }

            // Add the current (requesting) usersession internal on the
            // set of all user session internals.
            _AllIVSUserSessionOnDoc.put(l_svOIdSessionUser, l_Ses);

            // Cached pull: refresh the document on the vault cache server
            // when refresh is enabled and its metadata is not up to date.
            if (true == l_Ses.isVaultCacheServer() &&
                    true == l_Ses.isRefreshDocForCacheEnabled() &&
                    false == this.isDocMetaDataUpToDate(l_Ses.getOId())) {
                VaultDocument l_VaultDocument = null;
                Object    l_objVaultDocumentMemory     = null;
                VaultDocument    l_objVaultDocumentMandAtt     = null;
                l_VaultDocument = (VaultDocument) l_Ses.getCachedUserSession().getDocument(_OId);
                l_VaultDocument.openRead(true,
                        l_Ses.getAliasName(),
                        _IVSSession.getIVaultProperties().getProperty("VaultServer_Name"),
                        _IVSSession.getIVaultProperties().getProperty("VaultServer_HostName"),
                        Integer.parseInt(_IVSSession.getIVaultProperties().getProperty("VaultServer_DaemonPort")));
                VSDocMandAttHolder l_VSDocMandAttHolder = null;
                l_VSDocMandAttHolder = this.refreshDocMetaData(l_Ses);
                if (null != l_VSDocMandAttHolder) {
                    try {
                        l_Ses.disableRefreshDocForCache();
                        this.refreshDocAttData(l_Ses, l_VSDocMandAttHolder);
                    } finally {
                        l_Ses.enableRefreshDocForCache();
                    }
                }
                else {
                    VaultTrace.println("  WARNING: l_VSDocMandAttHolder == null.");
                }
            }


            VaultTrace.println("  Document status:");
            switch(_nvStatus){
            case 1:
                VaultTrace.println("    <CREATED>: This document is under creation.");
                break;
            case 2:
                VaultTrace.println("    <UPDATED>: This document is under modification.");
                break;
            case 3:
                if (true == this.isDeletedException()) {
                    VaultTrace.println("    <DELETED>: This document is deleted.");
                    throw new ENOVIVaultError("ERROR: <VAULT_E_NOVAULTDOCUMENT_DELETED>!!!", ENOVIVaultError.VAULT_E_NOVAULTDOCUMENT_DELETED);
                }
                VaultTrace.println("    <DELETED>: This document is deleted.");
            // Status 3 without the deleted exception falls through into case 4 on purpose, so a
            // deleted document is treated like a committed one here.
            case 4:
                VaultTrace.println("    <COMMITTED>: This document is committed.");
                break;
            default:
                VaultTrace.println("    ERROR: illegal document state.");
                throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDSTATUS>!!!", ENOVIVaultError.VAULT_E_INVALIDSTATUS);
            }

            if(true==_IsModified){
                VaultTrace.println("  Document already under modification or creation.");
                if(true==l_svOIdSessionUser.equals(_svModifyingUSOId)){
                    VaultTrace.println("  The requesting UserSession is the modifying one.");

                    // This reads _VSDocumentNewImage without a null check, so it relies on the
                    // rule that _IsModified true always comes with a new image set by
                    // getWriteObjectView.
                    if(3==_VSDocumentNewImage._nvStatus){
                        if (true == this.isDeletedException()) {
                            VaultTrace.println("  Status of modified object view: <DELETED>");
                            VaultTrace.println("  ERROR: <VAULT_E_NOVAULTDOCUMENT_DELETED> This document is deleted!!!");
                            throw new ENOVIVaultError("ERROR: <VAULT_E_NOVAULTDOCUMENT_DELETED>!!!", ENOVIVaultError.VAULT_E_NOVAULTDOCUMENT_DELETED);
                        }
                        VaultTrace.println("    <DELETED>: This document is deleted.");
                    }
                    // On the first read open of the after image the read count is reset to 1.
                    // Later opens only raise it, and any write flag is cleared.
                    if(false==_VSDocumentNewImage._bIsOpen){
                        VaultTrace.println("  Document not already open");
                        // In the case of a document already under modification from this
                        // user session we return the after image where the document is
                        // set open in Read mode.
                        l_VSDocument = _VSDocumentNewImage;
                        l_VSDocument._bIsOpen = true;
                        l_VSDocument._bIsOpenRead = true;
                        l_VSDocument._bIsOpenWrite = false;
                        l_VSDocument._nvOpenReadCount = 1;
                    } else{
                      l_VSDocument = _VSDocumentNewImage;
                      l_VSDocument._bIsOpen = true;
                      l_VSDocument._bIsOpenRead = true;
                      l_VSDocument._bIsOpenWrite = false;
                      l_VSDocument.increaseOpenReadCount();
                      VaultTrace.println("  INFO: open count: " + l_VSDocument.getOpenReadCount());
                    }
                }else{
                    VaultTrace.println("  The requesting UserSession is not the modifying one.");
                    l_VSDocument = null;
                }
            }

            if(null==l_VSDocument){
                // Use the before image specific to this user session,
                // created if it does not exist yet.
                l_VSDocument = (VSDocument) _IVSDocumentBeforeImage.get(l_svOIdSessionUser);
                if(null==l_VSDocument){
                    VaultTrace.println("  no before image, all is fine.");
                    // Each before image belongs to one user session and is keyed by that session's
                    // OId string.
                    l_VSDocument = new VSDocument(this, true);
                    l_VSDocument._bIsOpen = true;
                    l_VSDocument._bIsOpenRead = true;
                    l_VSDocument._bIsOpenWrite = false;
                    l_VSDocument._nvOpenReadCount = 1;
                    // Store the DB2 DataLink file location.
                    if ( this.isDB2DATALINKUsed ()) {
                        l_VSDocument._svDB2DLLocation = l_Ses.getIVSDataSource().getDLUrlPath(l_VSDocument._OId);
                        l_VSDocument._isDB2DLFile = true;
                    }
                    _IVSDocumentBeforeImage.put(l_svOIdSessionUser, l_VSDocument);
                } else{
                    l_VSDocument.increaseOpenReadCount();
                    VaultTrace.println("  INFO: open count: " + l_VSDocument.getOpenReadCount());
                }
            }

            // Register the document in the user session collection.
            l_Ses.addDocToUSColl(this, _OId, _IsPersistent, _IsModified, l_VSDocument._nvStatus);

        } finally{
            VaultTrace.endMethod ("VSDocument::getNSOpenReadObjectView");
        }
        return l_VSDocument;
    }

    /**
     * This returns the after image for the given session and makes that session the only modifier
     * if none exists yet. It throws when the server is read only, the session is unknown or
     * prepared, the status is invalid, or another session is already modifying the document.
     */
    protected synchronized VSDocument getWriteObjectView(byte[] userSessionOId, int status) throws ENOVIVaultError {
        VaultTrace.beginMethod ("VSDocument::getWriteObjectView");
        Object    l_Object = null;
        Object    l_Object2 = null;
        Object    l_Object3 = null;
        Object    l_Object4 = null;
        Object    l_Object5 = null;
        try{
            String l_svOIdSessionUser = VaultServices.seqToString(userSessionOId);
            VaultTrace.println("  UserSessionOId: <" + l_svOIdSessionUser + ">");
            VaultTrace.println("  DocumentOId   : <" + _svOId + ">");

            // Get the user session internal from its OId.
            Object    l_ObjSessionUserInternal = null;
            Object    l_ObjDocList             = null;
            IVSUserSession l_Ses =  ((IVSUserSessionFactory)_IVSSession).getIVSUserSession(userSessionOId);

            // Get Vault server properties.
            ENOVIVaultProperties l_ENOVIVaultProperties = _IVSSession.getIVaultProperties();
            String l_svVaultServer_ReadOnly = l_ENOVIVaultProperties.getProperty("VaultServer_ReadOnly");
            // A missing VaultServer_ReadOnly property is written back as "false", so later calls
            // find it set. Any value other than "true" allows writing.
            if (null == l_svVaultServer_ReadOnly) {
                l_ENOVIVaultProperties.setProperty("VaultServer_ReadOnly", "false");
            } else {
                if ( l_svVaultServer_ReadOnly.equals("true")) {
                    VaultTrace.println ("ERROR: Vault Server read only mode: <true>: <VAULT_E_READ_ONLY>");
                    throw new ENOVIVaultError("ERROR: Vault Server read only mode: <true>: <VAULT_E_READ_ONLY>!!!",
                            ENOVIVaultError.VAULT_E_READ_ONLY);
                }
                VaultTrace.println ("  Vault Server read only mode: <false>");
            }

            // The read-only check runs before the session lookup, so a read-only server reports
            // VAULT_E_READ_ONLY even for an unknown session.
            if(null==l_Ses){
                VaultTrace.println("  ERROR: Not a User Session!!!");
                throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDUSERSESSION>!!!", ENOVIVaultError.VAULT_E_INVALIDUSERSESSION);
            }
            VaultTrace.println("  User Session found.");

            // if transaction of User Session is prepared then
            // Generates an exception.
            if(true==l_Ses.isPrepared()){
                VaultTrace.println("  ERROR: <VAULT_E_TRANSPREPARED>");
                throw new ENOVIVaultError("ERROR: <VAULT_E_TRANSPREPARED>!!!", ENOVIVaultError.VAULT_E_TRANSPREPARED);
            }


            // Add the current (requesting) usersession internal on the
            // set of all user session internals.
            _AllIVSUserSessionOnDoc.put(l_svOIdSessionUser, l_Ses); // 1..n


            // Checks the document state.
            VaultTrace.println("  Document status:");
            switch(_nvStatus){
            case 1:
                VaultTrace.println("    <CREATED>: This document is under creation.");
                break;
            case 2:
                VaultTrace.println("    <UPDATED>: This document is under modification.");
                break;
            case 3:
                if (true == this.isDeletedException()) {
                    VaultTrace.println("    <DELETED>: This document is deleted.");
                    throw new ENOVIVaultError("ERROR: <VAULT_E_NOVAULTDOCUMENT_DELETED>!!!", ENOVIVaultError.VAULT_E_NOVAULTDOCUMENT_DELETED);
                }
                VaultTrace.println("    <DELETED>: This document is deleted.");
            // Status 3 without the deleted exception falls through into this case, so the write
            // path goes on as for a committed document.
            case 4:
                VaultTrace.println("    <COMMITTED>: This document is committed.");
                break;
            default:
                VaultTrace.println("    ERROR: illegal document state.");
                throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDSTATUS>!!!", ENOVIVaultError.VAULT_E_INVALIDSTATUS);
            }

            VSDocument l_VSDocument = null;
            // Document not under modification => creates a new image.
            if(true==_IsModified){
                VaultTrace.println("  Document already under modification or creation.");
                if(true==l_svOIdSessionUser.equals(_svModifyingUSOId)){
                    VaultTrace.println("  The requesting UserSession is the modifying one.");
                    // This relies on _VSDocumentNewImage being non-null whenever _IsModified is
                    // true, which the else branch below sets up together.
                    if(3==_VSDocumentNewImage._nvStatus){
                        if (true == this.isDeletedException()) {
                            VaultTrace.println("  Status of modified object view: <DELETED>");
                            VaultTrace.println("  ERROR: <VAULT_E_NOVAULTDOCUMENT_DELETED> This document is deleted!!!");
                            throw new ENOVIVaultError("ERROR: <VAULT_E_NOVAULTDOCUMENT_DELETED>!!!", ENOVIVaultError.VAULT_E_NOVAULTDOCUMENT_DELETED);
                        }
                        VaultTrace.println("    <DELETED>: This document is deleted.");
                    }
                    // Check if the transition is well done.
                    // we can't move from CREATED to UPDATED.
                    if(1==_VSDocumentNewImage._nvStatus &&
                            3!=status){
                        VaultTrace.println("  WARNING: forbidden transition CREATED --> UPDATED.");
                        VaultTrace.println("  INFO: Document status remain <CREATED>.");
                    }
                    // we can't move from UPDATED to CREATED.
                    if(2==_VSDocumentNewImage._nvStatus &&
                            1==status){
                        VaultTrace.println("  WARNING: forbidden transition UPDATED --> CREATED.");
                        VaultTrace.println("  INFO: Document status remain <UPDATED>.");
                    }
                    // Only a move to DELETED changes the status.
                    if(3==status){
                        VaultTrace.println("  INFO: Document new status <DELETED>.");
                        _VSDocumentNewImage._nvStatus = status;
                        // The user session collection is updated again so that it sees the new
                        // DELETED status of the after image.
                        l_Ses.addDocToUSColl(this, _OId, _IsPersistent, _IsModified, (int)_VSDocumentNewImage._nvStatus);
                    }

                    l_VSDocument = _VSDocumentNewImage;
                    if(true!=l_VSDocument._bIsOpen){
                        VaultTrace.println("  INFO: Document not already open");
                    }else{
                        VaultTrace.println("  INFO: Document already open");
                        if(true==l_VSDocument._bIsOpenRead){
                            VaultTrace.println("  INFO: Document already open in READ.");
                        }
                        if(true==l_VSDocument._bIsOpenWrite){
                            VaultTrace.println("  INFO: Document already open in WRITE.");
                        }
                    }
                }else{
                    VaultTrace.println("  The requesting UserSession is not the modifying one.");
                    VaultTrace.println("  ERROR: <VAULT_E_MODIFYBYANOTHERTRANSACTION>!!!");
                    throw new ENOVIVaultError("ERROR: <VAULT_E_MODIFYBYANOTHERTRANSACTION>!!!", ENOVIVaultError.VAULT_E_MODIFYBYANOTHERTRANSACTION);
                }
            }else{
                VaultTrace.println("  Document not already under modification.");
                // The modifying session OId, the modified flag and the new image are set together.
                // Every later call relies on these three to decide who owns the after image.
                _svModifyingUSOId = l_svOIdSessionUser;
                _IsModified = true;
                // Creation of a new document image
                _VSDocumentNewImage = new VSDocument(this, true);
                _VSDocumentNewImage._nvStatus = status;

                // Compute the version OId of the new image.
                VaultTrace.println("  CALL -----------> OID.getOID ");
                l_VSDocument = _VSDocumentNewImage;
                // OID.getOID fills the array passed in, so this needs _VersOId to be allocated
                // already by the copy constructor. Unlike _AttDocVersOId, it is never allocated
                // here.
                OID.getOID(l_VSDocument._VersOId);

                // Register the document in the user session collection.
                l_Ses.addDocToUSColl(this, _OId, _IsPersistent, _IsModified, (int)l_VSDocument._nvStatus);
            }

            return l_VSDocument;
        }finally{
            VaultTrace.endMethod ("VSDocument::getWriteObjectView");
        }
    }

    protected synchronized VSDocument getOpenWriteObjectView (byte[] l_aOIdSessionUser, int status) throws ENOVIVaultError {
        VaultTrace.beginMethod ("VSDocument::getOpenWriteObjectView");
        Object l_Object = null;
        Object l_Object2 = null;
        Object l_Object3 = null;
        try {
            String l_svOIdSessionUser = VaultServices.seqToString (l_aOIdSessionUser);
            // getWriteObjectView makes the caller the modifying session, or throws if another
            // session holds the document, before the open flags are changed.
            VSDocument l_VSDocument = this.getWriteObjectView (l_aOIdSessionUser, status);
            if (null != l_VSDocument) {
                // Only one write open is allowed on the after image. Any earlier open, read or
                // write, must be closed first.
                if ( true == l_VSDocument._bIsOpen) {
                    VaultTrace.println("  ERROR: <VAULT_E_ALREADYOPENED> document already open!!!");
                    VaultTrace.println("         close it first.");
                    throw new ENOVIVaultError ("ERROR: <VAULT_E_ALREADYOPENED!!!", ENOVIVaultError.VAULT_E_ALREADYOPENED);
                }
                else {
                    VaultTrace.println("  Document not already open");
                    l_VSDocument._bIsOpen = true;
                    l_VSDocument._bIsOpenRead = false;
                    l_VSDocument._bIsOpenWrite = true;
                }
                // Get the user session internal from its OId.
                Object l_ObjSessionUserInternal = null;
                Object l_ObjDocList = null;
                IVSUserSession l_Ses =  ((IVSUserSessionFactory) _IVSSession).getIVSUserSession(l_aOIdSessionUser);
                // Allocate the attached document version OId if needed,
                // then generate a new one.
                if (null == l_VSDocument._AttDocVersOId){
                    VaultTrace.println("  AttDocVersOId == null");
                    l_VSDocument._AttDocVersOId = new byte[16];
                }
                else {
                    VaultTrace.println("Length AttDocVersOId: <" + l_VSDocument._AttDocVersOId.length + ">");
                }
                // A fresh attached version OId is generated on every write open, even when the
                // array already exists. Sixteen bytes are allocated only the first time.
                OID.getOID(l_VSDocument._AttDocVersOId);
                VaultTrace.println("  New attached document version OId: <" + VaultServices.seqToString(l_VSDocument._AttDocVersOId) + ">");
            }
            else {
                VaultTrace.println("  WARNING: l_VSDocument null!");
            }
            return l_VSDocument;
        }
        finally {
            VaultTrace.endMethod ("VSDocument::getOpenWriteObjectView");
        }
    }

    // --------------------------------------------------------
    // IVSDocument
    // --------------------------------------------------------

    public synchronized boolean isOpen(byte[] aOIdSessionUser) throws ENOVIVaultError {
        VaultTrace.beginMethod ("VSDocument::isOpen(byte[])");
        try {
            VaultTrace.println("  UserSessionOId: <" + VaultServices.seqToString(aOIdSessionUser) + ">");
            VSDocument l_VSDoc = getReadObjectView(aOIdSessionUser);
            if (true==l_VSDoc._bIsOpen){
                return true;
            }else{
                return false;
            }
        }
        finally {
            VaultTrace.endMethod ("VSDocument::isOpen(byte[])");
        }
    }

    public synchronized boolean isPersistent(byte[] aOIdSessionUser) throws ENOVIVaultError {
        VaultTrace.beginMethod ("VSDocument::isPersistent(byte[])");
        try {
            VaultTrace.println("  UserSessionOId: <" + VaultServices.seqToString(aOIdSessionUser) + ">");
            VaultTrace.println("  DocumentOId   : <" + this._svOId + ">");
            if(true==_IsPersistent){
                VaultTrace.println("  persistent document.");
            }else{
                VaultTrace.println("  not persistent document.");
            }
            return _IsPersistent;
        }
        finally {
            VaultTrace.endMethod ("VSDocument::isPersistent(byte[])");
        }
    }

    public synchronized boolean isModified(byte[] aOIdSessionUser) throws ENOVIVaultError {
        VaultTrace.beginMethod ("VSDocument::isModified(byte[])");
        try {
            VaultTrace.println("  UserSessionOId: <" + VaultServices.seqToString(aOIdSessionUser) + ">");
            VaultTrace.println("  DocumentOId   : <" + this._svOId + ">");
            return _IsModified;
        }
        finally {
            VaultTrace.endMethod ("VSDocument::isModified(byte[])");
        }
    }

    public synchronized boolean isMutable() {
        return (_IsNotMutable == false);
    }

    public synchronized void setOpenStatus(byte[] aOIdSessionUser, boolean open, int mode ) throws ENOVIVaultError {
        VaultTrace.beginMethod ("VSDocument::setOpenStatus(byte[], boolean)");
        try{
            VaultTrace.println("  UserSessionOId: <" + VaultServices.seqToString(aOIdSessionUser) + ">");

            Object    l_ObjectOfAttribute = null;
            // The view is asked for with status 2 (UPDATED), so even a plain open/close change
            // makes the caller the modifier. It throws if another session already holds the
            // document.
            VSDocument l_VSDocument4Modification = getWriteObjectView(aOIdSessionUser, 2);

            if (open == true) {
                // mode 0: read, mode 1: write.
                switch (mode) {
                case 0:
                l_VSDocument4Modification._bIsOpenRead = true;
                l_VSDocument4Modification._bIsOpenWrite = false;
                break;
                case 1:
                l_VSDocument4Modification._bIsOpenRead = false;
                l_VSDocument4Modification._bIsOpenWrite = true;
                break;
                }
            }
            else {
                l_VSDocument4Modification._bIsOpen = false;
                l_VSDocument4Modification._bIsOpenRead = false;
                l_VSDocument4Modification._bIsOpenWrite = false;
            }
        }
        finally {
            VaultTrace.endMethod ("VSDocument::setOpenStatus(byte[], boolean)");
        }
    }

    public byte[] getOId() throws ENOVIVaultError {
        VaultTrace.println("  DocumentOId   : <" + _svOId + ">");
        return _OId;
    }

    public byte[] getOId(byte[] userSessionOId) throws ENOVIVaultError {
        VaultTrace.println("  UserSessionOId: <" + VaultServices.seqToString(userSessionOId) + ">");
        VaultTrace.println("  DocumentOId   : <" + _svOId + ">");
        return _OId;
    }

    public synchronized void setOId(byte[] aOIdSessionUser, byte[] oid) throws ENOVIVaultError {
        VaultTrace.beginMethod ("VSDocument::setOId(byte[])");
        try {
            VaultTrace.println("  UserSessionOId: <" + VaultServices.seqToString(aOIdSessionUser) + ">");
            // The array is stored as given, not copied, and the string form is recomputed so the
            // two stay in step.
            this._OId = oid;
            this._svOId = VaultServices.seqToString(_OId);
        }
        finally {
            VaultTrace.endMethod ("VSDocument::setOId(byte[])");
        }
    }

    public synchronized void disableMutability() throws ENOVIVaultError {
        VaultTrace.beginMethod ("VSDocument::disableMutability");
        Object    l_OVaultServer_AlwaysMutableDoc = null;
        String    l_VaultServer_AlwaysMutableDoc  = null;
        try {

            // Get Vault server property.
            l_OVaultServer_AlwaysMutableDoc = _IVSSession.getIVaultProperties ().getProperty ("VaultServer_AlwaysMutableDoc");

            l_VaultServer_AlwaysMutableDoc = (String) l_OVaultServer_AlwaysMutableDoc;

            // The document stays mutable only when VaultServer_AlwaysMutableDoc is exactly "true".
            // A missing property or any other value makes it immutable.
            if (null != l_VaultServer_AlwaysMutableDoc && l_VaultServer_AlwaysMutableDoc.equals("true")) {
                _IsNotMutable = false;
            }
            else {
                _IsNotMutable = true;
            }
        }
        finally {
            VaultTrace.endMethod ("VSDocument::disableMutability");
        }
        return;
    }

}
