/*
 * Keeps a client-side user session that sends transaction and document calls to a write endpoint
 * and a read endpoint, which may be one shared object, and caches VaultDocument objects keyed by
 * the string form of their OId. The constructor leaves the cache null, so init must run before any
 * document method. The session OId stored through setOId is passed as the session identity in the
 * remote calls. Document lookups check the cache first and only fetch, wrap and cache what is
 * missing, while commit, abort, prepare, undo, creation and removal go through the write endpoint.
 * restoreWriteCnx reconnects the shared endpoint and re-attaches or recreates the server-side
 * session, raising _IsInRestoreWriteCnx while it runs. Protocol and block-size choices come from
 * session properties, with alias-specific keys tried before general ones.
 */
package com.lanvebex.enovaultclientjava.vdk0vaultclient;

import com.lanvebex.enovaultclientjava.jnivault.OID;

import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * "Vault User Session" class.
 *
 * Description
 *  "Vault User Session"
 */


public class VaultUserSession implements ENOVIVaultUserSession {

    /**
     * The Hashtable of VaultDocument objects managed in this user session.
     */
    protected Hashtable _VaultDocuments;

    /**
     * The unique Object identifier for this User Session context on the server side.
     */
    protected byte[] _OId;

     /**
     * The unique Object identifier for this User Session CATIA context on the server side.
     */
    protected byte[] _ContextOId;

   /**
    * The Vault Session object holding this Vault User Session.
    */
    protected VaultSession _FatherSession;

    /**
     * The Vault Service Alias Name.
     */
    protected String              _VaultAliasName;

    /**
     * The Vault User Session Name.
     */
    protected String              _UserSessionName;

    /**
     * The Vault Service Read end point name.
     */
    protected String              _ReadVaultName;
    /**
     * The Vault Service Read end point Host name.
     */
    protected String              _ReadVaultHostName;
    /**
     * The Vault Service Read end point Listener port.
     */
    protected int                 _ReadVaultListenerPort;

    /**
     * The Vault Service Read end point RMI.
     */
    protected VSUserSessionRMI    _ReadRMI;

    /**
     * The Vault Service Read cnx end point Persistency Mode.
     */
    protected String              _ReadPersistencyMode;

    /**
     * The Vault Service Write end point name.
     */
    protected String              _WriteVaultName;
    /**
     * The Vault Service Write end point Host name.
     */
    protected String              _WriteVaultHostName;
    /**
     * The Vault Service Write end point Listener port.
     */
    protected int                 _WriteVaultListenerPort;

    /**
     * The Vault Service Write end point RMI.
     */
    protected VSUserSessionRMI    _WriteRMI;

    /**
     * The Vault Service Write cnx end point Persistency Mode.
     */
    protected String              _WritePersistencyMode;

    /**
     * The protocol currently used for reading.
     */
    protected String              _ReadProtocol;
    /**
     * The protocol currently used for writing.
     */
    protected String              _WriteProtocol;
    /**
     * The Vector of supported Read protocols. (None if null)
     */
    protected Vector              _ReadProtocols;
    /**
     * The Vector of supported Write protocols. (None if null)
     */
    protected Vector              _WriteProtocols;

    /**
     * Flag used to detect Read CNX RESTORE in place.
     *
     */
    public boolean               _IsInRestoreReadCnx        = false;

    /**
     * Flag used to detect Write CNX RESTORE in place.
     *
     */
    public boolean               _IsInRestoreWriteCnx       = false;

    /**
     * Flag allowing calls to the Transaction Master while restoring the write connection.
     *
     */
    public boolean               _IsTransMasterCallAllowed  = true;


    /**
    * Constructor.
    */
    protected VaultUserSession()
    {
        // Only the father session and both protocol lists are reset here. _VaultDocuments stays
        // null until init runs, so a session that was only constructed fails in end and in every
        // method that touches the document cache.
        VaultTrace.beginMethod("VaultUserSession::VaultUserSession");

        _FatherSession = null;
        // A null protocol list means the list has not been fetched yet: getReadSupportedProtocols
        // and getWriteSupportedProtocols query the server only while their list is null, and
        // return the stored list on later calls.
        _ReadProtocols = null;
        _WriteProtocols= null;


        VaultTrace.endMethod("VaultUserSession::VaultUserSession");

    }   // End of VaultUserSession constructor.

    /**
    * Init method.
    */
    protected void init(
        VaultSession          a_FatherSession,

        String                a_VaultAliasName,

        String                a_ReadVaultName,
        String                a_ReadVaultHostName,
        int                   a_ReadVaultListenerPort,
        VSUserSessionRMI      a_ReadRMI,
        
        String                a_WriteVaultName,
        String                a_WriteVaultHostName,
        int                   a_WriteVaultListenerPort,
        VSUserSessionRMI      a_WriteRMI
    )
    {

        // Both endpoint descriptions are stored as given, with no checks. When the same
        // VSUserSessionRMI is passed for read and write, every later `_WriteRMI != _ReadRMI` test
        // in this class takes its shared-endpoint branch.
        VaultTrace.beginMethod("VaultUserSession::init");

        // Create the logical collection of VaultDocument objects.
        _VaultDocuments = new Hashtable();

        // The cache was replaced just above, so documents bound before a repeated init are no
        // longer found by getDocument, getDocContent or getDocuments and would be fetched and
        // wrapped again.
        _FatherSession              = a_FatherSession;

        _VaultAliasName             = a_VaultAliasName;
        _ReadVaultName              = a_ReadVaultName;
        _ReadVaultHostName          = a_ReadVaultHostName;
        _ReadVaultListenerPort      = a_ReadVaultListenerPort;
        _ReadRMI                    = a_ReadRMI;
        _WriteVaultName             = a_WriteVaultName;
        _WriteVaultHostName         = a_WriteVaultHostName;
        _WriteVaultListenerPort     = a_WriteVaultListenerPort;
        _WriteRMI                   = a_WriteRMI;
        // Re-running init also discards any protocol lists fetched earlier, so the next
        // supported-protocols call asks the server again.
        _ReadProtocols              = null;
        _WriteProtocols             = null;

        // Set UserSession object reference in VaultClientComImpl (VaultClientComImpl callBack)
        if (null != _WriteRMI)
        {
            // WRITE
            _WriteRMI.getVaultClientComImpl().setUserSession( this);
            // Both the ordinary and the critical callback object of the write endpoint point back
            // to this session. With a shared endpoint, the READ block below registers the same two
            // objects a second time with the same session.
            _WriteRMI.getVaultClientCritComImpl().setUserSession( this);
        }
        // READ
        if (null != _ReadRMI)
        {
            // A null endpoint is skipped here, but the other methods dereference _ReadRMI and
            // _WriteRMI without a check, so passing null limits which methods can run.
            _ReadRMI.getVaultClientComImpl().setUserSession( this);
            _ReadRMI.getVaultClientCritComImpl().setUserSession( this);
        }

        VaultTrace.endMethod("VaultUserSession::init");

    }   // End of init method.

    /**
    * End method.
    */
    protected void end() throws ENOVIVaultError
    {

        // Tears the session down locally. The cache is emptied first, then the callback objects
        // are released, critical ones before ordinary ones. An ENOVIVaultError is printed and
        // swallowed, so end returns normally even when a release fails, though the releases after
        // the failing one in the same try block do not run.
        VaultTrace.beginMethod("VaultUserSession::end()");

        try
        {

            // Purge Document.
            _VaultDocuments.clear();
        VaultTrace.println("  document collection cleared.");

            // With separate endpoints both sides are released. With one shared endpoint only the
            // read side is released, so the same callback objects are not released twice.
            if (_WriteRMI !=_ReadRMI)
            {
        VaultTrace.println("  INFO: _WriteRMI != _ReadRMI");
                //  READ
                if (null != _ReadRMI._VaultClientCritComImpl)
                {
                    _ReadRMI._VaultClientCritComImpl.release();
                }
                //  WRITE
                if (null != _WriteRMI._VaultClientCritComImpl)
                {
                    _WriteRMI._VaultClientCritComImpl.release();
                }
                _ReadRMI._VaultClientComImpl.release();
                _WriteRMI._VaultClientComImpl.release();
            }
            else
            {
        VaultTrace.println("  INFO: _WriteRMI == _ReadRMI");
                //  READ
                if (null != _ReadRMI._VaultClientCritComImpl)
                {
                    _ReadRMI._VaultClientCritComImpl.release();
                }
                _ReadRMI._VaultClientComImpl.release();

             }
        } catch (ENOVIVaultError dve)
        {
            // The error is reported on System.err with its stack trace and not passed on, so a
            // caller of end cannot tell from the outcome whether every release completed.
            System.err.println("  ===========================================================");
            System.err.println("  ERROR: VaultUserSession::end failed!");
            System.err.println("  ERROR: ENOVIVaultError exception: <" + dve.getMessage() + ">");
            System.err.println("  -----------------------------------------------------------");
            dve.printStackTrace(System.err);
            System.err.println("  ===========================================================");
            // Don't rethrow exception (continue cleaning)

        } finally
        {

            VaultTrace.endMethod("VaultUserSession::end()");

        }
    }   // end of end method.


    /**
    * Close method.
    */
    public void close() throws ENOVIVaultError
    {
        // Sends the close request for this session OId over the write endpoint. A failure is
        // printed and rethrown unchanged, so the caller still sees the original error code.
        VaultTrace.beginMethod("VaultUserSession::close");

        try
        {

            // The operation is named by the string passed to callF1 rather than by a dedicated
            // endpoint method, as undo also does.
            _WriteRMI.callF1("close", _OId );

            // VaultDocument(s) are not cleared:
            // clients can still use VaultDocument objects
            // but should not use commit/abort/undo services.

        } catch (ENOVIVaultError dve)
        {
            System.err.println("  ===========================================================");
            System.err.println("  ERROR: VaultUserSession::close failed!");
            System.err.println("  ERROR: ENOVIVaultError exception: <" + dve.getMessage() + ">");
            System.err.println("  -----------------------------------------------------------");
            dve.printStackTrace(System.err);
            System.err.println("  ===========================================================");
            throw dve;

        } finally
        {

            VaultTrace.endMethod("VaultUserSession::close");

        }

    }   // end of close method.

    /**
    * Abort method.
    */
    public void abort() throws ENOVIVaultError
    {
        // The no-argument form always passes true for p_bAllowTransNYI. The no-argument prepare,
        // unPrepare and commit do the same.
        this.abort(true);

    }   // end of abort() method.

    /**
    * Abort method.
    * @param p_bAllowTransNYI  (true) Transaction NYI        (false) Transaction support OK.
    */
    public void abort(boolean p_bAllowTransNYI) throws ENOVIVaultError
    {

        VaultTrace.beginMethod("VaultUserSession::abort");
        // The previous value is saved and restored in finally instead of writing false. A flag
        // already raised by a caller such as restoreWriteCnx is therefore still raised after abort
        // returns or throws.
        boolean l_IsInRestoreWriteCnxSaved = _IsInRestoreWriteCnx;
        try
        {
            // The flag stays raised for the whole remote abort, so any code that reads
            // _IsInRestoreWriteCnx during the call sees it set, as it does during restoreWriteCnx.
            _IsInRestoreWriteCnx = true;

            // p_bAllowTransNYI is passed through untouched. This class never reads it.
            _WriteRMI.abort(_OId, p_bAllowTransNYI );

            // Documents referenced by the application
            // will continue to work, but will no longer be connected
            // to current transaction.
        } catch (ENOVIVaultError dve)
        {
            System.err.println("  ===========================================================");
            System.err.println("  ERROR: VaultUserSession::abort failed!");
            System.err.println("  ERROR: ENOVIVaultError exception: <" + dve.getMessage() + ">");
            System.err.println("  -----------------------------------------------------------");
            dve.printStackTrace(System.err);
            System.err.println("  ===========================================================");
            throw dve;

        } finally
        {
            // Runs on success and on failure, so an abort that throws cannot leave the flag
            // changed.
            _IsInRestoreWriteCnx = l_IsInRestoreWriteCnxSaved;
            VaultTrace.endMethod("VaultUserSession::abort");
        }

    }   // end of abort(boolean p_bAllowTransNYI) method.

    /**
    * Undo method.
    */
    public void undo() throws ENOVIVaultError
    {
        // Undo uses the generic callF1 call with the operation name and takes no p_bAllowTransNYI
        // flag, unlike abort, prepare, unPrepare and commit.
        VaultTrace.beginMethod("VaultUserSession::undo");

        try
        {

            // The document cache is not touched, so VaultDocument objects obtained before the undo
            // are still returned by later cache lookups.
            _WriteRMI.callF1("undo", _OId);

            // Documents referenced by the application
            // will continue to work, but will no longer be connected
            // to current transaction.

        } catch (ENOVIVaultError dve)
        {
            System.err.println("  ===========================================================");
            System.err.println("  ERROR: VaultUserSession::undo failed!");
            System.err.println("  ERROR: ENOVIVaultError exception: <" + dve.getMessage() + ">");
            System.err.println("  -----------------------------------------------------------");
            dve.printStackTrace(System.err);
            System.err.println("  ===========================================================");
            throw dve;

        } finally
        {
            VaultTrace.endMethod("VaultUserSession::undo");
        }

    }   // end of undo() method.

    /**
    * prepare method.
    */
    public void prepare() throws ENOVIVaultError
    {
        this.prepare(true);

    }   // end of prepare() method.

    /**
    * prepare method.
    * @param p_bAllowTransNYI  (true) Transaction NYI        (false) Transaction support OK.
    */
    public void prepare(boolean p_bAllowTransNYI) throws ENOVIVaultError
    {
        // prepare, unPrepare and commit differ only in the write-endpoint method they invoke. Each
        // prints a failure to System.err and rethrows it, and none changes the cache or the
        // restore flags.
        VaultTrace.beginMethod("VaultUserSession::prepare");

        try
        {

            // The session OId identifies the server-side transaction context. A session whose OId
            // was never set through setOId sends null here.
            _WriteRMI.prepare(_OId, p_bAllowTransNYI);

        } catch (ENOVIVaultError dve)
        {
            System.err.println("  ===========================================================");
            System.err.println("  ERROR: VaultUserSession::prepare failed!");
            System.err.println("  ERROR: ENOVIVaultError exception: <" + dve.getMessage() + ">");
            System.err.println("  -----------------------------------------------------------");
            dve.printStackTrace(System.err);
            System.err.println("  ===========================================================");
            throw dve;

        } finally
        {

            VaultTrace.endMethod("VaultUserSession::prepare");

        }

    }   // end of prepare(boolean p_bAllowTransNYI) method.

    /**
    * unPrepare method.
    */
    public void unPrepare() throws ENOVIVaultError
    {
        this.unPrepare(true);

    }   // end of unPrepare() method.

    /**
    * unPrepare method.
    * @param p_bAllowTransNYI  (true) Transaction NYI        (false) Transaction support OK.
    */
    public void unPrepare(boolean p_bAllowTransNYI) throws ENOVIVaultError
    {
        VaultTrace.beginMethod("VaultUserSession::unPrepare");

        try
        {

            // Only the server is told. Local state, including any cached documents, is left as it
            // was after prepare.
            _WriteRMI.unPrepare(_OId, p_bAllowTransNYI);

        } catch (ENOVIVaultError dve)
        {
            System.err.println("  ===========================================================");
            System.err.println("  ERROR: VaultUserSession::unPrepare failed!");
            System.err.println("  ERROR: ENOVIVaultError exception: <" + dve.getMessage() + ">");
            System.err.println("  -----------------------------------------------------------");
            dve.printStackTrace(System.err);
            System.err.println("  ===========================================================");
            throw dve;

        } finally
        {

            VaultTrace.endMethod("VaultUserSession::unPrepare");

        }

    }   // end of unPrepare(boolean p_bAllowTransNYI) method.

    /**
    * Commit method.
    */
    public void commit() throws ENOVIVaultError
    {
        this.commit(true);

    }   // end of commit() method.

    /**
    * Commit method.
    * @param p_bAllowTransNYI  (true) Transaction NYI        (false) Transaction support OK.
    */
    public void commit(boolean p_bAllowTransNYI) throws ENOVIVaultError
    {

        VaultTrace.beginMethod("VaultUserSession::commit");

        try
        {

            // After a successful commit the cached VaultDocument objects stay in _VaultDocuments,
            // so a later getDocument for the same OId returns the existing object without asking
            // the server.
            _WriteRMI.commit(_OId, p_bAllowTransNYI);

            // Documents referenced by the application
            // will continue to work, but will no longer be connected
            // to current transaction.
        } catch (ENOVIVaultError dve)
        {
            System.err.println("  ===========================================================");
            System.err.println("  ERROR: VaultUserSession::commit failed!");
            System.err.println("  ERROR: ENOVIVaultError exception: <" + dve.getMessage() + ">");
            System.err.println("  -----------------------------------------------------------");
            dve.printStackTrace(System.err);
            System.err.println("  ===========================================================");
            throw dve;

        } finally
        {

            VaultTrace.endMethod("VaultUserSession::commit");

        }

    }   // end of commit(boolean p_bAllowTransNYI) method.

    /**
    * createDocument method.
    */
    public ENOVIVaultDocument createDocument (
        String p_Name,
        String p_Description,
        String p_MimeType,
        String p_LocationPath,
        String p_OriginalName,
        String p_OriginalPath
    ) throws   ENOVIVaultError
    {
        // Chooses where the new document's OId comes from, then delegates to the byte[] overload.
        // That overload does the read-only check, the server call and the caching.
        VaultTrace.beginMethod("VaultUserSession::createDocument");
        byte[]  l_AbsentDocOId   = null;
        byte[]  l_DocOId         = null;

        try
        {

        // _isInBrowser is a static factory setting read on every call, so the OId source is chosen
        // per call rather than once per session.
        if ( false == ENOVIVaultSessionFactory._isInBrowser )
        {
            // Running out of a browser: the OId is generated locally.
        VaultTrace.println("  INFO: not running in a browser.");
            // A new 16-byte array is passed to OID.getOID, whose return value is ignored. The same
            // array is then used both as the requested document OId and, later, as the source of
            // the cache key.
            l_AbsentDocOId = new byte[16];
            OID.getOID(l_AbsentDocOId);
            l_DocOId = l_AbsentDocOId;
        }
        else
        {
            // Running inside a browser: the OId is returned by the server.
        VaultTrace.println("  INFO: running in a browser.");
            // In a browser the placeholder VaultNode.NULLBYTE is sent instead. The byte[] overload
            // replaces it when the server reply carries an "oid" field.
            l_DocOId = VaultNode.NULLBYTE;
        }

            return this.createDocument
            (
                l_DocOId,
                p_Name,
                p_Description,
                p_MimeType,
                p_LocationPath,
                p_OriginalName,
                p_OriginalPath
            );

        } finally
        {
            VaultTrace.endMethod("VaultUserSession::createDocument");
        }

    }   // end of createDocument method.

    /**
    * createDocument method. (Only used by Vault Service).
    */
    public ENOVIVaultDocument createDocument (
        byte[]   p_ABIDocOId,
        String   p_Name,
        String   p_Description,
        String   p_MimeType,
        String   p_LocationPath,
        String   p_OriginalName,
        String   p_OriginalPath
    ) throws   ENOVIVaultError
    {
        // Creates the document on the server through the write endpoint, wraps the reply in a
        // VaultDocument bound to this session, and caches it under the string form of its OId. A
        // read-only session is rejected before any remote call. A null server reply returns null
        // with nothing cached.
        VaultTrace.beginMethod("VaultUserSession::createDocument(byte[])");
        VaultDocument   l_VaultDocument          = null;
        VSDocumentRMI   l_ReadCNXDocumentRMI     = null;
        VSDocumentRMI   l_WriteCNXDocumentRMI    = null;
        IVaultNode      l_DocumentDef            = null;
        IVaultNode      l_DocVersDef             = null;
        Enumeration     l_DocVersDefEnum         = null;
        String          l_DocumentOIdAsString    =      null;
        byte[]          l_DocOId                 =      p_ABIDocOId;

            String  l_CreationTimestamp = null;

        try
        {

            // Throws VAULT_E_READ_ONLY when the VaultClient_ReadOnly property is true, before the
            // server is contacted, so no document is created on the server in read-only mode.
            this.throwErrorIfReadOnly();

            // The reply is a node tree whose first child, when it is a tuple, lists the new
            // document's fields. l_DocumentDef is reused below as the loop cursor over those
            // fields, so after the loop it no longer holds the reply root.
            l_DocumentDef = _WriteRMI.createDocument
            (
                _OId,
                l_DocOId,
                p_Name,
                p_Description,
                p_MimeType,
                p_LocationPath,
                p_OriginalName,
                p_OriginalPath
            );

            if ( null != l_DocumentDef )
            {

                // getFirstChild is used without a null check, so a non-null reply is expected to
                // have at least one child.
                l_DocVersDef = l_DocumentDef.getFirstChild();

                // 1: tuple node
                if (1 == l_DocVersDef.getType())
                {

                    l_DocVersDefEnum = l_DocVersDef.getChildNodes();

                    while (l_DocVersDefEnum.hasMoreElements())
                    {
                        l_DocumentDef = (IVaultNode) l_DocVersDefEnum.nextElement();

                        // Only CreationTimestamp is picked up here, plus oid when running in a
                        // browser; every other field in the tuple is ignored. If CreationTimestamp
                        // is absent, the document is built with a null timestamp.
                        if (l_DocumentDef.getName().equals("CreationTimestamp"))
                        {
                            l_CreationTimestamp = l_DocumentDef.getStringValue();
                        }

                        if (true == ENOVIVaultSessionFactory._isInBrowser )
                        {
        VaultTrace.println("  INFO: running in a browser.");

                            // In a browser the document OId comes from the server.
                            if (l_DocumentDef.getName().equals("oid"))
                            {
                                // Outside a browser this branch is skipped, so the locally
                                // generated OId is kept even if the reply contains an oid field.
                                l_DocOId = l_DocumentDef.getByteValue();
                            }

                        }

                    }
                }

                // A read-side document channel is always built from the read endpoint's ordinary
                // callback object. A separate write-side channel is created only when the
                // endpoints differ.
                l_ReadCNXDocumentRMI   = new VSDocumentRMI(_ReadRMI._VaultClientComImpl);
                if (_WriteRMI !=_ReadRMI)
                {

        VaultTrace.println("  INFO: _WriteRMI != _ReadRMI");

                    l_WriteCNXDocumentRMI   = new VSDocumentRMI(_WriteRMI._VaultClientComImpl);

                    l_VaultDocument =   new VaultDocument(
                        this,
                        l_ReadCNXDocumentRMI,
                        l_WriteCNXDocumentRMI,
                        l_DocOId,
                        l_CreationTimestamp);
                }
                else
                {
        VaultTrace.println("  INFO: _WriteRMI == _ReadRMI");
                    // With a shared endpoint the write channel is the same object as the read
                    // channel, and the four-argument VaultDocument constructor receives only that
                    // one channel.
                    l_WriteCNXDocumentRMI   = l_ReadCNXDocumentRMI;
                    l_VaultDocument =   new VaultDocument(
                        this,
                        l_ReadCNXDocumentRMI,
                        l_DocOId,
                        l_CreationTimestamp);
                }

                // A new document is opened in update mode.
                l_VaultDocument._moderead = false;

                // The OId is stored as a String key, since a byte array is not a usable key.
                l_DocumentOIdAsString = VaultServices.seqToString( l_DocOId );
                // put replaces any document already cached under the same key, so creating with an
                // OId that is already cached drops the older object from the session.
                _VaultDocuments.put(l_DocumentOIdAsString, l_VaultDocument);
            }

            return l_VaultDocument;

        } catch (ENOVIVaultError dve)
        {
            System.err.println("  ===========================================================");
            System.err.println("  ERROR: VaultUserSession::createDocument failed!");
            System.err.println("  ERROR: ENOVIVaultError exception: <" + dve.getMessage() + ">");
            System.err.println("  -----------------------------------------------------------");
            dve.printStackTrace(System.err);
            System.err.println("  ===========================================================");
            throw dve;

        } finally
        {
            VaultTrace.endMethod("VaultUserSession::createDocument(byte[])");
        }

    }   // end of createDocument method.


    /**
    * createDocumentByOId method.
    * (Only used by Vault Service).
    */
    public ENOVIVaultDocument createDocumentByOId (
        byte[]   p_ABIDocOId
    ) throws   ENOVIVaultError
    {
        VaultTrace.beginMethod("VaultUserSession::createDocumentByOId NYI NYI NYI");

        VaultDocument   l_VaultDocument          = null;

        try
        {

            // The read-only check runs first here too, so a read-only session gets
            // VAULT_E_READ_ONLY from this call.
            this.throwErrorIfReadOnly();

            return l_VaultDocument;

        } finally
        {
            VaultTrace.endMethod("VaultUserSession::createDocumentByOId NYI NYI NYI");
        }

    }   // end of createDocumentByOId method.


    /**
    * removeDocument method.
    */
    public void removeDocument(ENOVIVaultDocument p_Document) throws   ENOVIVaultError
    {

        // Deletes on the server first and only then drops the local cache entry, so if the server
        // call throws, the document stays cached. The argument must be a VaultDocument; any other
        // ENOVIVaultDocument implementation fails the cast with a ClassCastException, which is not
        // caught here.
        VaultTrace.beginMethod("VaultUserSession::removeDocument");
        byte[]          l_DocOId                 = null;
        String          l_DocumentOIdAsString    = null;

        try
        {

            this.throwErrorIfReadOnly();

            VaultDocument l_VaultDocument = (VaultDocument)p_Document;

            // The server receives the OId from getOId, while the cache key below is built from the
            // _OId field of the same document.
            l_DocOId = l_VaultDocument.getOId();

            _WriteRMI.removeDocument( _OId, l_DocOId );

        l_DocumentOIdAsString    = VaultServices.seqToString( l_VaultDocument._OId );
            // Removing a key that is not cached does nothing; Hashtable.remove then returns null.
            l_VaultDocument          = (VaultDocument) _VaultDocuments.remove( l_DocumentOIdAsString);

        } catch (ENOVIVaultError dve)
        {
            System.err.println("  ===========================================================");
            System.err.println("  ERROR: VaultUserSession::removeDocument failed!");
            System.err.println("  ERROR: ENOVIVaultError exception: <" + dve.getMessage() + ">");
            System.err.println("  -----------------------------------------------------------");
            dve.printStackTrace(System.err);
            System.err.println("  ===========================================================");
            throw dve;

        } finally
        {
            VaultTrace.endMethod("VaultUserSession::removeDocument");

        }

    }   // end of removeDocument method.


    /**
    * restoreWriteCnx method.
    * @return true if the user session had to be recreated or fetched again on the server side.
    */
    public boolean restoreWriteCnx() throws   ENOVIVaultError
    {

        // Reconnects the shared endpoint and makes sure the server still holds a user session with
        // this _OId, recreating it or asking the transaction master for it when it does not. The
        // path depends on whether the father session is transaction master. Both paths require
        // _WriteRMI and _ReadRMI to be the same non-null object and a non-null _FatherSession.
        VaultTrace.beginMethod("VaultUserSession::restoreWriteCnx");

        VaultClientComImpl  l_WriteCNXVaultClientComImpl  = null;
        VaultClientComImpl  l_WriteCNXVaultClientCritComImpl  = null;

        VSUserSessionFactoryRMI l_WriteCNXVSUserSessionFactoryRMI = null;

        VCTMCallClientImpl      l_VCTMCallClientImpl          = null;

        String                  l_ReadOnlyValue               = null;
        boolean                 l_ResultCode                  = false;

        boolean                 l_MultiUser                   = false;
        //
        _IsInRestoreWriteCnx = true;

        try
        {

            if (null != _FatherSession )
            {

                // l_ReadOnlyValue is reused here to hold the VaultClient_MultiUser property. As in
                // throwErrorIfReadOnly, only a case-insensitive true sets the flag: True gives
                // true, while yes or a missing property gives false.
                l_ReadOnlyValue = _FatherSession.getProperty("VaultClient_MultiUser");

                if ( (null != l_ReadOnlyValue) && (true == l_ReadOnlyValue.toUpperCase().equals("TRUE")) )
                {
                    VaultTrace.println("  INFO: VaultClient_MultiUser value: <true>");
                    l_MultiUser = true;
                }
                else
                {
                    VaultTrace.println("  INFO: VaultClient_MultiUser value: <false>");
                    l_MultiUser = false;
                }

            }


            // Restore supports only one shared endpoint. Separate read and write endpoints are
            // refused with VAULT_E_ERROR before anything is reconnected.
            if ((null == _WriteRMI) || ( null == _ReadRMI))
            {
                VaultTrace.println("ERROR: (null == _WriteRMI) || (null == _ReadRMI)");
                throw new ENOVIVaultError ("ERROR: (null == _WriteRMI) || (null == _ReadRMI)",
                                                    ENOVIVaultError.VAULT_E_ERROR);
            }
            else
            {
                if (_WriteRMI !=_ReadRMI)
                {
                    VaultTrace.println("ERROR: _WriteRMI != _ReadRMI!!!");
                    throw new ENOVIVaultError ("ERROR: _WriteRMI != _ReadRMI!!!",
                                                    ENOVIVaultError.VAULT_E_ERROR);
                }
                else
                {
                    VaultTrace.println("  _WriteRMI == _ReadRMI");
                }
            }

            // The MultiUser lookup above quietly skips a null father session, so a null father
            // session fails here instead, still before any reconnect.
            if ( null == _FatherSession )
            {
                VaultTrace.println("ERROR: _FatherSession is NULL!!!");
                throw new ENOVIVaultError ("ERROR: _FatherSession is NULL!!!",
                                                ENOVIVaultError.VAULT_E_ERROR);
            }

                // l_ResultCode first holds the transaction-master answer. In the non-master branch
                // it is reused as the method's return value.
                l_ResultCode = _FatherSession.getIsTransactionMaster();

                if ( true == l_ResultCode )
                {

                    //
                    //  IsTransactionMaster = true
                    //
                    VaultTrace.println("  true == l_IsTransMaster");

                    // The endpoint's existing callback objects are reused, and a new session
                    // factory is built around them for this restore only.
                    l_WriteCNXVaultClientCritComImpl  = _WriteRMI.getVaultClientCritComImpl();
                    l_WriteCNXVaultClientComImpl      = _WriteRMI.getVaultClientComImpl();

                    l_WriteCNXVSUserSessionFactoryRMI = new VSUserSessionFactoryRMI();
                    l_WriteCNXVSUserSessionFactoryRMI.init(l_WriteCNXVaultClientComImpl, l_WriteCNXVaultClientCritComImpl);

                    try
                    {

                        //
                        //  Reinitialize the reference to the Vault Component.
                        //

                    if (null != l_WriteCNXVaultClientCritComImpl )
                    {
                        // This round always runs, and the next round runs even when this one
                        // succeeds, so each callback object has reconnect called twice on every
                        // restore.
                        l_WriteCNXVaultClientCritComImpl.reconnect();
                    }
                    // The critical object is reconnected before the ordinary one. If the critical
                    // reconnect throws, the ordinary one is skipped for that round.
                    l_WriteCNXVaultClientComImpl.reconnect();

                }   // EndOf TRY
                    catch (ENOVIVaultError eVaultError)
                    {
                        VaultTrace.println("-----  EXCEPTION BEGIN -----");
                        VaultTrace.println("ENOVIVaultError VaultUserSession::restoreWriteCnx  : <" + eVaultError.toString() + ">");
                        VaultTrace.println("ERROR: error message                               : <"            + eVaultError.getMessage() + ">");
                        VaultTrace.println("ERROR: error code                                  : <" + eVaultError.getCode()    + ">");
                        VaultTrace.println("-----  EXCEPTION END   -----");

                        // First failure is ignored: a second attempt follows.

                    }   // End of CATCH

                    try
                    {

                        //
                        //  Reinitialize the reference to the Vault Component.
                        //
                    if (null != l_WriteCNXVaultClientCritComImpl )
                    {
                        l_WriteCNXVaultClientCritComImpl.reconnect();
                    }
                    l_WriteCNXVaultClientComImpl.reconnect();

                    } catch (ENOVIVaultError eVaultError)
                    {
                        VaultTrace.println("-----  EXCEPTION BEGIN -----");
                        VaultTrace.println("ENOVIVaultError VaultUserSession::restoreWriteCnx  : <" + eVaultError.toString() + ">");
                        VaultTrace.println("ERROR: error message                               : <"            + eVaultError.getMessage() + ">");
                        VaultTrace.println("ERROR: error code                                  : <" + eVaultError.getCode()    + ">");
                        eVaultError.printStackTrace(VaultTrace._ps);
                        VaultTrace.println("-----  EXCEPTION END   -----");

                        // Only a failure in the second round ends the restore. The original error
                        // code is folded into the message text and replaced by VAULT_E_ERROR.
                        throw new ENOVIVaultError("ERROR: COMM_FAILURE: second VaultUserSession::restoreWriteCnx KO: " + eVaultError.getMessage(),
                                                            ENOVIVaultError.VAULT_E_ERROR);

                    }



                    try
                    {

                        // An existing server session with this _OId means nothing had to be
                        // recreated, so false is returned.
                        l_WriteCNXVSUserSessionFactoryRMI.getVSUserSession(_OId);
                        return false;

                    }   // end of TRY
                        catch (ENOVIVaultError eVaultError)
                        {

                            // Only VAULT_E_NOUSERSESSION_FOUND leads to recreating the session.
                            // Any other code becomes a generic VAULT_E_ERROR.
                            if (ENOVIVaultError.VAULT_E_NOUSERSESSION_FOUND == eVaultError.getCode())
                            {
                                VaultTrace.println("ERROR: VAULT_E_NOUSERSESSION_FOUND.");
                                VaultTrace.println("ERROR: Client User Session OId is no more valid.");
                                VaultTrace.println("-----> try to create a new UserSession on server side.");

                                    try
                                    {
                                
                                // The session is recreated under the same _OId, alias and
                                // _ContextOId, so the client keeps its current identifiers. The
                                // transaction-master details and the MultiUser flag are read again
                                // for this call.
                                l_WriteCNXVSUserSessionFactoryRMI.createVSUserSession(
                                    _OId,
                                    _VaultAliasName,
                                    _ContextOId,
                                    l_MultiUser,
                                    _FatherSession.getTransactionMasterServerMarker(),
                                    _FatherSession.getTransactionMasterHostName(),
                                    _FatherSession.getTransactionMasterListenPort(),
                                    _FatherSession.getIsTransactionMaster(),
                                    // Callbacks are not mandatory: set them to null
                                    null, null, -1);
                                    }
                                    catch (ENOVIVaultError eVaultError2)
                                    {
                                        // The creation error's own message and code are dropped;
                                        // only a generic VAULT_E_ERROR reaches the caller.
                                        VaultTrace.println("ERROR: createVSUserSession KO!!!");
                                        throw new ENOVIVaultError ("ERROR: createVSUserSession KO!!!",
                                                                        ENOVIVaultError.VAULT_E_ERROR);

                                    }

                                    // true tells the caller that the server session was recreated.
                                    return true;

                            }
                            else
                            {
                                VaultTrace.println("ERROR: getVSUserSession KO!!!");
                                throw new ENOVIVaultError ("ERROR: getVSUserSession KO!!!",
                                                                ENOVIVaultError.VAULT_E_ERROR);
                            }

                        }   // EndOf CATCH

                }
                else
                {
                     //
                    //  IsTransactionMaster = false
                    //
                    VaultTrace.println("  false == l_IsTransMaster");

                    // This branch never calls createVSUserSession. Recovery goes through the
                    // transaction-master call client, so a null client aborts the restore with
                    // VAULT_E_ERROR before any reconnect.
                    l_VCTMCallClientImpl = _FatherSession.getVCTMCallClientImpl();
                    if (null == l_VCTMCallClientImpl )
                    {
                        VaultTrace.println("ERROR: getVSUserSession KO!!!");
                        VaultTrace.println("ERROR: VCTMCallClientImpl is null!!!");
                        throw new ENOVIVaultError ("ERROR: VCTMCallClientImpl is null!!!",
                                                                ENOVIVaultError.VAULT_E_ERROR);
                    }

                    //
                    // WRITE CONNECTION
                    //

                    l_WriteCNXVaultClientCritComImpl  = _WriteRMI.getVaultClientCritComImpl();
                    l_WriteCNXVaultClientComImpl      = _WriteRMI.getVaultClientComImpl();

                    l_WriteCNXVSUserSessionFactoryRMI = new VSUserSessionFactoryRMI();
                    l_WriteCNXVSUserSessionFactoryRMI.init(l_WriteCNXVaultClientComImpl, l_WriteCNXVaultClientCritComImpl);

                    try
                    {

                        //
                        //  Reinitialize the reference to the Vault Component.
                        //
                    if (null != l_WriteCNXVaultClientCritComImpl )
                    {
                        // Reconnects twice in the same way as the master branch, with the same
                        // order of critical then ordinary objects.
                        l_WriteCNXVaultClientCritComImpl.reconnect();
                    }
                    l_WriteCNXVaultClientComImpl.reconnect();

                }   // EndOf TRY
                    catch (ENOVIVaultError eVaultError)
                    {
                        VaultTrace.println("-----  EXCEPTION BEGIN -----");
                        VaultTrace.println("ENOVIVaultError VaultUserSession::restoreWriteCnx  : <" + eVaultError.toString() + ">");
                        VaultTrace.println("ERROR: error message                               : <"            + eVaultError.getMessage() + ">");
                        VaultTrace.println("ERROR: error code                                  : <" + eVaultError.getCode()    + ">");
                        VaultTrace.println("-----  EXCEPTION END   -----");

                        // First failure is ignored: a second attempt follows.

                    }   // End of CATCH

                    try
                    {

                        //
                        //  Reinitialize the reference to the Vault Component.
                        //
                    if (null != l_WriteCNXVaultClientCritComImpl )
                    {
                        l_WriteCNXVaultClientCritComImpl.reconnect();
                    }
                    l_WriteCNXVaultClientComImpl.reconnect();

                    } catch (ENOVIVaultError eVaultError)
                    {
                        VaultTrace.println("-----  EXCEPTION BEGIN -----");
                        VaultTrace.println("ENOVIVaultError VaultUserSession::restoreWriteCnx  : <" + eVaultError.toString() + ">");
                        VaultTrace.println("ERROR: error message                               : <"            + eVaultError.getMessage() + ">");
                        VaultTrace.println("ERROR: error code                                  : <" + eVaultError.getCode()    + ">");
                        eVaultError.printStackTrace(VaultTrace._ps);
                        VaultTrace.println("-----  EXCEPTION END   -----");

                        throw new ENOVIVaultError("ERROR: COMM_FAILURE: second VaultUserSession::restoreWriteCnx KO: " + eVaultError.getMessage(),
                                                            ENOVIVaultError.VAULT_E_ERROR);

                    }



                    try
                    {

                        // On success the server still knows the session, so false is returned and
                        // the transaction master is not involved.
                        l_WriteCNXVSUserSessionFactoryRMI.getVSUserSession(_OId);
                        return false;

                    }   // end of TRY
                        catch (ENOVIVaultError eVaultError)
                        {
                            VaultTrace.println("-----  EXCEPTION BEGIN -----");
                            VaultTrace.println("ENOVIVaultError VaultUserSession::restoreWriteCnx  : <" + eVaultError.toString() + ">");
                            VaultTrace.println("ERROR: error message                               : <"            + eVaultError.getMessage() + ">");
                            VaultTrace.println("ERROR: error code                                  : <" + eVaultError.getCode()    + ">");
                            VaultTrace.println("-----  EXCEPTION END   -----");

                        // Ask the Transaction Master to restore the user session, if allowed.
                        l_ResultCode = false;
                        // With transaction-master calls disallowed, the method goes straight to
                        // the reconnect and lookup below and returns false if that lookup
                        // succeeds. With them allowed, a successful master call makes it return
                        // true. Example: flag false, first lookup fails, second lookup succeeds,
                        // result false.
                        if ( true == _IsTransMasterCallAllowed )
                        {
                            try
                            {
                                // A failure of the master call is rethrown as is, with its
                                // original code, unlike reconnect failures, which are replaced by
                                // VAULT_E_ERROR.
                                l_VCTMCallClientImpl.getUserSession(_VaultAliasName, _OId);
                                l_ResultCode = true;
                            }
                            catch (ENOVIVaultError eVaultError2)
                            {
                                VaultTrace.println("-----  EXCEPTION BEGIN -----");
                                VaultTrace.println("ENOVIVaultError VaultUserSession::restoreWriteCnx  : <" + eVaultError2.toString() + ">");
                                VaultTrace.println("ERROR: error message                               : <"            + eVaultError2.getMessage() + ">");
                                VaultTrace.println("ERROR: error code                                  : <" + eVaultError2.getCode()    + ">");
                                VaultTrace.println("-----  EXCEPTION END   -----");

                                throw eVaultError2;

                            }
                        }
                        else
                        {
                            VaultTrace.println("  INFO: Transaction master call not allowed.");
                        }




                    try
                    {

                        //
                        //  Reinitialize the reference to the Vault Component.
                        //
                    if (null != l_WriteCNXVaultClientCritComImpl )
                    {
                        // After the master call, the endpoint goes through the same two reconnect
                        // rounds again before the session is looked up a second time.
                        l_WriteCNXVaultClientCritComImpl.reconnect();
                    }
                    l_WriteCNXVaultClientComImpl.reconnect();

                }   // EndOf TRY
                    catch (ENOVIVaultError eVaultError2)
                    {
                        VaultTrace.println("-----  EXCEPTION BEGIN -----");
                        VaultTrace.println("ENOVIVaultError VaultUserSession::restoreWriteCnx  : <" + eVaultError2.toString() + ">");
                        VaultTrace.println("ERROR: error message                               : <"            + eVaultError2.getMessage() + ">");
                        VaultTrace.println("ERROR: error code                                  : <" + eVaultError2.getCode()    + ">");
                        VaultTrace.println("-----  EXCEPTION END   -----");

                        // First failure is ignored: a second attempt follows.

                    }   // End of CATCH


                    try
                    {
                        //
                        //  Reinitialize the reference to the Vault Component.
                        //
                    if (null != l_WriteCNXVaultClientCritComImpl )
                    {
                        l_WriteCNXVaultClientCritComImpl.reconnect();
                    }
                    l_WriteCNXVaultClientComImpl.reconnect();

                    } catch (ENOVIVaultError eVaultError2)
                    {
                        VaultTrace.println("-----  EXCEPTION BEGIN -----");
                        VaultTrace.println("ENOVIVaultError VaultUserSession::restoreWriteCnx  : <" + eVaultError2.toString() + ">");
                        VaultTrace.println("ERROR: error message                               : <"            + eVaultError2.getMessage() + ">");
                        VaultTrace.println("ERROR: error code                                  : <" + eVaultError2.getCode()    + ">");
                        eVaultError2.printStackTrace(VaultTrace._ps);
                        VaultTrace.println("-----  EXCEPTION END   -----");

                        throw new ENOVIVaultError("ERROR: COMM_FAILURE: second VaultUserSession::restoreWriteCnx KO: " + eVaultError2.getMessage(),
                                                            ENOVIVaultError.VAULT_E_ERROR);

                    }



                        try
                        {
                    // This second lookup has no fallback: if the session is still missing, its
                    // error is rethrown unchanged.
                    l_WriteCNXVSUserSessionFactoryRMI.getVSUserSession(_OId);
                        }   // end of TRY
                        catch (ENOVIVaultError eVaultError2)
                        {
                            VaultTrace.println("-----  EXCEPTION BEGIN -----");
                            VaultTrace.println("ENOVIVaultError VaultUserSession::restoreWriteCnx  : <" + eVaultError2.toString() + ">");
                            VaultTrace.println("ERROR: error message                               : <"            + eVaultError2.getMessage() + ">");
                            VaultTrace.println("ERROR: error code                                  : <" + eVaultError2.getCode()    + ">");
                            VaultTrace.println("-----  EXCEPTION END   -----");

                            throw  eVaultError2;

                        }   // End of CATCH

                        // Reached only when the second lookup succeeded. The result then reflects
                        // only whether the transaction master was called successfully.
                        return l_ResultCode;

                    }   // EndOf CATCH    

                }   // EndOf else

        }
        finally
        {
            // The flag is cleared unconditionally, not restored to a saved value as abort does, so
            // a restore started while the flag was already set ends with it false.
            _IsInRestoreWriteCnx = false;
            VaultTrace.endMethod("VaultUserSession::restoreWriteCnx");
        }

    }   // end of restoreWriteCnx() method.


 /**
 * unBindDocument method.
 * Removes the document from the user session collection.
 */
protected void unBindDocument( ENOVIVaultDocument  p_Document) throws   ENOVIVaultError
{
   // Drops the document from the local cache only. Unlike removeDocument, it makes no server call
   // and no read-only check. Documents are matched by the string form of their _OId, so another
   // object for the same OId still removes the cached entry.
   VaultTrace.beginMethod("VaultUserSession::unBindDocument");

   VaultDocument   l_VaultDocument          = null;
   String          l_DocumentOIdAsString    = null;

   try
   {
      l_VaultDocument       = (VaultDocument) p_Document;
      l_DocumentOIdAsString = VaultServices.seqToString( l_VaultDocument._OId );
      l_VaultDocument       = (VaultDocument) _VaultDocuments.remove( l_DocumentOIdAsString );
   }
   finally
   {
      VaultTrace.endMethod("VaultUserSession::unBindDocument");
   }
}   // end of unBindDocument method.


    /**
    * getDocContent  method.
    */
    public ENOVIVaultDocument getDocContent(byte[] p_DocOId, ByteHolder p_ByteHolder)
        throws ENOVIVaultError
    {
        // Fills p_ByteHolder with the whole content of one document and returns its VaultDocument,
        // creating and caching one if needed. NFS and HTTP read through an opened document; any
        // other protocol value takes the block-by-block CORBA path. l_IsConnectionClosedNeeded
        // records whether a server-side read is left open, so the finally block can close it.
        VaultTrace.beginMethod("VaultUserSession::getDocContent");

        ENOVIVaultDocument l_VaultDocument          = null;
        ENOVIDocMandAttHolder l_DocMandAttHolder         = null;
        int               l_ReadOffset             = 0;
        int               l_ReadDone               = 0;
        int               l_ReadTodo               = 0;
        // 524288 (512 KiB) is the fallback when no property applies, including for protocol values
        // other than CORBA, NFS and HTTP.
        int               l_ReadBlockSize          = 524288;
        String            l_ClientDocOId           = null;
        // l_DebugMode only carries the raw property text for each block-size lookup.
        String            l_DebugMode              = null;
        String            l_OIdAsString            = null;
        String            l_VaultAliasName         = null;
        String            l_ReadProtocol           = null;
        String            l_ReadBlockSizeProperty  = null;
        boolean           l_IsConnectionClosedNeeded     = false;

        try
        {
            // Display current UserSession OId
            l_OIdAsString = VaultServices.seqToString( this.getOId() );
            VaultTrace.println("  User Session OId           : <" + l_OIdAsString + ">");

            // Display current Document OId
            l_ClientDocOId =  VaultServices.seqToString( p_DocOId );

            VaultTrace.println("  Document to get content OId: <" + l_ClientDocOId + ">");

            // getReadProtocol reads the properties on each call and does not consult the
            // _ReadProtocol value chosen through setReadProtocol.
            l_ReadProtocol     = this.getReadProtocol();
            l_VaultAliasName = this.getVaultAliasName();

            // Read block size: alias specific, then protocol specific, then general property.
            if ( l_ReadProtocol.equals("CORBA") )
            {
                // Three keys are tried in order and the first one present wins. Example with alias
                // V1: VaultClient_V1_ReadCORBABlockSize, then VaultClient_CORBABlockSize, then
                // VaultClient_BlockSize, else 524288. A present but non-numeric value makes
                // Integer.parseInt throw NumberFormatException, which is not an ENOVIVaultError.
                l_ReadBlockSizeProperty = "VaultClient_" + l_VaultAliasName + "_ReadCORBABlockSize";
            
                l_DebugMode = _FatherSession.getProperty( l_ReadBlockSizeProperty);
                if ( null != l_DebugMode)
                {
                    l_ReadBlockSize = Integer.parseInt(l_DebugMode);
                }
                else
                {
                    l_ReadBlockSizeProperty = "VaultClient_CORBABlockSize";
                
                    l_DebugMode = _FatherSession.getProperty( l_ReadBlockSizeProperty);
                    if ( null != l_DebugMode)
                    {
                        l_ReadBlockSize = Integer.parseInt(l_DebugMode);
                    }
                    else
                    {
                        l_ReadBlockSizeProperty = "VaultClient_BlockSize";
                        
                        l_DebugMode = _FatherSession.getProperty( l_ReadBlockSizeProperty);
                        if (null != l_DebugMode)
                        {
                            l_ReadBlockSize = Integer.parseInt(l_DebugMode);
                        }
                        else
                        {
                            // Default value = 512KB
                            l_ReadBlockSize = 524288;
                        }
                    }
                }       
            }
            else if ( l_ReadProtocol.equals("NFS") )
            {
                // The NFS chain mirrors the CORBA one, with NFS in the first two keys. The NFS
                // read below sizes its buffer from the document size, so the block size found here
                // does not affect it.
                l_ReadBlockSizeProperty = "VaultClient_" + l_VaultAliasName + "_ReadNFSBlockSize";
            
                l_DebugMode = _FatherSession.getProperty( l_ReadBlockSizeProperty);
                if ( null != l_DebugMode)
                {
                    l_ReadBlockSize = Integer.parseInt(l_DebugMode);
                }
                else
                {
                    l_ReadBlockSizeProperty = "VaultClient_NFSBlockSize";
                
                    l_DebugMode = _FatherSession.getProperty( l_ReadBlockSizeProperty);
                    if ( null != l_DebugMode)
                    {
                        l_ReadBlockSize = Integer.parseInt(l_DebugMode);
                    }
                    else
                    {
                        l_ReadBlockSizeProperty = "VaultClient_BlockSize";
                        
                        l_DebugMode = _FatherSession.getProperty( l_ReadBlockSizeProperty);
                        if ( null != l_DebugMode)
                        {
                            l_ReadBlockSize = Integer.parseInt(l_DebugMode);
                        }
                        else
                        {
                            // Default value = 512KB
                            l_ReadBlockSize = 524288;
                        }
                    }
                }        
            }
            else if ( l_ReadProtocol.equals("HTTP") )
            {
                // HTTP uses the same three-step chain with HTTP in the first two keys, and as with
                // NFS the resulting block size is not used by the one-shot read below.
                l_ReadBlockSizeProperty = "VaultClient_" + l_VaultAliasName + "_ReadHTTPBlockSize";
            
                l_DebugMode = _FatherSession.getProperty( l_ReadBlockSizeProperty);
                if ( null != l_DebugMode)
                {
                    l_ReadBlockSize = Integer.parseInt(l_DebugMode);
                }
                else
                {
                    l_ReadBlockSizeProperty = "VaultClient_HTTPBlockSize";
                
                    l_DebugMode = _FatherSession.getProperty( l_ReadBlockSizeProperty);
                    if ( null != l_DebugMode)
                    {
                        l_ReadBlockSize = Integer.parseInt(l_DebugMode);
                    }
                    else
                    {
                        l_ReadBlockSizeProperty = "VaultClient_BlockSize";
                        
                        l_DebugMode = _FatherSession.getProperty( l_ReadBlockSizeProperty);
                        if ( null != l_DebugMode)
                        {
                            l_ReadBlockSize = Integer.parseInt(l_DebugMode);
                        }
                        else
                        {
                            // Default value = 512KB
                            l_ReadBlockSize = 524288;
                        }
                    }
                }        
            }

            // NFS and HTTP share one path: the server opens the document for reading and reports
            // its size, then the VaultDocument reads the whole content in one call.
            if (   l_ReadProtocol.equals("NFS") 
                || l_ReadProtocol.equals("HTTP") )
            {

            VaultTrace.println("  INFO: File Read Protocol: <NFS> || <HTTP>");

                String  l_Timestamp;
                int     l_DocSize;

                try
                {
                    // The reply supplies the creation timestamp, used if a VaultDocument has to be
                    // built, and the size, used for the buffer. A failure here is thrown before
                    // the close flag is raised, so finally closes nothing.
                    l_DocMandAttHolder =  this._ReadRMI.getDocOpenRead(this._OId, p_DocOId);
                    // The document is open on the server side: close needed.
                    l_IsConnectionClosedNeeded = true;

                    l_Timestamp    = l_DocMandAttHolder._dvCreationTimestamp.toString();
                    String  l_DocLocation  = l_DocMandAttHolder._svLocation;
                    l_DocSize      = l_DocMandAttHolder._nvSize;

                }
                    catch (ENOVIVaultError dve)
                    {
                        VaultTrace.println(
                            "ERROR: VaultUserSession::getDocContent: <" +
                            dve.getMessage() +
                            ">");

                        throw dve;

                    }   // EndOf CATCH

                    // The key is the string form of p_DocOId, the same kind of key used by
                    // createDocument and getDocument, so a cached document is reused and only a
                    // missing one is built.
                    l_VaultDocument = (ENOVIVaultDocument)_VaultDocuments.get(l_ClientDocOId);

                    //
                    //  If no document found then create an instance.
                    //
                    if (null == l_VaultDocument)
                    {
                        VaultTrace.println("  Document not found in VaultDocuments HTable.");

                        VSDocumentRMI   l_ReadCNXVSDocumentRMI     = null;
                        VSDocumentRMI   l_WriteCNXVSDocumentRMI    = null;

                        // Channels are built as in getDocument: always a read channel, and a
                        // separate write channel only when the endpoints differ.
                        l_ReadCNXVSDocumentRMI   = new VSDocumentRMI( _ReadRMI._VaultClientComImpl ) ;

                        if (_WriteRMI !=_ReadRMI)
                        {
                            VaultTrace.println("  INFO: _WriteRMI != _ReadRMI.");
                            l_WriteCNXVSDocumentRMI   = new VSDocumentRMI( _WriteRMI._VaultClientComImpl ) ;

                            l_VaultDocument = new VaultDocument(
                                this,
                                l_ReadCNXVSDocumentRMI,
                                l_WriteCNXVSDocumentRMI,
                                p_DocOId,
                                l_Timestamp);
                        }
                        else
                        {
                            VaultTrace.println("  INFO: _WriteRMI == _ReadRMI.");
                            l_WriteCNXVSDocumentRMI   = l_ReadCNXVSDocumentRMI;
                            l_VaultDocument = new VaultDocument(
                                this,
                                l_ReadCNXVSDocumentRMI,
                                p_DocOId,
                                l_Timestamp);
                        }

                        //
                        //  Add the Vault Document newly instanciated inside the User Session internal collection.
                        //
                        _VaultDocuments.put(l_ClientDocOId, l_VaultDocument);

                    }   // EndOf If
 
                    if (   l_ReadProtocol.equals("NFS") )
                    {
                        VaultTrace.println("  INFO: File Read Protocol: <NFS>");
                    }

                    if (   l_ReadProtocol.equals("HTTP") )
                    {
                        VaultTrace.println("  INFO: File Read Protocol: <HTTP>");
                    }

                    // The buffer is sized exactly to the reported size, so a size of 0 yields an
                    // empty array. Any earlier content of p_ByteHolder.value is replaced.
                    p_ByteHolder.value = new byte[l_DocSize];
                    l_VaultDocument.read(p_ByteHolder.value);
                    l_VaultDocument.close();
                    // Clearing the flag after the explicit close keeps finally from closing the
                    // document a second time.
                    l_IsConnectionClosedNeeded = false;

            } // End of IF
            else
            {

                VaultTrace.println("  INFO: File Read Protocol: <CORBA>");

                // The holder is filled by the first getDocContent call and passed again to every
                // later block read.
                ENOVIDocMandAttHolder l_DocMandAttHolderRef = new ENOVIDocMandAttHolder();
                // The first request asks for a full block because the document size is known only
                // after this first call returns.
                l_ReadTodo = l_ReadBlockSize;

                try
                {

                    // Returns the number of bytes read. p_ByteHolder is passed to each block read
                    // and is never allocated by this method on this path, unlike the NFS and HTTP
                    // path.
                    l_ReadDone = this._ReadRMI.getDocContent(this._OId, p_DocOId, l_ReadOffset, l_ReadTodo, p_ByteHolder, l_DocMandAttHolderRef);

                    String l_Timestamp    = l_DocMandAttHolderRef._dvCreationTimestamp.toString();
                    String l_DocLocation  = l_DocMandAttHolderRef._svLocation;
                    int l_DocSize         = l_DocMandAttHolderRef._nvSize;

                l_ReadOffset += l_ReadDone;

                    // Example with size 1,200,000, block 524,288, and each call returning the full
                    // request: the first call leaves 675,712 bytes, so a close is needed on
                    // failure. The loop then reads 524,288 bytes (offset 1,048,576), shrinks
                    // l_ReadTodo to 151,424, and its last call brings the offset to 1,200,000.
                    if (l_DocSize - l_ReadOffset  > 0)
                    {
                        // Remaining data to be read server side: close to be triggered on failure.
                        l_IsConnectionClosedNeeded = true;
                    }
                    else
                    {
                        l_IsConnectionClosedNeeded = false;
                    }

                    // The document is looked up or built only after the first block, because its
                    // timestamp comes from that block's attribute holder.
                    l_VaultDocument = (ENOVIVaultDocument)_VaultDocuments.get(l_ClientDocOId);

                    //
                    //  If no document found then create an instance.
                    //
                    if (null == l_VaultDocument)
                    {
                        VaultTrace.println("  Document not found in VaultDocuments HTable.");

                        VSDocumentRMI   l_ReadCNXVSDocumentRMI     = null;
                        VSDocumentRMI   l_WriteCNXVSDocumentRMI    = null;

                        l_ReadCNXVSDocumentRMI   = new VSDocumentRMI( _ReadRMI._VaultClientComImpl ) ;

                        if (_WriteRMI !=_ReadRMI)
                        {
                            VaultTrace.println("  INFO: _WriteRMI != _ReadRMI.");
                            l_WriteCNXVSDocumentRMI   = new VSDocumentRMI( _WriteRMI._VaultClientComImpl ) ;

                            l_VaultDocument = new VaultDocument(
                                this,
                                l_ReadCNXVSDocumentRMI,
                                l_WriteCNXVSDocumentRMI,
                                p_DocOId,
                                l_Timestamp);
                        }
                        else
                        {
                            VaultTrace.println("  INFO: _WriteRMI == _ReadRMI.");
                            l_WriteCNXVSDocumentRMI   = l_ReadCNXVSDocumentRMI;
                            l_VaultDocument = new VaultDocument(
                                this,
                                l_ReadCNXVSDocumentRMI,
                                p_DocOId,
                                l_Timestamp);
                        }

                        _VaultDocuments.put(l_ClientDocOId, l_VaultDocument);

                    }   // EndOf If

                // The loop uses the size from the first call and ends as soon as the offset
                // reaches it. A document read completely by the first call never enters the loop.
                while((l_DocSize - l_ReadOffset) > 0)
                {

                                l_ReadDone = this._ReadRMI.getDocContent(this._OId, p_DocOId, l_ReadOffset, l_ReadTodo, p_ByteHolder, l_DocMandAttHolderRef);

                                l_ReadOffset += l_ReadDone;

                                // Last block: only read what remains.
                                if (l_ReadBlockSize > l_DocSize - l_ReadOffset)
                                {
                                   // l_ReadTodo is adjusted only after a block is read and only
                                   // downward, so the final request asks for exactly the bytes
                                   // that remain.
                                   l_ReadTodo =  l_DocSize - l_ReadOffset;
                                }

                            }   // EndOf While

                    // Every block has arrived, so nothing is left open and finally does not close
                    // the document.
                    l_IsConnectionClosedNeeded = false;

                }
                catch (ENOVIVaultError dve)
                {
                    // Errors from any block are traced and rethrown. The finally block then closes
                    // the document if more data was still pending.
                    VaultTrace.println("ERROR: VaultUserSession::getDocContent: <" + dve.getMessage() + ">");

                    throw dve;
                }
            }   // End If NFS

            return l_VaultDocument;

        } finally
        {
            // The close runs on every exit, normal or exceptional, while the flag is still set. On
            // the normal paths both branches clear it first.
            if (l_IsConnectionClosedNeeded)
            {
                l_VaultDocument.close();
            }

            VaultTrace.endMethod("VaultUserSession::getDocContent");
        }

    }   // End of getDocContent.

    /**
    * getDocument method.
    */
    public ENOVIVaultDocument getDocument(byte[] p_OId) throws ENOVIVaultError
    {
        // The one-argument form passes false for p_ThrowErrorIfNotFound to the read endpoint.
        return getDocument( p_OId, false);

    }   // end of public getDocument( p_OId) method.

    /**
    * getDocument method.
    */
    public ENOVIVaultDocument getDocument(byte[] p_OId, boolean p_ThrowErrorIfNotFound) throws ENOVIVaultError
    {
        // Returns the cached VaultDocument for p_OId if there is one; otherwise it asks the read
        // endpoint, then wraps and caches the reply. A null reply returns null and caches nothing.
        // Whether the endpoint throws for an unknown OId depends on p_ThrowErrorIfNotFound, which
        // is passed through unchanged.
        VaultTrace.beginMethod("VaultUserSession::getDocument");
        VaultDocument           l_VaultDocument            = null;
        VSDocumentRMI           l_ReadCNXVSDocumentRMI     = null;
        VSDocumentRMI           l_WriteCNXVSDocumentRMI    = null;
        IVaultNode              l_DocumentDef              = null;
        IVaultNode              l_DocumentDirty            = null;
        Enumeration             l_DocDefEnum               = null;

        String                  l_ClientDocOId             = null;
        String                  l_ServerDocOId             = null;
        //
        // Temporary attribute
        //
        String                  l_CreationTimestamp        = null;

        try
        {
            // l_ServerDocOId holds the session OId as text, and it is used only for the trace
            // line.
            l_ServerDocOId = VaultServices.seqToString( this.getOId() );
            VaultTrace.println("  User Session OId   : <" + 
                                  l_ServerDocOId + ">");

            // Display current Document OId
            l_ClientDocOId   = VaultServices.seqToString( p_OId ); 
            VaultTrace.println("  Document to get OId: <" + 
                                  l_ClientDocOId + ">");

            //
            // Check if the requested document is not already loaded
            // in the VaultDocuments HashTable.
            l_VaultDocument = (VaultDocument) _VaultDocuments.get(l_ClientDocOId);
            // A cache hit skips the server entirely, so attributes fetched at first load, such as
            // the creation timestamp, are never refreshed here.
            if (null == l_VaultDocument  )
            {
                VaultTrace.println("  Document not found in VaultDocuments HTable.");
                //
                // Document not already instanciated on the client side.
                // => Request it on the server side.
                //

                try 
                {

                l_DocumentDef =  _ReadRMI.getDocument(this._OId, p_OId, p_ThrowErrorIfNotFound);

                if (null != l_DocumentDef )
                {

                    // As in createDocument, only CreationTimestamp is read from the first child's
                    // tuple. The document keeps the caller's p_OId rather than any oid in the
                    // reply.
                    l_DocumentDirty = l_DocumentDef.getFirstChild();

                    // 1: tuple node
                    if (1 == l_DocumentDirty.getType())
                    {
                        l_DocDefEnum = l_DocumentDirty.getChildNodes();

                        while (l_DocDefEnum.hasMoreElements())
                        {
                            l_DocumentDirty = (IVaultNode) l_DocDefEnum.nextElement();

                            if (l_DocumentDirty.getName().equals("CreationTimestamp"))
                            {
                                l_CreationTimestamp = l_DocumentDirty.getStringValue();
                            }

                        }
                    }

                // Channels are chosen by comparing the endpoints, exactly as in createDocument and
                // getDocContent, so all three build the same kind of document.
                l_ReadCNXVSDocumentRMI   = new VSDocumentRMI( _ReadRMI._VaultClientComImpl ) ;

                if (_WriteRMI !=_ReadRMI)
                {

                VaultTrace.println("  INFO: _WriteRMI != _ReadRMI.");

                    l_WriteCNXVSDocumentRMI   = new VSDocumentRMI( _WriteRMI._VaultClientComImpl ) ;

                    l_VaultDocument =   new VaultDocument(
                        this,
                        l_ReadCNXVSDocumentRMI,
                        l_WriteCNXVSDocumentRMI,
                        p_OId,
                        l_CreationTimestamp);
                }
                else
                {
                VaultTrace.println("  INFO: _WriteRMI == _ReadRMI.");
                    l_WriteCNXVSDocumentRMI   = l_ReadCNXVSDocumentRMI;
                    l_VaultDocument =   new VaultDocument(
                        this,
                        l_ReadCNXVSDocumentRMI,
                        p_OId,
                        l_CreationTimestamp);
                }

                // Add Vault Document reference in current User Session
                _VaultDocuments.put( l_ClientDocOId, l_VaultDocument );
                }

            }  // EndOF TRY
               catch (ENOVIVaultError dve)
               {
               System.err.println("  ===========================================================");
               System.err.println("  ERROR: VaultUserSession::getDocument failed!");
               System.err.println("  ERROR: ENOVIVaultError exception: <" + dve.getMessage() + ">");
               System.err.println("  -----------------------------------------------------------");
               dve.printStackTrace(System.err);
               System.err.println("  ===========================================================");
               throw dve;
            }

            }  // EndOF if l_VaultDocument
            else
            {
        VaultTrace.println("  Document found in VaultDocuments HTable.");
            }

            return l_VaultDocument;

        } finally
        {
            VaultTrace.endMethod("VaultUserSession::getDocument");
        }
    }  // end of getDocument method.


    /**
    * getDocuments method.
    * Returns the documents already known by the user session and the other ones,
    * fetched from the server and cached.
    */
    public Enumeration getDocuments(Vector p_OIDs) throws ENOVIVaultError
    {
        // Splits p_OIDs into cached and uncached OIds, fetches all uncached ones in a single
        // read-endpoint call, and caches what comes back. The result lists cached documents first,
        // in input order, then fetched ones in reply order. Example: input A, B, C with only B
        // cached gives B, then A and C as the server returns them.
        VaultTrace.beginMethod("VaultUserSession::getDocuments");
        String l_StrOId = null;                     // String representation of OId.
        VaultDocument l_RefDocument = null;         // Reference to document in VaultDocuments table.
        Vector l_ListDocuments = new Vector();      // List of VaultDocument to return.
        IVaultNode l_ListVaultNode = null;          // List get from getDocuments in BD.
        Vector l_ListToSearch = new Vector(1);      // List of documents to search in BD.
        String l_StrVaultNodeOId = null;            // String representation of VaultNodeOId.

        try
        {

            // Check if OIDs are in references VaultDocuments table.

            int l_Size = p_OIDs.size();
            // Each element of p_OIDs must be a byte[]; anything else fails the cast with a
            // ClassCastException.
            for (int i = 0; i < l_Size; i++)
            {
                byte[] l_ByteOId = (byte[]) p_OIDs.elementAt(i);
                l_StrOId = VaultServices.seqToString( l_ByteOId );

                l_RefDocument = (VaultDocument) _VaultDocuments.get(l_StrOId);

                if (null == l_RefDocument)
                {
                // Document is not in references : it must be searched in BD.
                    l_ListToSearch.addElement( l_ByteOId );

                } else {
                    // Document is in references : add it to list to return.
                    l_ListDocuments.addElement( l_RefDocument );
                }
            }

            // The server is called even when every OId was cached and l_ListToSearch is empty.
            try
            {
                // Get list of VaultDocument in BD.
                l_ListVaultNode = _ReadRMI.getDocuments(_OId, l_ListToSearch);

            } catch (ENOVIVaultError dve)
            {
                throw dve;
            }

            if (null != l_ListVaultNode)
            {
                // The first child is expected to be a list node. Any other type leaves only the
                // cached documents in the result.
                IVaultNode l_ListVaultNodeList = l_ListVaultNode.getFirstChild();

                // 3: list node
                if (l_ListVaultNodeList.getType() == 3)
                {
                    // Enumeration of VaultNode(s)
                    Enumeration l_En1 = l_ListVaultNodeList.getChildNodes();

                    while (l_En1.hasMoreElements())
                    {
                        // Current VaultNode.
                        IVaultNode l_VaultNode = (IVaultNode)l_En1.nextElement();

                        // 1: tuple node
                        if (l_VaultNode.getType() == 1)
                        {
                            // Current vault document.
                            VaultDocument l_OneVaultDocument = new VaultDocument();

                            // Enumeration of VaultDocument attributes.
                            Enumeration l_En2 = l_VaultNode.getChildNodes();

                            // Only field nodes named oid and CreationTimestamp are copied. These
                            // documents are built with the no-argument constructor, so unlike
                            // getDocument no session reference or document channel is passed to
                            // them here.
                            while (l_En2.hasMoreElements())
                            {
                                //Current attribute.
                                IVaultNode l_OneAttribute = (IVaultNode)l_En2.nextElement();

                                String l_OneAttributeName = l_OneAttribute.getName();

                                // 2: field node
                                if (l_OneAttribute.getType() == 2)
                                {
                                    // Add attribute to vault document.
                                    if (l_OneAttributeName.equals("oid"))
                                        l_OneVaultDocument._OId = l_OneAttribute.getByteValue();
                                    else if (l_OneAttributeName.equals("CreationTimestamp"))
                                        l_OneVaultDocument._CreationTimestamp = l_OneAttribute.getStringValue();
                                }
                            }

                            // Cache this document in the user session and add it to list to return.
                            l_StrVaultNodeOId = VaultServices.seqToString( l_OneVaultDocument._OId );
                            // A fetched document overwrites any cache entry with the same key.
                            _VaultDocuments.put(l_StrVaultNodeOId, l_OneVaultDocument);
                            l_ListDocuments.addElement( l_OneVaultDocument );
                        }
                    }
                }
            }

            // The Enumeration runs over a Vector local to this call, so later cache changes do not
            // alter it.
            return l_ListDocuments.elements();

        } finally
        {
            VaultTrace.endMethod("VaultUserSession::getDocuments");
        }
    }  // end of getDocuments method.


    /**
    * getDocumentOIds method.
    */
    public Enumeration getDocumentOIds() throws ENOVIVaultError
    {
        // Asks the read endpoint for the OIds tied to this session OId and returns them as byte
        // arrays. The document cache is neither read nor updated.
        VaultTrace.beginMethod("VaultUserSession::getDocumentOIds");
        // 200 is only the starting capacity; the Vector grows beyond it when needed.
        Vector l_ListOId = new Vector(200);                 // List of OIds to return.
        IVaultNode l_ListVaultNode = null;                  // List get from getDocumentOIds.

        try
        {

            // Get list of VaultDocument .
            try
            {
               l_ListVaultNode = _ReadRMI.getDocumentOIds(_OId);

            } catch (ENOVIVaultError dve)
            {
                throw dve;
            }

            if (null != l_ListVaultNode)
            {
                // Only list replies are read, and within them only field nodes. Other node types
                // are skipped, and a null reply gives an empty Enumeration.
                IVaultNode l_ListVaultNodeList = l_ListVaultNode.getFirstChild();

                // 3: list node
                if (l_ListVaultNodeList.getType() == 3)
                {
                    // Enumeration of VaultNode(s)
                    Enumeration l_En1 = l_ListVaultNodeList.getChildNodes();

                    while (l_En1.hasMoreElements())
                    {
                        // Current  OId.
                        IVaultNode l_VaultNode = (IVaultNode)l_En1.nextElement();

                        // 2: field node
                        if (l_VaultNode.getType() == 2)
                        {
                            // The OId is not converted to String because the caller wants byte[] elements.
                            l_ListOId.addElement(l_VaultNode.getByteValue());
                        }
                    }
                }
            }

            return l_ListOId.elements();

        } finally
        {
            VaultTrace.endMethod("VaultUserSession::getDocumentOIds");
        }
    }  // end of getDocumentOIds method.



    /**
     * getOId method.
     */
    public byte[] getOId()
    {
        // Returns the stored array itself, so changes made by a caller also change the session OId
        // used by later remote calls.
        return _OId;
    }

    /**
     * getCATCtxtOId method.
     */
    public byte[] getCATCtxtOId()
    {
        // _ContextOId has no setter in this class. restoreWriteCnx passes it when it recreates the
        // server session.
        return _ContextOId;
    }

    /**
    * getVaultAliasName method.
    */
    public String getVaultAliasName()
    {
        // The alias is part of every alias-specific property key, such as
        // VaultClient_<alias>_ReadProtocol, VaultClient_<alias>_ReadCORBABlockSize or
        // VaultClient_<alias>_ReadHTTPServerHost.
        return _VaultAliasName;
    }

    /**
     * getReadVaultName method.
     */
    public String getReadVaultName()
    {
        return _ReadVaultName;
    }

    /**
     * getReadVaultHostName method.
     */
    public String getReadVaultHostName()
    {
        return _ReadVaultHostName;
    }

    /**
     * getReadVaultListenerPort method.
     */
    public int getReadVaultListenerPort()
    {
        return _ReadVaultListenerPort;
    }

    /**
     * getReadPersistencyMode method.
     */
    public String getReadPersistencyMode()
    {
        // _ReadPersistencyMode is set only through setReadPersistencyMode; init leaves it as it
        // was.
        return _ReadPersistencyMode;
    }

    /**
    * getReadRMI method.
    */
    public VSUserSessionRMI getReadRMI()
    {
        return _ReadRMI;
    }

    /**
     * getWriteVaultName method.
     */
    public String getWriteVaultName()
    {
        return _WriteVaultName;
    }

    /**
     * getWriteVaultHostName method.
     */
    public String getWriteVaultHostName()
    {
        return _WriteVaultHostName;
    }

    /**
     * getWriteVaultListenerPort method.
     */
    public int getWriteVaultListenerPort()
    {
        return _WriteVaultListenerPort;
    }

    /**
     * getWritePersistencyMode method.
     */
    protected String getWritePersistencyMode()
    {
        // Unlike its read counterpart, this getter is protected.
        return _WritePersistencyMode;
    }

    /**
     * setWriteProtocol method.
     */
    public void setWriteProtocol(String protocol) throws ENOVIVaultError
    {
        // Selects protocol only if it is in _WriteProtocols, so getWriteSupportedProtocols must
        // have filled that list first. Before that the list is null, the loop runs zero times and
        // the call throws.
        int i, l;
        String s;

        l = 0;
        if ( null != _WriteProtocols )
        {
            l = _WriteProtocols.size();
        }
        // The current choice is cleared before the search, so a rejected name leaves no write
        // protocol selected rather than keeping the previous one.
        _WriteProtocol = null;
        // The search starts at index 0, so any entry of the list can be selected.
        for (i=0; i< l; i++ )
        {
            s = (String)_WriteProtocols.elementAt(i);
            // Matching uses String.equals, so it is exact and case-sensitive, and a null protocol
            // argument never matches.
            if (s.equals(protocol) )
            {
                _WriteProtocol = s;
                break;
            }
        }
        if ( null == _WriteProtocol)
        {
            // The error is created with the no-argument constructor, so it carries no message or
            // code from this method.
            throw new ENOVIVaultError();
        }
    }

    /**
     * setReadProtocol method.
     */
    public void setReadProtocol(String protocol) throws ENOVIVaultError
    {
        // Applies the same rules as setWriteProtocol against _ReadProtocols. The selected value is
        // kept in _ReadProtocol, which getReadProtocol does not read.
        int i, l;
        String s;

        l = 0;
        if ( null != _ReadProtocols )
        {
            l = _ReadProtocols.size();
        }
        _ReadProtocol = null;
        // As for writing, the read protocol list is searched from index 0.
        for (i=0; i< l; i++ )
        {
            s = (String)_ReadProtocols.elementAt(i);
            if (s.equals(protocol) )
            {
                _ReadProtocol = s;
                break;
            }
        }
        if ( null == _ReadProtocol)
        {
            throw new ENOVIVaultError();
        }
    }

    /**
     * getWriteSupportedProtocols method.
     */
    public Enumeration getWriteSupportedProtocols() throws ENOVIVaultError
    {
        // Builds, once per session, the list of write protocols accepted by both the client
        // properties and the server, in client preference order. Later calls return the stored
        // list until init resets it.
        int i,j,k,l;
        Vector  l_WSP,l_SP;
        String l_S;
        IVaultNode l_N,l_X;
        Enumeration l_XN;

        if ( null != _WriteProtocols )
        {
            // Already got...
            return _WriteProtocols.elements();
        }

        l_WSP = new Vector();
        l_SP  = new Vector();
        l_N   = null;
        l_X   = null;
        l_S   = null;
        // The client count comes from VaultClient_WriteProtocol in the shared
        // VaultSession._Properties, and the names from VaultClient_WriteProtocol_0 upward. A
        // missing count makes Integer.parseInt throw NumberFormatException before the server is
        // asked.
        i = 0;
        // Get application preferences...
        i = Integer.parseInt(VaultSession._Properties.getProperty("VaultClient_WriteProtocol"));
        for (j=0; j< i; j++ )
        {
          l_WSP.addElement(VaultSession._Properties.getProperty("VaultClient_WriteProtocol_" + Integer.toString(j)));
        }

        // Get the server supported protocols.
        try
        {
          // The server reply is a flat list of children. A VaultServer_WriteProtocol entry resets
          // the expected index to 0; after that, only a child named VaultServer_WriteProtocol_<j>
          // for the current j is taken, so entries must arrive in index order.
          l_N =  _WriteRMI.getWriteSupportedProtocols( _OId);
          if (null != l_N)
          {
            j=0;
            l_XN = l_N.getChildNodes();
            while (l_XN.hasMoreElements())
            {
              l_X = (IVaultNode)l_XN.nextElement();
              l_S = l_X.getName();
              // Protocol count entry: restart indexing.
              if ( l_S.equals("VaultServer_WriteProtocol") )
              {
                k = l_X.getIntValue();
                j = 0;
                continue;
              }
              // Next...
              l_S = "VaultServer_WriteProtocol_" + Integer.toString(j);
              // Example: children _0 CORBA, _2 NFS, _1 HTTP. _0 is taken; _2 is skipped because _1
              // is expected; _1 is taken. The result is CORBA and HTTP.
              if (l_X.getName().equals( l_S) )
              {
                // Append the name...
                l_SP.addElement(l_X.getStringValue());
                j++;
              }
            }
          }
        }
        catch (ENOVIVaultError dve)
        {
          throw dve;
        }
        // Merge protocols...
        i=l_WSP.size();
        l=l_SP.size();
        // The merged list replaces any previous one. Because it is non-null even when empty, later
        // calls return it without asking the server again.
        _WriteProtocols = new Vector(); // cleared..
        // The result follows the client preference order and keeps only names the server also
        // lists, starting the server list at index 0.
        for (j=0; j< i; j++ )
        {
          l_S = (String)l_WSP.elementAt(j);
          // Example: client preferences HTTP, NFS and server list CORBA, HTTP give a single entry,
          // HTTP.
          for (k=0; k< l; k++ )
          {
            if (l_S.equals( (String)l_SP.elementAt( k) ) )
            {
              _WriteProtocols.addElement(l_S);
            }
          }
        }
        _WriteProtocols.trimToSize();
        return _WriteProtocols.elements();
    }

    /**
     * getReadSupportedProtocols method.
     */
    public Enumeration getReadSupportedProtocols() throws ENOVIVaultError
    {
        // Mirrors getWriteSupportedProtocols for reading: client names come from
        // VaultClient_ReadProtocol and VaultClient_ReadProtocol_<n>, server names from
        // VaultServer_ReadProtocol_<n> through the read endpoint, and the result is stored in
        // _ReadProtocols.
        int i,j,k,l;
        Vector  l_WSP,l_SP;
        String l_S;
        IVaultNode l_N,l_X;
        Enumeration l_XN;

        if ( null != _ReadProtocols )
        {
            // Already got...
            return _ReadProtocols.elements();
        }

        l_WSP = new Vector();
        l_SP  = new Vector();
        l_N   = null;
        l_X   = null;
        l_S   = null;
        i = 0;
        // Get application preferences...
        i = Integer.parseInt(VaultSession._Properties.getProperty("VaultClient_ReadProtocol"));
        for (j=0; j< i; j++ )
        {
          l_WSP.addElement(VaultSession._Properties.getProperty("VaultClient_ReadProtocol_" + Integer.toString(j)));
        }

        // Get the server supported protocols.
        try
        {
          l_N =  _ReadRMI.getReadSupportedProtocols( _OId);
          if (null != l_N)
          {
            j=0;
            l_XN = l_N.getChildNodes();
            while (l_XN.hasMoreElements())
            {
              l_X = (IVaultNode)l_XN.nextElement();
              l_S = l_X.getName();
              // Protocol count entry: restart indexing.
              if ( l_S.equals("VaultServer_ReadProtocol") )
              {
                k = l_X.getIntValue();
                j = 0;
                continue;
              }
              // Next...
              l_S = "VaultServer_ReadProtocol_" + Integer.toString(j);
              // As for writing, a server entry whose index is out of sequence is skipped rather
              // than stored.
              if (l_X.getName().equals( l_S) )
              {
                // Append the name...
                l_SP.addElement(l_X.getStringValue());
                j++;
              }
            }
          }
        }
        catch (ENOVIVaultError dve)
        {
          throw dve;
        }
        // Merge protocols...
        i=l_WSP.size();
        l=l_SP.size();
        // As for writing, a non-null _ReadProtocols, even an empty one, is returned directly on
        // later calls.
        _ReadProtocols = new Vector(); // cleared..
        // Client preference order is kept; server entries are compared from index 0.
        for (j=0; j< i; j++ )
        {
          l_S = (String)l_WSP.elementAt(j);
          for (k=0; k< l; k++ )
          {
            if (l_S.equals( (String)l_SP.elementAt( k) ) )
            {
              _ReadProtocols.addElement(l_S);
            }
          }
        }
        _ReadProtocols.trimToSize();
        return _ReadProtocols.elements();
    }

    /**
    * getReadProtocol method.
    * @return String read protocol.
    */
    public String getReadProtocol() throws ENOVIVaultError
    {
        // Resolves the read protocol from properties each time: the alias-specific key, then
        // VaultClient_Active_ReadProtocol, then CORBA. Example with alias V1 and only
        // VaultClient_Active_ReadProtocol set to HTTP: the result is HTTP. Without a father
        // session the result is always CORBA, and it is never checked against _ReadProtocols.
        VaultTrace.beginMethod("VaultUserSession::getReadProtocol");
        String l_ReadProtocol = null;
        String l_ReadProtocolProperty = "VaultClient_" + this.getVaultAliasName() 
					+ "_ReadProtocol";
        try
        {
            if(null != _FatherSession)
            {
                l_ReadProtocol = _FatherSession.getProperty(l_ReadProtocolProperty );
                if (null == l_ReadProtocol)
                {
                    l_ReadProtocol = _FatherSession.getProperty("VaultClient_Active_ReadProtocol");
                    if (null == l_ReadProtocol)
                    {
                        // Default value.
                        l_ReadProtocol = "CORBA";
                    }
                }
            }
            else
            {
            // Default value.
            l_ReadProtocol = "CORBA";
            }

            return l_ReadProtocol;

        } finally
        {
            VaultTrace.endMethod("VaultUserSession::getReadProtocol");
        }

    }   // end of getReadProtocol method.


    /**
    * getWriteProtocol method.
    * @return String write protocol.
    */
    public String getWriteProtocol() throws ENOVIVaultError
    {
        // Uses the same resolution as getReadProtocol with the Write keys, and it is likewise
        // independent of the value chosen through setWriteProtocol.
        VaultTrace.beginMethod("VaultUserSession::getWriteProtocol");
        String l_WriteProtocol = null;
        String l_WriteProtocolProperty = "VaultClient_" + this.getVaultAliasName() 
					+ "_WriteProtocol";
        try
        {
            if(null != _FatherSession)
            {
                l_WriteProtocol = _FatherSession.getProperty(l_WriteProtocolProperty );
                if (null == l_WriteProtocol)
                {
                    l_WriteProtocol = _FatherSession.getProperty("VaultClient_Active_WriteProtocol");
                    if (null == l_WriteProtocol)
                    {
                        // Default value.
                        l_WriteProtocol = "CORBA";
                    }
                }
            }
            else
            {
            // Default value.
                l_WriteProtocol = "CORBA";
            }

            return l_WriteProtocol;

        } finally
        {
            VaultTrace.endMethod("VaultUserSession::getWriteProtocol");
        }

    }   // end of getWriteProtocol method.


    /**
    * getCurrentTimestamp method.
    */
    public String getCurrentTimestamp() throws ENOVIVaultError
    {
        VaultTrace.beginMethod("VaultUserSession::getCurrentTimestamp");

        try
        {

            // The timestamp string comes straight from the read endpoint for this session OId and
            // is not cached.
            return  _ReadRMI.getCurrentTimestamp( _OId);

        } finally
        {
            VaultTrace.endMethod("VaultUserSession::getCurrentTimestamp");
        }
    }  // end of getCurrentTimestamp method.


    /**
    * getHTTPServerHost method.
    */
    public String getHTTPServerHost() throws ENOVIVaultError
    {
        // Returns the VaultClient_<alias>_ReadHTTPServerHost property, or null when it is unset.
        // Unlike getReadProtocol there is no default and no fallback key, and a father session is
        // required.
        VaultTrace.beginMethod("VaultUserSession::getHTTPServerHost");
        String l_HTTPServerHostProperty = null;

        try
        {

            l_HTTPServerHostProperty = "VaultClient_" + this.getVaultAliasName() + "_ReadHTTPServerHost";

            return  _FatherSession.getProperty( l_HTTPServerHostProperty );

        } finally
        {

            VaultTrace.endMethod("VaultUserSession::getHTTPServerHost");

        }

    }  // end of getHTTPServerHost method.

    /**
    * getHTTPServerPort method.
    */
    public String getHTTPServerPort() throws ENOVIVaultError
    {
        // The port is returned as the raw property string, or null when it is unset; no number
        // conversion is done here.
        VaultTrace.beginMethod("VaultUserSession::getHTTPServerPort");
        String l_HTTPServerPortProperty = null;

        try
        {

            l_HTTPServerPortProperty = "VaultClient_" + this.getVaultAliasName() + "_ReadHTTPServerPort";
            return  _FatherSession.getProperty( l_HTTPServerPortProperty );

        } finally
        {

            VaultTrace.endMethod("VaultUserSession::getHTTPServerPort");

        }

    }  // end of getHTTPServerPort method.

    // ---------------------
    // More protected methods.
    // ---------------------

    /**
     * setOId method.
     */
    protected void setOId(byte[] p_OId)
    {
        // Stores the caller's array without copying it. Later remote calls use it as the session
        // identity, so it must be set before any of them.
        _OId = p_OId;
    }

    /**
    * setVaultAliasName method.
    */
    protected void setVaultAliasName(String p_VaultAliasName)
    {
        _VaultAliasName = p_VaultAliasName;
    }

    /**
     * setReadVaultName method.
     */
    protected void setReadVaultName(String p_VaultName)
    {
        _ReadVaultName = p_VaultName;
    }

    /**
     * setReadVaultHostName method.
     */
    protected void setReadVaultHostName(String p_VaultHostName)
    {
        _ReadVaultHostName = p_VaultHostName;
    }

    /**
     * setReadVaultListenerPort method.
     */
    protected void setReadVaultListenerPort(int p_ListenerPort)
    {
        _ReadVaultListenerPort = p_ListenerPort;
    }

    /**
     * setReadPersistencyMode method.
     */
    protected void setReadPersistencyMode(String p_ReadPersistencyMode)
    {
        _ReadPersistencyMode = p_ReadPersistencyMode;
    }

    /**
    * setReadSupportedProtocols method (does nothing).
    */
    protected void setReadSupportedProtocols(String[] p_ReadSupportedProtocols)
    {
    }   // End of setReadSupportedProtocols

    /**
     * setWriteVaultName method.
     */
    protected void setWriteVaultName(String p_VaultName)
    {
        _WriteVaultName = p_VaultName;
    }

    /**
     * setWriteVaultHostName method.
     */
    protected void setWriteVaultHostName(String p_VaultHostName)
    {
        _WriteVaultHostName = p_VaultHostName;
    }

    /**
     * setWriteVaultListenerPort method.
     */
    protected void setWriteVaultListenerPort(int p_ListenerPort)
    {
        _WriteVaultListenerPort = p_ListenerPort;
    }

    /**
     * setWritePersistencyMode method.
     */
    protected void setWritePersistencyMode(String p_WritePersistencyMode)
    {
        _WritePersistencyMode = p_WritePersistencyMode;
    }

    /**
     * setTraceServer method.
     */
    protected void setTraceServer(String p_TraceServer) throws ENOVIVaultError
    {
        VaultTrace.beginMethod("VaultUserSession::setTraceServer");

        try
        {
            // The write endpoint is told first; if it throws, the read endpoint is not contacted.
            // With a shared endpoint, the same object receives the call twice.
            _WriteRMI.setTraceServer( p_TraceServer, _OId );
            _ReadRMI.setTraceServer( p_TraceServer, _OId );
        }
        catch (ENOVIVaultError dve)
        {
            throw dve;
        } finally
        {
            VaultTrace.endMethod("VaultUserSession::setTraceServer");
        }
    }

    /**
    * disallowTransMasterCall method.
    */
    public void disallowTransMasterCall()
    {
        VaultTrace.beginMethod("VaultUserSession::disallowTransMasterCall");
        try
        {
            // Within this class, the non-master path of restoreWriteCnx acts on this flag: while
            // it is false, that path skips the getUserSession call to the transaction master.
            _IsTransMasterCallAllowed = false;

        } finally
        {
            VaultTrace.endMethod("VaultUserSession::disallowTransMasterCall");
        }

    }   // end of disallowTransMasterCall() method.


    /**
    * allowTransMasterCall method.
    */
    public void allowTransMasterCall()
    {
        VaultTrace.beginMethod("VaultUserSession::allowTransMasterCall");
        try
        {
            // Restores the initial state, since the field starts as true.
            _IsTransMasterCallAllowed = true;

        } finally
        {
            VaultTrace.endMethod("VaultUserSession::allowTransMasterCall");
        }

    }   // end of allowTransMasterCall() method.


    /**
    * isTransMasterCallAllowed method.
    */
    public boolean isTransMasterCallAllowed()
    {
        VaultTrace.beginMethod("VaultUserSession::isTransMasterCallAllowed");
        try
        {
            // The field is also public, so code can read or change it directly without going
            // through these methods.
            return _IsTransMasterCallAllowed;

        } finally
        {
            VaultTrace.endMethod("VaultUserSession::isTransMasterCallAllowed");
        }

    }   // end of isTransMasterCallAllowed() method.


    /**
    * SetName method: save the vault user session name.
    */
    public void setName(String p_Name)
    {
        VaultTrace.beginMethod("VaultUserSession::setName(String)");
        try
        {
            // The name is held only locally; none of the remote calls in this class sends it.
            _UserSessionName = p_Name;

        } finally
        {
            VaultTrace.endMethod("VaultUserSession::setName(String)");
        }

    }   // end of setName(String p_Name) method.


    /**
    * getName method.
    */
    public String getName()
    {

        VaultTrace.beginMethod("VaultUserSession::getName()");
        try
        {
            return _UserSessionName;

        } finally
        {
            VaultTrace.endMethod("VaultUserSession::getName()");
        }

    }   // end of getName() method.


    /**
    * getMandAttrs method.
    */
    public Vector getMandAttrs(Vector p_DocumentOIds)
        throws ENOVIVaultError
    {
        // Asks the read endpoint for the mandatory attributes of p_DocumentOIds and turns each
        // tuple in the reply's list into an ENOVIDocMandAttHolder, in reply order. A null reply
        // returns null. A reply whose first child is not a list returns an empty Vector.
        VaultTrace.beginMethod("VaultUserSession::getMandAttrs");
        IVaultNode  l_TransientResult   = null;
        Vector      l_Result            = null;

        Enumeration l_DocDefEnum        = null;
        IVaultNode  l_VaultNode         = null;

        byte[]      l_OId               = null;
        byte[]      l_EXTOId            = null;
        Timestamp   l_CreationTimestamp = null;
        Timestamp   l_LastMod           = null;
        String      l_Name              = null;
        String      l_Description       = null;
        String      l_MimeType          = null;
        String      l_ServerLocation    = null;
        int         l_Size              = 0;
        String      l_OriginalName      = null;
        String      l_OriginalPath      = null;
        String      l_OriginalHost      = null;
        byte[]      l_AttDocVersOId     = null;
        int         l_Status            = -1;

        try
        {
            l_TransientResult =  _ReadRMI.getMandAttrs(_OId, p_DocumentOIds);

            if (null != l_TransientResult)
            {
                l_Result = new Vector();
                if (null != l_Result)
                {
                    l_VaultNode = l_TransientResult.getFirstChild();

                    // 3: list node
                    if (l_VaultNode.getType() == 3)
                    {

                        l_DocDefEnum = l_VaultNode.getChildNodes();

                        while (l_DocDefEnum.hasMoreElements())
                        {
                            l_VaultNode = (IVaultNode) l_DocDefEnum.nextElement();

                            // 1: tuple node
                            if (l_VaultNode.getType() == 1)
                            {

                                Enumeration l_DocEnum = l_VaultNode.getChildNodes();

                                while (l_DocEnum.hasMoreElements())
                                {
                                    IVaultNode l_Node = (IVaultNode) l_DocEnum.nextElement();
                                    l_Node.getName();
                                    // 2: field node
                                    if (l_Node.getType() == 2)
                                    {
        String l_NodeName = l_Node.getName();

                                        // Fields are matched by exact name and unknown names are
                                        // ignored. The key here is OId, while createDocument and
                                        // getDocuments look for oid.
                                        if (l_NodeName.equals("OId"))
                                        {
                                            l_OId = l_Node.getByteValue();
                                        }
                                        else if (l_NodeName.equals("EXTOId"))
                                        {
                                            l_EXTOId = l_Node.getByteValue();
                                        }
                                        else if (l_NodeName.equals("CreationTimestamp"))
                                        {
                                            // Timestamp.valueOf expects the JDBC escape form
                                            // yyyy-[m]m-[d]d hh:mm:ss[.f...] and throws
                                            // IllegalArgumentException otherwise, which is not
                                            // caught here.
                                            l_CreationTimestamp = Timestamp.valueOf(l_Node.getStringValue());
                                        }
                                        else if (l_NodeName.equals("LastModTimestamp"))
                                        {
                                            l_LastMod = Timestamp.valueOf(l_Node.getStringValue());
                                        }
                                        else if (l_NodeName.equals("Name"))
                                        {
                                            l_Name = l_Node.getStringValue();
                                        }
                                        else if (l_NodeName.equals("Description"))
                                        {
                                            l_Description = l_Node.getStringValue();
                                        }
                                        else if (l_NodeName.equals("MimeType"))
                                        {
                                            l_MimeType = l_Node.getStringValue();
                                        }
                                        else if (l_NodeName.equals("LocationPath"))
                                        {
                                            l_ServerLocation = l_Node.getStringValue();
                                        }
                                        else if (l_NodeName.equals("Size"))
                                        {
                                            // Size and Status are read with getIntValue; Status
                                            // starts at -1 before any tuple is read.
                                            l_Size= l_Node.getIntValue();
                                        }
                                        else if (l_NodeName.equals("OriginalName"))
                                        {
                                            l_OriginalName = l_Node.getStringValue();
                                        }
                                        else if (l_NodeName.equals("OriginalPath"))
                                        {
                                            l_OriginalPath = l_Node.getStringValue();
                                        }
                                        else if (l_NodeName.equals("OriginalHost"))
                                        {
                                            l_OriginalHost = l_Node.getStringValue();
                                        }
                                        else if (l_NodeName.equals("AttDocVersOId"))
                                        {
                                            l_AttDocVersOId = l_Node.getByteValue();
                                        }
                                        else if (l_NodeName.equals("Status"))
                                        {
                                            l_Status= l_Node.getIntValue();
                                        }
                                    }   // End of IF
                                }   // End of WHILE

                                // The arguments follow the holder constructor's order, which
                                // differs from the parsing order: the two timestamps come after
                                // OriginalHost.
                                ENOVIDocMandAttHolder l_DocMandAtt  = new ENOVIDocMandAttHolder (
                                                                        l_OId,
                                                                        l_EXTOId,
                                                                        l_Name,
                                                                        l_Description,
                                                                        l_MimeType,
                                                                        l_ServerLocation,
                                                                        l_Size,
                                                                        l_OriginalName,
                                                                        l_OriginalPath,
                                                                        l_OriginalHost,
                                                                        l_CreationTimestamp,
                                                                        l_LastMod,
                                                                        l_AttDocVersOId,
                                                                        l_Status
                                                                        );

                                if (null != l_DocMandAtt )
                                {
                                    l_Result.addElement(l_DocMandAtt);
                                }

                            }   // EndOf if tuple node
                        }   // End of while l_DocDefEnum
                    }   // End Of if list node
                }   // EndOf If
            }   // EndOf If
            return l_Result;

        } finally
        {
            VaultTrace.endMethod("VaultUserSession::getMandAttrs");

        }
    }   // end of getMandAttrs method.

    /**
    * getDocsCacheInfo method.
    */
    public Vector getDocsCacheInfo(Vector p_DocumentOIds)  throws ENOVIVaultError
    {

        // Walks the reply the same way as getMandAttrs, keeping only the OId and Status fields of
        // each tuple and wrapping them in a VaultCacheInfo as _DocId and _DocState. Status starts
        // at 0 here rather than -1.
        VaultTrace.beginMethod("VaultUserSession::getDocsCacheInfo");
        IVaultNode  l_TransientResult   = null;
        Vector      l_Result            = null;

        Enumeration l_DocDefEnum        = null;
        IVaultNode  l_IVaultNode        = null;

        VaultCacheInfo l_CacheInfo      = null;

        byte[]      l_DocOId            = null;
        int         l_Status            = 0;

        try
        {

        l_TransientResult =  _ReadRMI.getDocsCacheInfo(_OId, p_DocumentOIds);

        if (null != l_TransientResult)
        {
            l_Result = new Vector();
            if (null != l_Result)
            {
                l_IVaultNode = l_TransientResult.getFirstChild();

                // 3: list node
                if (l_IVaultNode.getType() == 3)
                {

                  l_DocDefEnum = l_IVaultNode.getChildNodes();

                  while (l_DocDefEnum.hasMoreElements())
                  {
                    l_IVaultNode = (IVaultNode) l_DocDefEnum.nextElement();

                    // 1: tuple node
                    if (l_IVaultNode.getType() == 1)
                    {

                      Enumeration l_DocEnum = l_IVaultNode.getChildNodes();

                      while (l_DocEnum.hasMoreElements())
                      {
                        IVaultNode l_Node = (IVaultNode) l_DocEnum.nextElement();
                        l_Node.getName();

                        // 2: field node
                        if (l_Node.getType() == 2)
                        {
                          String l_NodeName = l_Node.getName();

                          if (l_NodeName.equals("OId"))
                          {
                            l_DocOId = l_Node.getByteValue();
                          }
                          else if (l_NodeName.equals("Status"))
                          {
                            l_Status= l_Node.getIntValue();
                          }
                        }   // End of IF
                      }   // End of WHILE

                      l_CacheInfo = new VaultCacheInfo();

                      if (null != l_CacheInfo    )
                      {
                        l_CacheInfo._DocId   = l_DocOId;
                        l_CacheInfo._DocState = l_Status;

                        l_Result.addElement(l_CacheInfo);
                      }

                    }   // EndOf if tuple node
                  }   // End of while l_DocDefEnum
                }   // End Of if list node
              }   // EndOf If
          }   // EndOf If

        return l_Result;

        } finally
        {
         VaultTrace.endMethod("VaultUserSession::getDocsCacheInfo");
        }

    }   // end of getDocsCacheInfo method.

    /**
    * throwErrorIfReadOnly method.
    */
    public void throwErrorIfReadOnly() throws ENOVIVaultError
    {
        // Reads VaultClient_ReadOnly from the father session on every call, so a changed property
        // is seen by the next call. Only a case-insensitive true raises VAULT_E_READ_ONLY; a
        // missing property or any other value lets the caller go on. A null _FatherSession makes
        // the call fail before the check.
        VaultTrace.beginMethod("VaultUserSession::throwErrorIfReadOnly");

        String l_ReadOnlyValue = null;
        try
        {

                l_ReadOnlyValue = _FatherSession.getProperty("VaultClient_ReadOnly");

                if ( (null != l_ReadOnlyValue) && (true == l_ReadOnlyValue.toUpperCase().equals("TRUE")) )
                {
                    VaultTrace.println("WARNING: Read only mode ON.");
                    throw new ENOVIVaultError ("WARNING: Read only mode ON.", ENOVIVaultError.VAULT_E_READ_ONLY);                        
                }

        } finally
        {
            VaultTrace.endMethod("VaultUserSession::throwErrorIfReadOnly");
        }
    }   // end of throwErrorIfReadOnly method.

}   // end of VaultUserSession class.
