package com.lanvebex.enovaultserver.vdk0vaultserver;

import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIDocMandAttHolder;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultDocument;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultProperties;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSession;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSessionFactory;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultUserSession;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VSUserSessionRMI;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultCacheInfo;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultClientComImpl;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultUserSession;

import java.util.Enumeration;
import java.util.Vector;

public class VSUserSession implements IVSUserSession {

   /**
    * Data source behind this session: it loads and lists documents, stages and commits their
    * database rows, and holds the database connection that each transaction phase hands back
    * through releaseDBConnection. The transaction phases skip their database steps when it is
    * null, but getDocumentByOId, unPrepare and the query methods require it to be set.
    */
   protected IVSDataSource _IVSDataSource = null;
   /**
    * Owning session; it supplies the vault properties (read-only flag, cache size, VSForWCV
    * switch) and is handed to every VSDocument this class builds, while document sharing goes
    * through the process-wide VSSession.m_IVSSession instead.
    */
   protected IVSSession    _IVSSession = null;
   /**
    * Byte identifier of this user session. Every document and data-source call passes it so the
    * document can keep this session's view apart from other sessions'. Its seqToString form names
    * the vault session used for the cache servers and is compared with a document's modifying
    * session in addDocToUSColl and removeDocToUSColl.
    */
   protected byte[]        _OId = null;
   /**
    * Context OId sent, together with _OId, whenever the user session is recreated on a cache
    * server in prepare, unPrepare and commit; nothing else here reads it.
    */
   protected byte[]        _bvCATletContextOId = null;

   //Document collection for this _UserSession instance.
   protected   VSHTable    _AllVSDocumentInUS = null;
   /**
    * Created-document table, a subset of _AllVSDocumentInUS under the same keys. All the document
    * tables use the seqToString form of an OId as key, so two byte arrays with equal content
    * address the same entry. Entries here are staged by prepareCREATEDDocs, committed first and
    * indexed, and on a cache-server instance their sizes feed the cache size.
    */
   protected   VSHTable    _createdVSDocumentInUS = null;
   /**
    * Updated-document table; staged by prepareUPDATEDDocs with the session alias, committed after
    * the created documents, and passed with the created table to the data source's unprepare.
    */
   protected   VSHTable    _updatedVSDocumentInUS = null;
   /**
    * Deleted-document table; staged by prepareDELETEDDocs without the alias and committed last.
    * addDocToUSColl takes a document out of the created or updated table when it lands here.
    */
   protected   VSHTable    _deletedVSDocumentInUS = null;

   //Vault cache servers involved in this user session.
   protected   VSHTable          _CacheServer = null;

   /**
    * Counter moved only by addRef and release and reported by getRefCount; no method here acts on
    * any particular value, zero included.
    */
   protected   int            _refCount = 0;

   //Transaction Monitor client connection parameters.
   protected long       _TranMasterCnxLocalPort = -1;
   /**
    * The two transaction-monitor ports keep -1 until the full constructor stores the caller's
    * values, which are not checked; they are only returned by the two getters.
    */
   protected long       _TranMasterCnxRemotePort = -1;
   /**
    * Transaction-monitor connection text from the constructor, returned unchanged by
    * getTMInetAddressLocalRemotePort.
    */
   protected  java.lang.String    _svInetAddressLocalRemotePort = null;

   //Prepare transaction flag.
   protected boolean  _IsPrepared = false;

   /**
    * Set only by close and read only by isClosed.
    */
   protected boolean  _IsClosed = false;

   //VaultServer Properties.
   protected ENOVIVaultProperties _ENOVIVaultProperties = null;

   //VCACHE
   protected boolean _isRefreshDocForCacheEnabled = true;

   /**
    * Becomes true only in setCachedUserSession and is never reset here. When true, document
    * creation and removal, lookup misses, the cache-size update and each transaction phase involve
    * _cachedENOVIVaultUserSession.
    */
   protected boolean _isVaultCacheServer              = false;
   /**
    * Stored and returned by its two accessors only; no logic in this class reads it.
    */
   protected boolean _isManagedByDocCatcher           = false;
   /**
    * Turned into the string "true" or "false" and sent when the user session is recreated on each
    * cache server.
    */
   protected boolean                   _isMultiUser   = false;
   /**
    * User session on the cached vault server, set together with _isVaultCacheServer; the
    * cache-server paths call it without a null check, so it must be set before any of them run.
    */
   protected ENOVIVaultUserSession     _cachedENOVIVaultUserSession = null;
   //Session alias name.
   protected String                    _svAliasName = null;

   /**
    *  The default constructor for VSUserSession.
    *
    */ 
   public VSUserSession() {
      // Only traces: the five tables stay null, and the transaction and document methods use them
      // without null checks, so working instances come from the full constructor.
      VaultTrace.println("VSUserSession::VSUserSession default constructor.");
   }
   
   /**
    *  Constructor for VSUserSession that builds a VSUserSession object with the specified OId bvOId,
    *  CATlet context OId bvCATletCtxtOId, data source, session and the Transaction Monitor
    *  connection parameters. Exception ENOVIVaultError can be raised.
    *
    */ 
   public VSUserSession(byte[] bvOId, byte[] bvCATletCtxtOId, IVSDataSource dataSource, IVSSession session, long tmLocalPort, long tmRemotePort, java.lang.String inetAddressLocalRemotePort) throws ENOVIVaultError {
      // Builds the five empty tables, stores the identifiers, data source, session and
      // transaction-monitor values, and reads the vault properties from the session; the trace end
      // call sits in the finally block so it also runs when that read throws.
      VaultTrace.beginMethod("VSUserSession::VSUserSession(byte[], byte[], IVSDataSource, IVSSession)");

      try {

         //  Initialize the collection if it is null.
         if (null == _AllVSDocumentInUS) {_AllVSDocumentInUS = new com.lanvebex.enovaultserver.vdk0vaultserver.VSHTable();}
         // Field initializers have just set each table to null, so these tests always pass and
         // every table starts empty.
         if (null == _createdVSDocumentInUS) {_createdVSDocumentInUS = new com.lanvebex.enovaultserver.vdk0vaultserver.VSHTable();}
         if (null == _updatedVSDocumentInUS) {_updatedVSDocumentInUS = new com.lanvebex.enovaultserver.vdk0vaultserver.VSHTable();}
         if (null == _deletedVSDocumentInUS) {_deletedVSDocumentInUS = new com.lanvebex.enovaultserver.vdk0vaultserver.VSHTable();}
         if (null == _CacheServer) {_CacheServer = new com.lanvebex.enovaultserver.vdk0vaultserver.VSHTable();}

         // The arrays are kept by reference, so a caller who later changes one changes this
         // session's identity too.
         _OId = bvOId;
         _bvCATletContextOId = bvCATletCtxtOId;
         _IVSDataSource = dataSource;
         // The session is dereferenced below to read the vault properties, so a null session makes
         // the constructor throw after the other fields have been set.
         _IVSSession = session;

         _TranMasterCnxLocalPort = tmLocalPort;
         _TranMasterCnxRemotePort = tmRemotePort;
         _svInetAddressLocalRemotePort = inetAddressLocalRemotePort;

         //Properties initialization.
         _ENOVIVaultProperties = _IVSSession.getIVaultProperties();

      } finally {
         VaultTrace.endMethod("VSUserSession::VSUserSession(byte[], byte[], IVSDataSource, IVSSession)");
      }
   }

   /**
    *  Returns the data source of this user session.
    *
    */ 
   public IVSDataSource getIVSDataSource() throws ENOVIVaultError {
      return _IVSDataSource;
   }

   /**
    *  Returns the OId of this user session.
    *
    */ 
   public byte[] getOId() throws ENOVIVaultError {
      return  _OId;
   }

   /**
    *  Sets the OId of this user session.
    *
    */ 
   public void setOId(byte[] bvOId) throws ENOVIVaultError {
      _OId = bvOId;
   }

   /**
    *  Returns the CATlet context OId of this user session.
    *
    */ 
   public byte[] getCATletCtxtOId() throws ENOVIVaultError {
      return  _bvCATletContextOId;
   }

   /**
    *  Sets the CATlet context OId of this user session.
    *
    */ 
   public void setCATletCtxtOId(byte[] bvCATletCtxtOId) throws ENOVIVaultError {
      _bvCATletContextOId = bvCATletCtxtOId;
   }

   /**
    * The alias is passed to the data source when staging created and updated documents in prepare,
    * when storing a committed copy fetched from the cache, and as a filter in getDocuments; null
    * is passed on as is.
    */
   public void setAliasName(java.lang.String svAliasName) throws ENOVIVaultError {
       _svAliasName = svAliasName;
   }

   /**
    *  Sets the multi user mode of this user session.
    *
    */
   public void setMultiUser(boolean isMultiUser) {
       _isMultiUser = isMultiUser;
   }

   /**
    *  Returns the multi user mode of this user session.
    *
    */
   public boolean isMultiUser() {
       return _isMultiUser;
   }

   /**
    *  Save is not implemented for VSUserSession.
    *
    */
   public void save()  throws ENOVIVaultError {
      // Only traces; nothing is written and no state changes.
      VaultTrace.beginMethod("VSUserSession::save");

      VaultTrace.endMethod("VSUserSession::save");
   }

   /**
    *  Marks this user session as closed.
    *
    */
   public void close()  throws ENOVIVaultError {
      VaultTrace.beginMethod("VSUserSession::close");

      try {

        // Only the flag changes: documents, tables, prepared state and any database connection
        // stay as they are, and later calls are not refused because of it.
        _IsClosed = true;

      } finally {
         //  Leave method
         VaultTrace.endMethod("VSUserSession::close");
      }
   }

   /**
    *                 Rolls back the user session, including the Vault cache servers.
    *
    */
   public void abort() throws ENOVIVaultError {
      // Delegates with withCache true, so registered cache servers and, on a cache-server
      // instance, the cached user session are rolled back as well.
      abort(true);
   }

   /**
    *                 Rolls back the user session:
    *                 - Vault cache servers registered in this user session
    *                 - documents of the user session
    *                 - database
    *                 - cached Vault user session when this is a Vault cache server.
    *                 The Vault cache servers are not called if false == withCache flag.
    *
    */
   public void abort(boolean withCache) throws ENOVIVaultError {
      // Rolls back in three stages: each registered cache server is told to abort, every document
      // in the session rolls back what it holds for this OId and detaches, then the data source
      // rolls back and its connection is released. On a cache-server instance the cached user
      // session aborts last. The finally block resets the prepared flag, empties the document
      // tables and detaches the documents from the process-wide session whatever happened above,
      // so the session is clean even when an error propagates to the caller.
      VaultTrace.beginMethod("VSUserSession::abort");

      java.lang.String svUserSessionOId = null;
      ENOVIVaultSession   vaultSession = null;
      java.lang.String    svMultiUserMode = null;

      try {

         // The string form of the OId is used both in the trace and as the name of the vault
         // session opened for each cache server.
         svUserSessionOId = com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices.seqToString(_OId);
         VaultTrace.println("  UserSessionOId: <" + svUserSessionOId + ">");

         int iAllDoc = 0;
         int iCreatedDoc = 0;
         int iUpdatedDoc = 0;
         int iDeletedDoc = 0;
         int iReadOnlyDoc = 0;
         int iNumberOfCache = 0;

         //Number of created objects in this document collection.
         iCreatedDoc = _createdVSDocumentInUS.size();

         //Number of updated objects in this document collection.
         iUpdatedDoc = _updatedVSDocumentInUS.size();

         //Number of deleted objects in this document collection.
         iDeletedDoc = _deletedVSDocumentInUS.size();

         //Number of read only objects in this document collection.
         iAllDoc = _AllVSDocumentInUS.size();
         // Documents only read in this session, used for the trace alone. Example: 10 documents in
         // the all table with 3 created, 2 updated and 1 deleted give 10 - (3 + 2 + 1) = 4.
         iReadOnlyDoc = iAllDoc - (iCreatedDoc + iUpdatedDoc + iDeletedDoc);

         VaultTrace.println("  Number of created elements to rollback   : <" + iCreatedDoc    + ">");
         VaultTrace.println("  Number of updated elements to rollback   : <" + iUpdatedDoc    + ">");
         VaultTrace.println("  Number of deleted elements to rollback   : <" + iDeletedDoc    + ">");
         VaultTrace.println("  Number of read only elements to rollback : <" + iReadOnlyDoc    + ">");
         VaultTrace.println("  Number of VaultCache to abort : <" + iNumberOfCache + ">");

         VSServerRef  l_VSServerRefIter = null;

         // Cache servers are contacted only when withCache is true; the two empty branches skip
         // the loop for a null enumeration or a false flag, and the abort sent to each server
         // below also carries false.
         java.util.Enumeration eCacheEnumeration = _CacheServer.elements();
         if (null == eCacheEnumeration) {
         } else if (true != withCache) {
         } else {

         while (eCacheEnumeration.hasMoreElements()) {
            l_VSServerRefIter = (VSServerRef) eCacheEnumeration.nextElement();

            // Null entries are skipped.
            if (null == l_VSServerRefIter) {
            } else {

               VaultTrace.println("  Vault Alias Name   : <"
                                    + l_VSServerRefIter.getAliasName() + ">");

               VaultTrace.println("  Vault Service Name : <"
                                    + l_VSServerRefIter.getServiceName() + ">");

               VaultTrace.println("  Vault Host Name    : <"
                                    + l_VSServerRefIter.getHostName() + ">");

               VaultTrace.println("  Vault Listen Port  : <"
                                    + l_VSServerRefIter.getListenPort() + ">");

               // A vault session named after this user session's OId string is obtained for the
               // call and ended in the finally block below, once per cache server; when the
               // factory returns null the server is skipped.
               vaultSession = ENOVIVaultSessionFactory.getVaultSession(svUserSessionOId, null, null, -1, true);

               if (true == this.isMultiUser()) {
                  svMultiUserMode = "true";
               } else {
                  svMultiUserMode = "false";
               }

               try {
               if (null != vaultSession) {
                  VaultTrace.println("ERROR: VSUserSession::abort: before ENOVIVaultSession.createUserSession");
                  VaultClientComImpl  vcCritComImplInstance1 = null;
                  VaultClientComImpl  vcComImplInstance = null;
                  boolean   isSysAdmin = true;
                  VSUserSessionRMI   vaultUserSession = null;

                  // Two client connection objects are fetched for the server's service name, host
                  // and listen port, both with the system-administrator flag set; the abort is
                  // sent only when both exist, and otherwise this server is passed over without a
                  // message.
                  vcCritComImplInstance1 = VaultClientComImpl.getCritVCComImplInstance(l_VSServerRefIter.getServiceName(), l_VSServerRefIter.getHostName(), l_VSServerRefIter.getListenPort(), isSysAdmin);
                  vcComImplInstance = VaultClientComImpl.getVCComImplInstance(l_VSServerRefIter.getServiceName(), l_VSServerRefIter.getHostName(), l_VSServerRefIter.getListenPort(), isSysAdmin);

                  if ((null == vcCritComImplInstance1) || (null == vcComImplInstance)) {
                     // ERROR: Vault Server communication KO!!!
                  } else {

                     // Unlike prepare, unPrepare and commit, which recreate the user session
                     // through the vault session, abort addresses the server's user session
                     // directly by this OId, through a VSUserSessionRMI built on the two
                     // connections, passing false.
                     vaultUserSession = new VSUserSessionRMI(vcComImplInstance, vcCritComImplInstance1);
                     if (null != vaultUserSession) {
                        vaultUserSession.abort(_OId, false);
                     }
                  }

                  VaultTrace.println("ERROR: VSUserSession::abort: after ENOVIVaultUserSession.abort");
               }

               } catch (ENOVIVaultError vaultError) {
                  // A vault error from one cache server goes to standard error and the loop
                  // continues with the next, so one unreachable server does not block the local
                  // rollback. Other Throwable types are not caught here and end the method, though
                  // the finally blocks still run.
                  System.err.println("ERROR: VSUserSession::abort: exception: ENOVIVaultError: " + vaultError.getMessage());
               } finally {
               if (null == vaultSession) {
               } else {

               try {
                  // Errors while ending the vault session are only traced, so they cannot stop the
                  // loop or replace an error from the abort itself.
                  ENOVIVaultSessionFactory.endVaultSession(vaultSession, false);
               } catch (ENOVIVaultError vaultError) {
                  VaultTrace.println("ERROR: VSUserSession::abort: ENOVIVaultError exception: ENOVIVaultSessionFactory.endVaultSession" + vaultError.getMessage());
               } catch (Throwable th) {
                  VaultTrace.println("ERROR: VSUserSession::abort: Throwable exception: ENOVIVaultSessionFactory.endVaultSession" + th.getMessage());
               } finally {
                  vaultSession = null;
               }
               }
               }
            }
         }
         }

         java.util.Enumeration    eEnumeration = null;
         IVSDocument _IVSDocument  = null;

         //Rollback all existing.

         eEnumeration = _AllVSDocumentInUS.elements();

         // Every document in the all table, read-only ones included, rolls back its state for this
         // OId and then drops this session from its own user-session list. An exception here skips
         // the database rollback and the cached-session step and goes straight to the finally
         // block.
         while (eEnumeration.hasMoreElements()) {
            _IVSDocument = (IVSDocument) eEnumeration.nextElement();

            _IVSDocument.rollback(_OId);

            _IVSDocument.removeUSFromColl(_OId);
         }

         // Without a data source the rollback and connection release are skipped.
         if (null == _IVSDataSource) {
         } else {

            // Both branches make the same rollback call; the prepared flag only changes the trace
            // message.
            if (true == _IsPrepared) {
               VaultTrace.println("  Rollback a prepared transaction ----> database rollback is goind to be done.");
               _IVSDataSource.rollback();
            } else {
               VaultTrace.println("  Rollback a not prepared transaction.");
               // After rollback the loop below calls releaseDBConnection until the data source
               // stops reporting a connection, so no connection stays attached to this session.
               _IVSDataSource.rollback();
            }

            //After rollback, force database connection release.
            while (true == _IVSDataSource.isDataSourceDBConnected()) {
               VaultTrace.println("WARNING: DataSource connected to database.");
               VaultTrace.println("  -->    Database connection release.");
               _IVSDataSource.releaseDBConnection();
            }
         }

         // On a cache-server instance, and only when withCache is true, the cached user session is
         // aborted too. In stand-alone mode that call cannot be made, so the method throws
         // VAULT_E_ERROR after the local documents and database have already been rolled back.
         if (true == withCache) {
         if (true == this._isVaultCacheServer) {
            if (true != this.isRefreshDocForCacheEnabled()) {
               System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
               System.out.println(Thread.currentThread().getName() + "  WARNING: Vault Server Cache in stand-alone mode.");
               System.out.println(Thread.currentThread().getName() + "  ERROR: <VAULT_E_ERROR> abort failed!!!");
               System.out.println(Thread.currentThread().getName() + "  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
               System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
               throw new ENOVIVaultError("ERROR: <VAULT_E_ERROR> abort failed!!!", ENOVIVaultError.VAULT_E_ERROR);
            } else {
               // Called with false, like the calls made to the cache servers above.
               _cachedENOVIVaultUserSession.abort(false);
            }
         }
         }
      } finally {

         //Always reset the final status.
         try {
            // Reset happens in finally so the session is reusable after any outcome: the prepared
            // flag goes back to false and the three status tables are emptied before the documents
            // are detached below. The whole block sits in a try that swallows any Throwable, so a
            // cleanup error never masks the method's own exception.
            _IsPrepared = false;
            VaultTrace.println("  Clean created documents collection");
            _createdVSDocumentInUS.clear();
            VaultTrace.println("  Clean updated documents collection");
            _updatedVSDocumentInUS.clear();
            VaultTrace.println("  Clean deleted documents collection");
            _deletedVSDocumentInUS.clear();
            VaultTrace.println("  Clean AllVSDocumentInUS collection");

            java.util.Enumeration    eEnumeration = null;
            IVSDocument _IVSDocument  = null;

            IVSDocumentInSession _IVSDocumentInSession = null;

            eEnumeration = _AllVSDocumentInUS.elements();

            // Remove document from document collection of this user session.
            boolean fEnableFlag = this.isRefreshDocForCacheEnabled();

            // Refresh is switched off while the documents are queried and detached, and switched
            // back on afterwards only if it was on before, so a session already in stand-alone
            // mode stays there.
            try {
               this.disableRefreshDocForCache();
               // Documents are shared through the process-wide session held in
               // VSSession.m_IVSSession, not through _IVSSession.
               _IVSDocumentInSession = VSSession.m_IVSSession;

               while (eEnumeration.hasMoreElements()) {
                  _IVSDocument = (IVSDocument) eEnumeration.nextElement();
                  if (null != _IVSDocument) {

                     _IVSDocument.getStatus(_OId);
                     _IVSDocument.isPersistent(_OId);

                     byte[] bvOId = _IVSDocument.getOId(_OId);
                     VaultServices.seqToString(bvOId);
                     _IVSDocument.removeUSFromColl(_OId);

                     //Remove the document from the session once no user session references it.
                     IVSDocument REFDoc = _IVSDocumentInSession.getIVSDocument(bvOId);
                     // A document still used by another user session keeps its place in the
                     // process-wide session; only one with no user session left is removed.
                     if ((null != REFDoc) && (0 == REFDoc.getNumberOfUS())) {
                        _IVSDocumentInSession.removeIVSDocument(bvOId);
                     }
                  }
               }
            } finally {
               if (true == fEnableFlag) {this.enableRefreshDocForCache();}
            }

            // Emptied only after the loop, because the loop enumerates this table.
            _AllVSDocumentInUS.clear();

            VaultTrace.println("Number of elements in User Session collections:");
            VaultTrace.println("  collection AllVSDocumentInUS      : <" + _AllVSDocumentInUS.size() + ">");
            VaultTrace.println("  collection createdVSDocumentInUS  : <" + _createdVSDocumentInUS.size() + ">");
            VaultTrace.println("  collection updatedVSDocumentInUS  : <" + _updatedVSDocumentInUS.size() + ">");
            VaultTrace.println("  collection deletedVSDocumentInUS  : <" + _deletedVSDocumentInUS.size() + ">");

         } catch (Throwable th) {
         }

         //Always force database release.
         try {

         if (null == _IVSDataSource) {
         } else {

         // A connection still open here is reported on standard output and then released in a
         // loop. Any error from these calls is printed and swallowed, so it cannot replace an
         // exception already leaving the method.
         if (true == _IVSDataSource.isDataSourceDBConnected()) {
            System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
            System.out.println(Thread.currentThread().getName() + "  WARNING: Database connection release in abort finally clause");
            System.out.println(Thread.currentThread().getName() + "  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
            System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
         }

         while (true == _IVSDataSource.isDataSourceDBConnected()) {
            _IVSDataSource.releaseDBConnection();
         }

         }

         } catch (Throwable th) {
            System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
            System.out.println(Thread.currentThread().getName() + "  ERROR: Throwable exception");
            System.out.println(Thread.currentThread().getName() + "  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
            System.out.println(Thread.currentThread().getName() + "  ERROR: Message    : <" + th.getMessage() + ">");
            System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
         }

         //  Leave method
         VaultTrace.endMethod("VSUserSession::abort");
      }
   }

   /**
    *                 Undo is not implemented for VSUserSession.
    *
    */
   public void undo() throws ENOVIVaultError {
      // Only traces; nothing is undone.
      VaultTrace.beginMethod("VSUserSession::undo");

      VaultTrace.endMethod("VSUserSession::undo");
   }

   /**
    *                 Prepares the user session, including the Vault cache servers.
    *
    */
   public void prepare() throws ENOVIVaultError {
      // Delegates with withCache true, so registered cache servers and the cached user session are
      // prepared as well.
      prepare(true);
   }

   /**
    *                 Prepares the user session:
    *                 - Vault cache servers registered in this user session
    *                 - documents of the user session
    *                 - database
    *                 - cached Vault user session when this is a Vault cache server.
    *                 The Vault cache servers are not called if false == withCache flag.
    *                 On error the user session is unprepared.
    *
    */
   public void prepare(boolean withCache) throws ENOVIVaultError {
      // Prepares once per transaction: a call while already prepared only traces a warning.
      // Otherwise the cache servers are prepared first, then every document; the data source then
      // stages the created, updated and deleted tables and, on a cache-server instance, the cached
      // user session prepares. The prepared flag is set only after all of that. Errors from the
      // cache servers or documents propagate as they are, while any Throwable from the database or
      // cached-session stage leads to unPrepare, a connection release and a VAULT_E_ERROR that
      // carries the original error's text.
      VaultTrace.beginMethod("VSUserSession::prepare");

      java.lang.String svUserSessionOId = null;

      try {

         svUserSessionOId = com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices.seqToString(_OId);
         VaultTrace.println("  UserSessionOId: <" + svUserSessionOId + ">");

         int iAllDoc = 0;
         int iCreatedDoc = 0;
         int iUpdatedDoc = 0;
         int iDeletedDoc = 0;
         int iReadOnlyDoc = 0;
         int iNumberOfCache = 0;

         //Has the user already prepared the current transaction?
         if (true == _IsPrepared) {
            // A repeated prepare changes nothing and does not fail.
            VaultTrace.println("  WARNING: Transaction already prepared!");
         } else {

            //Number of created objects in this document collection.
            iCreatedDoc = _createdVSDocumentInUS.size();

            //Number of updated objects in this document collection.
            iUpdatedDoc = _updatedVSDocumentInUS.size();

            //Number of deleted objects in this document collection.
            iDeletedDoc = _deletedVSDocumentInUS.size();

            //Number of read only objects in this document collection.
            iAllDoc = _AllVSDocumentInUS.size();
            // Read-only count computed as in abort, for the trace only.
            iReadOnlyDoc = iAllDoc - (iCreatedDoc + iUpdatedDoc + iDeletedDoc);

            iNumberOfCache = _CacheServer.size();

            VaultTrace.println("  Number of created elements to prepare   : <" + iCreatedDoc    + ">");
            VaultTrace.println("  Number of updated elements to prepare   : <" + iUpdatedDoc    + ">");
            VaultTrace.println("  Number of deleted elements to prepare   : <" + iDeletedDoc    + ">");
            VaultTrace.println("  Number of read only elements to prepare : <" + iReadOnlyDoc    + ">");
            VaultTrace.println("  Number of VaultCache to prepare : <" + iNumberOfCache + ">");

            VSServerRef  l_VSServerRefIter = null;

            // As in abort, the cache loop runs only for a non-null enumeration and withCache true.
            java.util.Enumeration eCacheEnumeration = _CacheServer.elements();
            if (null == eCacheEnumeration) {
            } else if (true != withCache) {
            } else {

            while (eCacheEnumeration.hasMoreElements()) {
               l_VSServerRefIter = (VSServerRef) eCacheEnumeration.nextElement();

               if (null == l_VSServerRefIter) {
               } else {

                  VaultTrace.println("  Vault Alias Name   : <"
                                    + l_VSServerRefIter.getAliasName() + ">");

                  VaultTrace.println("  Vault Service Name : <"
                                    + l_VSServerRefIter.getServiceName() + ">");

                  VaultTrace.println("  Vault Host Name    : <"
                                    + l_VSServerRefIter.getHostName() + ">");

                  VaultTrace.println("  Vault Listen Port  : <"
                                    + l_VSServerRefIter.getListenPort() + ">");

                  // A vault session named after this user session's OId string is obtained. The
                  // user session is recreated on the cache server with the same OId, context OId,
                  // alias and multi-user mode, and the server's service name, host and port are
                  // each passed twice. The recreated session is then prepared with false, and the
                  // vault session is left open here.
                  ENOVIVaultSession vaultSession = ENOVIVaultSessionFactory.getVaultSession(svUserSessionOId, null, null, -1, true);
                  com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerTokenProvider svKey = null; // Not used for session preparation.
                  java.lang.String svMultiUserMode = null;

                  if (true == this.isMultiUser()) {
                     svMultiUserMode = "true";
                  } else {
                     svMultiUserMode = "false";
                  }

                  // An error from any server ends prepare at once, before documents or the
                  // database are touched, and is not followed by unPrepare.
                  vaultSession.createUserSession(_OId, _bvCATletContextOId, l_VSServerRefIter.getAliasName(), svKey, svMultiUserMode, l_VSServerRefIter.getServiceName(), l_VSServerRefIter.getHostName(), l_VSServerRefIter.getListenPort(), l_VSServerRefIter.getServiceName(), l_VSServerRefIter.getHostName(), l_VSServerRefIter.getListenPort()).prepare(false);
               }
            }
            }

            java.util.Enumeration    eEnumeration = null;
            IVSDocument _IVSDocument  = null;

            //Prepare all existing.
            eEnumeration = _AllVSDocumentInUS.elements();
            // Every document, read-only ones included, prepares its state for this OId; an error
            // here also propagates without unPrepare.
            while (eEnumeration.hasMoreElements()) {
               _IVSDocument = (IVSDocument) eEnumeration.nextElement();
               _IVSDocument.prepare(_OId);
            }

            try {

               // Any connection still held is released before staging. The created and updated
               // tables are then staged with the session alias and the deleted table without it,
               // in that order; with no data source all of this is skipped.
               if (null == _IVSDataSource) {
               } else {

               //Check database connection release before prepare.
               while (true == _IVSDataSource.isDataSourceDBConnected()) {
                  VaultTrace.println("WARNING: DataSource connected to database.");
                  VaultTrace.println("  -->    Database connection release.");
                  _IVSDataSource.releaseDBConnection();
               }

               _IVSDataSource.prepareCREATEDDocs(_svAliasName, _createdVSDocumentInUS);
               _IVSDataSource.prepareUPDATEDDocs(_svAliasName, _updatedVSDocumentInUS);
               _IVSDataSource.prepareDELETEDDocs(_deletedVSDocumentInUS);

               }

               // On a cache-server instance in stand-alone mode prepare fails here; the throw is
               // caught just below, so it too triggers unPrepare and comes out wrapped as
               // VAULT_E_ERROR.
               if (true == withCache) {
               if (true == this._isVaultCacheServer) {
               if (true != this.isRefreshDocForCacheEnabled()) {
                  System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                  System.out.println(Thread.currentThread().getName() + "  WARNING: Vault Server Cache in stand-alone mode.");
                  System.out.println(Thread.currentThread().getName() + "  ERROR: <VAULT_E_ERROR> prepare failed!!!");
                  throw new ENOVIVaultError("ERROR: <VAULT_E_ERROR> prepare failed!!!", ENOVIVaultError.VAULT_E_ERROR);
               } else {
               _cachedENOVIVaultUserSession.prepare(false);
               }
               }
               }

               // Set only when every stage above has succeeded; commit, frozeDocImg and
               // unfrozeDocImg refuse to run without it.
               _IsPrepared = true;

            } catch (Throwable th) {
               // Catches every Throwable from the database and cached-session stage, runtime
               // exceptions and errors included, prints it and writes the stack trace to the trace
               // stream.
               System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
               System.out.println(Thread.currentThread().getName() + "  ERROR  : USER SESSION PREPARE KO!!!");
               System.out.println(Thread.currentThread().getName() + "  Time   : <" + VSDBCnxPool.getStringTimestamp() + ">");
               System.out.println(Thread.currentThread().getName() + "  Err msg: <" + th.toString() + ">");
               System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
               th.printStackTrace(VaultTrace._ps);
               System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");

               try {
                  // unPrepare runs with withCache true, so the cache servers prepared above and
                  // the cached user session are unprepared too; if it fails, that failure is only
                  // printed so the original error is the one reported.
                  unPrepare();
               } catch (Throwable th1) {
                  System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                  System.out.println(Thread.currentThread().getName() + "  ERROR  : USER SESSION UNPREPARE KO!!!");
                  System.out.println(Thread.currentThread().getName() + "  Time   : <" + VSDBCnxPool.getStringTimestamp() + ">");
                  System.out.println(Thread.currentThread().getName() + "  Err msg: <" + th1.toString() + ">");
                  System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
               }

               // Releases any connection still held; errors here are printed and swallowed for the
               // same reason.
               try {
               //Force database connection release.
               if (null == _IVSDataSource) {
               } else {

               if (true == _IVSDataSource.isDataSourceDBConnected()) {
                  System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                  System.out.println(Thread.currentThread().getName() + "  WARNING: Database connection release in commit finally clause");
                  System.out.println(Thread.currentThread().getName() + "  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
                  System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
               }

               while (true == _IVSDataSource.isDataSourceDBConnected()) {
                  _IVSDataSource.releaseDBConnection();
               }

               }
               } catch (Throwable th1) {
                  System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                  System.out.println(Thread.currentThread().getName() + "  ERROR  : releaseDBConnection KO!!!");
                  System.out.println(Thread.currentThread().getName() + "  Time   : <" + VSDBCnxPool.getStringTimestamp() + ">");
                  System.out.println(Thread.currentThread().getName() + "  Err msg: <" + th1.toString() + ">");
                  System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
               }

               // The original error is wrapped: its class name and message end up in the text, its
               // stack trace only in the trace output, and the error code becomes VAULT_E_ERROR
               // whatever it was before.
               throw new ENOVIVaultError("ERROR: <" + th.toString() + ">", ENOVIVaultError.VAULT_E_ERROR);
            }
         }
      } finally {

            //Always  Leave method
            VaultTrace.endMethod("VSUserSession::prepare");
      }
   }


   /**
    *                 Unprepares the user session, including the Vault cache servers.
    *
    */
   public void unPrepare() throws ENOVIVaultError {
      // Delegates with withCache true.
      unPrepare(true);
   }

   /**
    *                 Unprepares the user session:
    *                 - Vault cache servers registered in this user session
    *                 - cached Vault user session when this is a Vault cache server
    *                 - database.
    *                 The Vault cache servers are not called if false == withCache flag.
    *
    */
   public void unPrepare(boolean withCache) throws ENOVIVaultError {
      // Unlike prepare, each stage runs even when an earlier one fails. A failing cache server or
      // cached-session step is caught, flagged and remembered, the data source then unprepares the
      // created and updated tables, and only after that is one VAULT_E_ERROR thrown with the last
      // remembered message. The prepared flag is cleared mid-way and again in the finally block,
      // which also releases the database connection, so the session is unprepared on every way
      // out.
      VaultTrace.beginMethod("VSUserSession::unPrepare");

      java.lang.String svUserSessionOId = null;

      boolean  fBeforeCommitError = false;
      java.lang.String sErrorMgs = null;

      try {

         svUserSessionOId = com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices.seqToString(_OId);
         VaultTrace.println("  UserSessionOId: <" + svUserSessionOId + ">");

         int iNumberOfCache = 0;

         //Number of created objects in this document collection.
         VaultTrace.println("  Number of created elements to unPrepare : <"
                            + _createdVSDocumentInUS.size() + ">");

         //Number of updated objects in this document collection.
         VaultTrace.println("  Number of updated elements to unPrepare : <"
                            + _updatedVSDocumentInUS.size() + ">");

         VaultTrace.println("  Number of VaultCache to unPrepare : <" + iNumberOfCache + ">");

         VSServerRef  l_VSServerRefIter = null;

         java.util.Enumeration eCacheEnumeration = _CacheServer.elements();
         if (null == eCacheEnumeration) {
         } else if (true != withCache) {
         } else {

         while (eCacheEnumeration.hasMoreElements()) {
            // The try sits inside the loop, so a failing cache server is logged and the loop moves
            // on to the next; the failure survives only in fBeforeCommitError and sErrorMgs.
            try {

            l_VSServerRefIter = (VSServerRef) eCacheEnumeration.nextElement();

            if (null == l_VSServerRefIter) {
            } else {

               VaultTrace.println("  Vault Alias Name   : <"
                                 + l_VSServerRefIter.getAliasName() + ">");

               VaultTrace.println("  Vault Service Name : <"
                                 + l_VSServerRefIter.getServiceName() + ">");

               VaultTrace.println("  Vault Host Name    : <"
                                 + l_VSServerRefIter.getHostName() + ">");

               VaultTrace.println("  Vault Listen Port  : <"
                                 + l_VSServerRefIter.getListenPort() + ">");

               // The user session is recreated on the cache server exactly as in prepare and told
               // to unPrepare with false.
               ENOVIVaultSession vaultSession = ENOVIVaultSessionFactory.getVaultSession(svUserSessionOId, null, null, -1, true);
               com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerTokenProvider svKey = null;
               java.lang.String svMultiUserMode = null;
               if (true == this.isMultiUser()) {
                  svMultiUserMode = "true";
               } else {
                  svMultiUserMode = "false";
               }
               vaultSession.createUserSession(_OId, _bvCATletContextOId, l_VSServerRefIter.getAliasName(), svKey, svMultiUserMode, l_VSServerRefIter.getServiceName(), l_VSServerRefIter.getHostName(), l_VSServerRefIter.getListenPort(), l_VSServerRefIter.getServiceName(), l_VSServerRefIter.getHostName(), l_VSServerRefIter.getListenPort()).unPrepare(false);

            }

            } catch (Throwable th) {
               fBeforeCommitError = true;
               System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
               System.out.println(Thread.currentThread().getName() + "  ERROR  : ENOVIVaultUserSession.unPrepare KO!!!");
               System.out.println(Thread.currentThread().getName() + "  Time   : <" + VSDBCnxPool.getStringTimestamp() + ">");
               System.out.println(Thread.currentThread().getName() + "  Err msg: <" + th.toString() + ">");
               System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
               th.printStackTrace(VaultTrace._ps);
               System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
               // Each later failure overwrites the message: with two failing servers, only the
               // second one's message reaches the caller.
               sErrorMgs = th.getMessage();

            }
         }
         }

         // Cleared before the cached-session and data-source steps, so a failure in them cannot
         // leave the flag set.
         _IsPrepared = false;

         // The stand-alone check throws inside this try, so it is caught here like any other
         // cached-session failure and only flagged.
         try {
            if (true == withCache) {
            if (true == this._isVaultCacheServer) {
               if (true != this.isRefreshDocForCacheEnabled()) {
                  System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                  System.out.println(Thread.currentThread().getName() + "  WARNING: Vault Server Cache in stand-alone mode.");
                  System.out.println(Thread.currentThread().getName() + "  ERROR: <VAULT_E_ERROR> unprepare failed!!!");
                  System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                  throw new ENOVIVaultError("ERROR: <VAULT_E_ERROR> unPrepare failed!!!", ENOVIVaultError.VAULT_E_ERROR);
               } else {
               _cachedENOVIVaultUserSession.unPrepare(false);
               }
            }
            }

         } catch (Throwable th) {
            fBeforeCommitError = true;
            System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
            System.out.println(Thread.currentThread().getName() + "  ERROR  : cachedENOVIVaultUserSession.unPrepare KO!!!");
            System.out.println(Thread.currentThread().getName() + "  Time   : <" + VSDBCnxPool.getStringTimestamp() + ">");
            System.out.println(Thread.currentThread().getName() + "  Err msg: <" + th.toString() + ">");
            System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
            th.printStackTrace(VaultTrace._ps);
            System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
            sErrorMgs = th.getMessage();
         }

         // Called even after a flagged failure, so staged local rows are undone regardless. Only
         // the created and updated tables are passed, and an exception from this call propagates
         // at once, ahead of the deferred error.
         _IVSDataSource.unprepare(_createdVSDocumentInUS, _updatedVSDocumentInUS);

         //  leave method in error.
         if (true == fBeforeCommitError) {
            // The deferred error is raised only now, after the local unprepare has run.
            System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
            System.out.println(Thread.currentThread().getName() + "  ERROR: error during unprepare!!!");
            System.out.println(Thread.currentThread().getName() + "  ERROR: <VAULT_E_ERROR> unprepare failed!!!");
            System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
            throw new ENOVIVaultError("ERROR: <VAULT_E_ERROR> unPrepare failed: <" + sErrorMgs + ">", ENOVIVaultError.VAULT_E_ERROR);
         }

      } finally {
         //Systematicaly reset the _IsPrepared flag.
         _IsPrepared = false;

      // Releases any connection still held, warning first if one was open; errors here are printed
      // and swallowed so they cannot replace an exception already in flight.
      try {
      //Force database connection release.
      if (null == _IVSDataSource) {
      } else {

      if (true == _IVSDataSource.isDataSourceDBConnected()) {
         System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
         System.out.println(Thread.currentThread().getName() + "  WARNING: Database connection release in unprepare finally clause");
         System.out.println(Thread.currentThread().getName() + "  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
         System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
      }

      while (true == _IVSDataSource.isDataSourceDBConnected()) {
         _IVSDataSource.releaseDBConnection();
      }

      }
      } catch (Throwable th1) {
         System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
         System.out.println(Thread.currentThread().getName() + "  WARNING: Database connection release in unprepare finally clause");
         System.out.println(Thread.currentThread().getName() + "  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
         System.out.println(Thread.currentThread().getName() + "  Err msg: <" + th1.toString() + ">");
         System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
      }

         //Always leave method.
         VaultTrace.endMethod("VSUserSession::unPrepare");
      }
   }

   /**
    *                 Commits the user session, including the Vault cache servers.
    *
    */
   public void commit() throws ENOVIVaultError {
      // Delegates with withCache true.
      commit(true);
   }

   /**
    *                 Commits a prepared user session:
    *                 - Vault cache servers registered in this user session
    *                 - documents of the user session
    *                 - database
    *                 - cached Vault user session when this is a Vault cache server.
    *                 The Vault cache servers are not called if false == withCache flag.
    *
    */
   public void commit(boolean withCache) throws ENOVIVaultError {
      // Refuses to run unless prepare has set the prepared flag, throwing
      // VAULT_E_TRANSNOTPREPARED. Otherwise it commits the cache servers, then the created,
      // updated and deleted documents in that order, then the database and, on a cache-server
      // instance, the cached user session. It then clears the flag, asks the data source to index
      // the changed documents, raises the cache size on a cache-server instance and detaches every
      // document. A cache-server failure stops the commit with VAULT_E_ERROR before anything local
      // is committed, and an indexing failure is only logged. The finally block releases the
      // database connection on every path, the refusal included.
      VaultTrace.beginMethod("VSUserSession::commit");

      java.lang.String svUserSessionOId = null;

      try {

         svUserSessionOId = com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices.seqToString(_OId);
         VaultTrace.println("  UserSessionOId: <" + svUserSessionOId + ">");

         int iNumberOfCache = 0;

         if (true != _IsPrepared) {

                  System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                  System.out.println(Thread.currentThread().getName() + "  ERROR: <VAULT_E_TRANSNOTPREPARED> try to commit a not prepared transaction!!!");
                  System.out.println(Thread.currentThread().getName() + "  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
                  System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                  throw new ENOVIVaultError("ERROR: <VAULT_E_TRANSNOTPREPARED>!!!", ENOVIVaultError.VAULT_E_TRANSNOTPREPARED);

         } else {

                  //Number of created objects in this document collection.
                  VaultTrace.println("  Number of created elements to commit : <"
                                    + _createdVSDocumentInUS.size() + ">");

                  //Number of updated objects in this document collection.
                  VaultTrace.println("  Number of updated elements to commit : <"
                                    + _updatedVSDocumentInUS.size() + ">");

                  //Number of deleted objects in this document collection.
                  VaultTrace.println("  Number of deleted elements to commit : <"
                                    + _deletedVSDocumentInUS.size() + ">");
                  int iAllDoc = 0;
                  // Count of changed documents handed to indexDocuments; read-only documents are
                  // left out. Example: 3 created, 2 updated and 1 deleted give 6.
                  iAllDoc = _createdVSDocumentInUS.size()
                                    + _updatedVSDocumentInUS.size()
                                    + _deletedVSDocumentInUS.size();

                  VaultTrace.println("  Number of VaultCache to commit : <" + iNumberOfCache + ">");

                  VSServerRef  l_VSServerRefIter = null;

                  java.util.Enumeration eCacheEnumeration = _CacheServer.elements();
                  if (null == eCacheEnumeration) {
                  } else if (true != withCache) {
                  } else {

                  // Only the vault session from the last loop pass is kept, to be ended once after
                  // all servers have committed.
                  ENOVIVaultSession l_cacheVaultSession = null;
                  while (eCacheEnumeration.hasMoreElements()) {
                     // Any Throwable from one cache server stops the loop and the whole commit
                     // with VAULT_E_ERROR; servers after it get no commit, the local documents and
                     // database stay uncommitted and the prepared flag stays set.
                     try {
                     l_VSServerRefIter = (VSServerRef) eCacheEnumeration.nextElement();

                     if (null == l_VSServerRefIter) {
                        VaultTrace.println("WARNING: l_VSServerRefIter is null!");
                     } else {

                        VaultTrace.println("  Vault Alias Name   : <"
                                          + l_VSServerRefIter.getAliasName() + ">");

                        VaultTrace.println("  Vault Service Name : <"
                                          + l_VSServerRefIter.getServiceName() + ">");

                        VaultTrace.println("  Vault Host Name    : <"
                                          + l_VSServerRefIter.getHostName() + ">");

                        VaultTrace.println("  Vault Listen Port  : <"
                                          + l_VSServerRefIter.getListenPort() + ">");

                        ENOVIVaultSession vaultSession = ENOVIVaultSessionFactory.getVaultSession(svUserSessionOId, null, null, -1, true);
                        l_cacheVaultSession = vaultSession;
                        com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerTokenProvider svKey = null;
                        java.lang.String svMultiUserMode = null;
                        if (true == this.isMultiUser()) {
                           svMultiUserMode = "true";
                        } else {
                           svMultiUserMode = "false";
                        }
                        // Recreates the user session on the cache server as prepare did and
                        // commits it with false.
                        vaultSession.createUserSession(_OId, _bvCATletContextOId, l_VSServerRefIter.getAliasName(), svKey, svMultiUserMode, l_VSServerRefIter.getServiceName(), l_VSServerRefIter.getHostName(), l_VSServerRefIter.getListenPort(), l_VSServerRefIter.getServiceName(), l_VSServerRefIter.getHostName(), l_VSServerRefIter.getListenPort()).commit(false);

                     }
                     } catch (Throwable th) {
                        System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                        System.out.println(Thread.currentThread().getName() + "  ERROR  : commit on VaultCache failed");
                        System.out.println(Thread.currentThread().getName() + "  Time   : <" + VSDBCnxPool.getStringTimestamp() + ">");
                        System.out.println(Thread.currentThread().getName() + "  Err msg: <" + th.toString() + ">");
                        System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                        th.printStackTrace(VaultTrace._ps);
                        System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                        throw new ENOVIVaultError("ERROR: <VAULT_E_ERROR> commit failed: <" + th.getMessage() + ">", ENOVIVaultError.VAULT_E_ERROR);
                     }
                  }
                  // The cache servers share one Vault session, named after this user session and
                  // kept from prepare on; it is ended once all of them have committed.
                  endCacheVaultSession(l_cacheVaultSession);
                  }

                  //commit of created documents.
                  VaultTrace.println("  Commit created documents");
                  IVSDocumentInSession _IVSDocumentInSession = null;

                  _IVSDocumentInSession =  (IVSDocumentInSession) _IVSSession;

                  java.util.Enumeration    eEnumeration = null;
                  IVSDocument _IVSDocument  = null;
                  eEnumeration = _createdVSDocumentInUS.elements();

                  // Documents commit for this OId in table order: created, updated, deleted. An
                  // exception from any of them propagates, leaving the database uncommitted and
                  // the tables as they are.
                  while (eEnumeration.hasMoreElements()) {
                     _IVSDocument = (IVSDocument) eEnumeration.nextElement();
                     _IVSDocument.commit(_OId);
                  }

                  //commit of updated documents.
                  VaultTrace.println("  Commit updated documents");

                  eEnumeration = _updatedVSDocumentInUS.elements();
                  while (eEnumeration.hasMoreElements()) {
                     _IVSDocument = (IVSDocument) eEnumeration.nextElement();
                     _IVSDocument.commit(_OId);
                  }

                  //commit of deleted documents.
                  boolean bIsPersistent = true;
                  VaultTrace.println("  Commit deleted documents");

                  eEnumeration = _deletedVSDocumentInUS.elements();
                  while (eEnumeration.hasMoreElements()) {
                     _IVSDocument = (IVSDocument) eEnumeration.nextElement();
                     _IVSDocument.commit(_OId);

                     // Only traced: a deleted document that was never persistent is reported and
                     // nothing else changes.
                     bIsPersistent = _IVSDocument.isPersistent(_OId);
                     if (false == bIsPersistent) {
                        VaultTrace.println("  INFO: document not persistent");
                     }
                  }

                  //Database parts.
                  if (null == _IVSDataSource) {
                  } else {

                     // The database commits after every document commit, and every connection the
                     // data source still holds is then released.
                     _IVSDataSource.commit();

                     //After commit, force database connection release.
                     while (true == _IVSDataSource.isDataSourceDBConnected()) {
                        VaultTrace.println("WARNING: DataSource connected to database.");
                        VaultTrace.println("  -->    Database connection release.");
                        _IVSDataSource.releaseDBConnection();
                     }
                  }

                  // On a cache-server instance in stand-alone mode the commit fails here with
                  // VAULT_E_ERROR, after the local database has committed; the flag reset,
                  // indexing, size update and table cleanup below are then skipped.
                  if (true == withCache) {
                  if (true == this._isVaultCacheServer) {
                  if (true != this.isRefreshDocForCacheEnabled()) {
                    System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                    System.out.println(Thread.currentThread().getName() + "  WARNING: Vault Server Cache in stand-alone mode.");
                    System.out.println(Thread.currentThread().getName() + "  Time   : <" + VSDBCnxPool.getStringTimestamp() + ">");
                    System.out.println(Thread.currentThread().getName() + "  ERROR: <VAULT_E_ERROR> commit failed!!!");
                    System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                  throw new ENOVIVaultError("ERROR: <VAULT_E_ERROR> commit failed!!!", ENOVIVaultError.VAULT_E_ERROR);
                  } else {
                  _cachedENOVIVaultUserSession.commit(false);
                  }
                  }
                  }

                  // Cleared before indexing and cleanup, so a failure in what follows no longer
                  // leaves the session prepared.
                  _IsPrepared = false;

                  // The three tables are enumerated and passed, with the count iAllDoc, to
                  // indexDocuments; any Throwable from indexing is printed with its stack trace
                  // and leaves the committed work in place.
                  Enumeration createdDocsEnum = _createdVSDocumentInUS.elements();
                  Enumeration updatedDocsEnum = _updatedVSDocumentInUS.elements();
                  Enumeration deletedDocsEnum = _deletedVSDocumentInUS.elements();
                  try {
                  _IVSDataSource.indexDocuments(createdDocsEnum,updatedDocsEnum,deletedDocsEnum,iAllDoc);

               }
               catch(Throwable th){
                  System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                  System.out.println(Thread.currentThread().getName() + "  ERROR  : IVSDataSource.indexDocuments failed");
                  System.out.println(Thread.currentThread().getName() + "  Time   : <" + VSDBCnxPool.getStringTimestamp() + ">");
                  System.out.println(Thread.currentThread().getName() + "  Err msg: <" + th.toString() + ">");
                  System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                  th.printStackTrace(VaultTrace._ps);
                  System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");

               }

                                             //Add the size of the created documents to the Vault Server Cache size.
                                             if (true == this._isVaultCacheServer) {

                                                // On a cache-server instance each created document's
                                                // size is added, in kilobytes, to the
                                                // VaultServer_Cache_Size property.
                                                VaultTrace.println("  Vault Cache size update");
                                                ENOVIVaultProperties _ENOVIVaultProperties = _IVSSession.getIVaultProperties();
                                                java.lang.String svVaultCacheSize = null;

                                                // This first read feeds only the old-size trace; the
                                                // update re-reads the value under the lock.
                                                svVaultCacheSize = _ENOVIVaultProperties.getProperty("VaultServer_Cache_Size");

                                                Enumeration createdDocEnum = null;
                                                int nvDocSize = 0;
                                                java.lang.String svNewCacheSize = null;
                                                // Refresh is off while sizes are read and switched
                                                // back on afterwards only if it was on before.
                                                boolean fCacheEnableFlag = this.isRefreshDocForCacheEnabled();
                                                try {
                                                this.disableRefreshDocForCache();

                                                createdDocEnum = _createdVSDocumentInUS.elements();
                                                while (createdDocEnum.hasMoreElements()) {
                                                   nvDocSize = 0;
                                                   _IVSDocument = (IVSDocument) createdDocEnum.nextElement();
                                                   nvDocSize = _IVSDocument.getSize(_OId);
                                                   // Read, add and write happen under a lock on the
                                                   // properties object, so commits in other user
                                                   // sessions running this same block cannot lose each
                                                   // other's additions; a missing property counts as 0.
                                                   synchronized (_ENOVIVaultProperties) {
                                                      java.lang.String svCurrCacheSize = _ENOVIVaultProperties.getProperty("VaultServer_Cache_Size");
                                                      long lnCurrCacheSize;
                                                      if (null != svCurrCacheSize) {
                                                         lnCurrCacheSize = Long.parseLong(svCurrCacheSize);
                                                      } else {
                                                         lnCurrCacheSize = 0L;
                                                      }

                                                      /*calcul en kbyte*/
                                                      svNewCacheSize = Long.toString(lnCurrCacheSize + ((nvDocSize + 1023) / 1024));
                                                      // Sizes round up to whole kilobytes: 1500 bytes give
                                                      // (1500 + 1023) / 1024 = 2, so a cache size of 100
                                                      // becomes 102; 1024 bytes add 1 and an empty
                                                      // document adds 0.
                                                      _ENOVIVaultProperties.setProperty("VaultServer_Cache_Size", svNewCacheSize);
                                                   }
                                                }

                                                }
                                                finally {
                                                   if (true == fCacheEnableFlag) {this.enableRefreshDocForCache();}
                                                }

                                                VaultTrace.println("  INFO: old cache size (kb): <" + svVaultCacheSize + ">");
                                                VaultTrace.println("  INFO: new cache size (kb): <" + svNewCacheSize + ">");
                                             }

                                             VaultTrace.println("  Clean created documents collection");
                                             // Status tables are emptied first; _AllVSDocumentInUS
                                             // stays intact because it drives the detaching loop
                                             // below.
                                             _createdVSDocumentInUS.clear();
                                             VaultTrace.println("  Clean updated documents collection");
                                             _updatedVSDocumentInUS.clear();
                                             VaultTrace.println("  Clean deleted documents collection");
                                             _deletedVSDocumentInUS.clear();

                                             VaultTrace.println("  Clean AllVSDocumentInUS collection");

                                             eEnumeration = _AllVSDocumentInUS.elements();

                                             // Remove document from document collection of this user session.
                                             boolean fEnableFlag = this.isRefreshDocForCacheEnabled();
                                             try {
                                             this.disableRefreshDocForCache();
                                             // Refresh is off during the loop and restored only if
                                             // it was on; documents are shared through the
                                             // process-wide VSSession.m_IVSSession.
                                             _IVSDocumentInSession =  VSSession.m_IVSSession;

                                             while (eEnumeration.hasMoreElements()) {
                                                _IVSDocument = (IVSDocument) eEnumeration.nextElement();

                                                if (null != _IVSDocument) {
                                                int                  nvStatus = -1;
                                                boolean              nvPersistent = true;

                                                // Status and persistence are read before this
                                                // session is removed from the document, since the
                                                // removal from the main session below depends on
                                                // them.
                                                nvStatus = _IVSDocument.getStatus(_OId);
                                                nvPersistent = _IVSDocument.isPersistent(_OId);

                                                byte[]                bvOId = _IVSDocument.getOId(_OId);
                                                java.lang.String svDocOId = com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices.seqToString(bvOId);
                                                _IVSDocument.removeUSFromColl(_OId);
                                                // Deleted (status 3) persistent documents leave the main session.
                                                if ((3 == nvStatus) && (true == nvPersistent)) {
                                                   VaultTrace.println("  Remove from the main session the deleted document: <" + svDocOId + ">.");
                                                   _IVSDocumentInSession.removeIVSDocument(bvOId);
                                                }
                                                //Remove the document from the session once no user session references it.
                                                IVSDocument REFDoc = null;
                                                REFDoc = _IVSDocumentInSession.getIVSDocument(bvOId);
                                                if ((null != REFDoc) && (0 == REFDoc.getNumberOfUS())) {
                                                   _IVSDocumentInSession.removeIVSDocument(bvOId);
                                                }
                                                }

                                             }
                                             } finally {
                                                if (true == fEnableFlag) {this.enableRefreshDocForCache();}
                                             }

                                             // Emptied last, after the loop that enumerates it.
                                             _AllVSDocumentInUS.clear();

                                             VaultTrace.println("Number of elements in User Session collections:");
                                             VaultTrace.println("  collection AllVSDocumentInUS      : <" + _AllVSDocumentInUS.size() + ">");
                                             VaultTrace.println("  collection createdVSDocumentInUS  : <" + _createdVSDocumentInUS.size() + ">");
                                             VaultTrace.println("  collection updatedVSDocumentInUS  : <" + _updatedVSDocumentInUS.size() + ">");
                                             VaultTrace.println("  collection deletedVSDocumentInUS  : <" + _deletedVSDocumentInUS.size() + ">");
         }
      } finally {
               //Force database connection release.
                  try {
                   	// Runs on every path out of commit, the not-prepared refusal and a
                   	// cache-server failure included: any connection still held is released, and
                   	// errors are printed and swallowed.
                   	if (null == _IVSDataSource) {
                   	} else {

                   	if (true == _IVSDataSource.isDataSourceDBConnected()) {
                      	System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                      	System.out.println(Thread.currentThread().getName() + "  WARNING: Database connection release in commit finally clause");
                      	System.out.println(Thread.currentThread().getName() + "  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
                      	System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                   	}

                   	while (true == _IVSDataSource.isDataSourceDBConnected()) {
                      _IVSDataSource.releaseDBConnection();
                   	}

                   	}
                  } catch (Throwable th) {
                  	System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                  	System.out.println(Thread.currentThread().getName() + "  WARNING: releaseDBConnection error in commit finally clause");
                  	System.out.println(Thread.currentThread().getName() + "  Time : <" + VSDBCnxPool.getStringTimestamp() + ">");
                  	System.out.println(Thread.currentThread().getName() + "  Err msg: <" + th.toString() + ">");
                  	System.out.println(Thread.currentThread().getName() + "  -----------------------------------------------------------");
                  }

        //Always  Leave method
                  VaultTrace.endMethod("VSUserSession::commit");
           }
      }

   /**
    *  Returns true when the transaction of this user session is prepared.
    *
    */
   public boolean isPrepared() throws ENOVIVaultError {
      return  _IsPrepared;
   }

   /**
    *  Returns true when this user session is closed.
    *
    */
   public boolean isClosed() throws ENOVIVaultError {
      return  _IsClosed;
   }

   /**
    *               Always returns null: a document can not be created from its OId only.
    *
    */
   public IVSDocument createDocumentByOId(byte[] bvDocOId) throws ENOVIVaultError {
      // Only traces; no document is created or registered.
      VaultTrace.beginMethod("VSUserSession::createDocumentByOId(byte[])");

      IVSDocument VSDocument = null; // Return value

      VaultTrace.endMethod("VSUserSession::createDocumentByOId(byte[])");

      return VSDocument;
   }

   /**
    * Create a document instance in this user session.
    * On a Vault cache server the document is created on the cached Vault Server
    * and then fetched; otherwise a new VSDocument instance is built.
    * The document is registered as created in this user session.
    *
    */
   public IVSDocument createDocumentByOId(byte[] bvDocOId, java.lang.String svName,
      java.lang.String svDescription, java.lang.String svMimeType, java.lang.String svOriginalName, java.lang.String svOriginalPath, java.lang.String svOriginalHost)
      throws ENOVIVaultError {
   // Refuses creation when the VaultServer_ReadOnly property is "true". A cache-server instance
   // creates the document on the cached vault server and reads it back through getDocumentByOId;
   // otherwise a local VSDocument is built with size 0, no persistence and status 1. Either way
   // the result is filed under its OId string in the all and created tables, so prepare, commit
   // and abort pick it up.
   VaultTrace.beginMethod("VSUserSession::createDocumentByOId(byte[], String, String, String, String, String, String)");

      try {

         // This property is used in order to forbid document modification in read only mode.
         ENOVIVaultProperties _ENOVIVaultProperties = null;
         java.lang.String svReadOnlyAttribute = null;

            _ENOVIVaultProperties = _IVSSession.getIVaultProperties();
            svReadOnlyAttribute = _ENOVIVaultProperties.getProperty("VaultServer_ReadOnly");

            //Read only  attribute management.
            if (null == svReadOnlyAttribute) {
               // A missing property is written back as "false", so later calls take the else
               // branch; only the exact string "true" blocks creation, so values such as "TRUE" or
               // "yes" count as writable.
               _ENOVIVaultProperties.setProperty("VaultServer_ReadOnly", "false");
            } else if (svReadOnlyAttribute.equals("true")) {
               VaultTrace.println("ERROR: Vault Server read only mode: <true>: <VAULT_E_READ_ONLY>");
               throw new ENOVIVaultError("ERROR: Vault Server read only mode: <true>: <VAULT_E_READ_ONLY>!!!", ENOVIVaultError.VAULT_E_READ_ONLY);
            } else {
               VaultTrace.println("  Vault Server read only mode: <false>");
            }

         java.lang.String svDocOId = VaultServices.seqToString(bvDocOId);
         IVSDocument _IVSDocument = null;

         // A cache-server instance in stand-alone mode cannot create documents and fails before
         // anything is written.
         if (true == _isVaultCacheServer) {
            if (true != this.isRefreshDocForCacheEnabled()) {
               VaultTrace.println("  WARNING: Vault Server Cache in stand-alone mode.");
               VaultTrace.println("  ERROR: <VAULT_E_ERROR> createDocument failed!!!");
               throw new ENOVIVaultError("ERROR: <VAULT_E_ERROR> createDocument failed!!!", ENOVIVaultError.VAULT_E_ERROR);
            }
            _cachedENOVIVaultUserSession.createDocument(bvDocOId, svName, svDescription, svMimeType, svOriginalName, svOriginalPath, svOriginalHost);
            // Read back with mutability left on; the lookup's cache path may already have filed
            // the document in this session's tables before the two puts below.
            _IVSDocument = getDocumentByOId(bvDocOId, false);
         } else {
            _IVSDocument = new VSDocument(bvDocOId, null, 0, svName, svDescription, svMimeType, null, svOriginalName, svOriginalPath, svOriginalHost, null, null, _IVSSession, this, false, true, 1, -1);
         }

         _AllVSDocumentInUS.put(svDocOId, _IVSDocument);
         _createdVSDocumentInUS.put(svDocOId, _IVSDocument);

         return _IVSDocument;

      }
      finally {
            VaultTrace.endMethod("VSUserSession::createDocumentByOId(byte[], String, String, String, String, String, String)");
      }

   }

   /**
    * Remove a document instance: its status is set to deleted.
    * On a Vault cache server the document is also removed from the cached Vault Server.
    *
    */
   public void removeDocumentByOId(byte[] bvDocOId)
   throws ENOVIVaultError
   {
   // Looks the document up through getDocumentByOId, which throws when the document cannot be
   // found or is already deleted, so removing an unknown or deleted OId fails at the lookup. On a
   // cache-server instance the removal is mirrored on the cached vault server first. Locally the
   // document is then marked deleted (status 3) for this OId, and this method does not touch the
   // tables itself.
   VaultTrace.beginMethod("VSUserSession::removeDocumentByOId");

   IVSDocument dvDocument = null;
   java.lang.String svDocOId = null;

   try {

      svDocOId = com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices.seqToString(bvDocOId);
            VaultTrace.println("  Document to remove OId: <" + svDocOId + ">");

      //Search for the specified document.
      dvDocument = getDocumentByOId(bvDocOId, false);

      if (true == _isVaultCacheServer) {

         //Inform VaultCache.
         if (true != this.isRefreshDocForCacheEnabled()) {
           VaultTrace.println("  WARNING: Vault Server Cache in stand-alone mode.");
           VaultTrace.println("  ERROR: <VAULT_E_ERROR> createDocument failed!!!");
         throw new ENOVIVaultError("ERROR: <VAULT_E_ERROR> createDocument failed!!!", ENOVIVaultError.VAULT_E_ERROR);
         } else {
      ENOVIVaultDocument cachedVaultDocument = null;
      // The cached vault server may no longer know the document; getDocument then returns null and
      // the remote removal is skipped while the local status change still happens.
      cachedVaultDocument = _cachedENOVIVaultUserSession.getDocument(bvDocOId);

      if (null != cachedVaultDocument) {
                  _cachedENOVIVaultUserSession.removeDocument(cachedVaultDocument);
      }
         }
      }

      // 3: deleted.
      dvDocument.setStatus(_OId, 3);

   }

   finally {
         //Always  Leave method
            VaultTrace.endMethod("VSUserSession::removeDocumentByOId");
                  }
                  }

   /**
    * Return a document instance given its OId.
    * The document is searched in this user session, then in the main session,
    * then in the database and, on a Vault cache server, on the cached Vault Server.
    * When bfDisableMutability is true the document mutability is disabled.
    *
    */
   public IVSDocument getDocumentByOId(byte[] bvDocOId, boolean bfDisableMutability)
   throws ENOVIVaultError
   {
   // Searches four places in order and stops at the first hit: this session's all table, the
   // process-wide session, the local database and, for a cache-server instance, the cached vault
   // server. A hit in the process-wide session is returned without being filed in this session's
   // tables. A document loaded from the database or the cache is added to the process-wide session
   // and to this session's tables by status. Every result then passes a status check: deleted
   // makes the call throw VAULT_E_NOVAULTDOCUMENT_DELETED, and on a cache-server instance a
   // document the cached server no longer has is purged locally before VAULT_E_NOVAULTDOC_FOUND is
   // thrown.
   VaultTrace.beginMethod("VSUserSession::getDocumentByOId");

   IVSDocument     _tmpSessionDocument  = null;

   // Set when the document fetched from the cached Vault Server has been committed locally.
   boolean toCommit = false;

   try {

      java.lang.String svDocOIdAsString = com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices.seqToString(bvDocOId);
      VaultTrace.println("Try to get vault document for OId: " + svDocOIdAsString);

            // Keys are OId strings, so a document already filed in this session by any path is
            // found here without consulting the process-wide session or the database.
            _tmpSessionDocument = (IVSDocument) _AllVSDocumentInUS.get(svDocOIdAsString);

      if (null != _tmpSessionDocument) {
               VaultTrace.println("  INFO: IVSDocument found in current User Session.");

            } else {

               VaultTrace.println("  INFO: IVSDocument NOT found in "
                                  + "_AllVSDocumentInUS!");

          IVSDocumentInSession currIVSDocumentInSession  = null;
               currIVSDocumentInSession = VSSession.m_IVSSession;
               _tmpSessionDocument = currIVSDocumentInSession.getIVSDocument(bvDocOId);

               if (null != _tmpSessionDocument) {
                  VaultTrace.println("  INFO: IVSDocument found.");
               } else {
                  VaultTrace.println("  INFO: IVSDocument NOT found in "
                              + "_AllVSDocumentInSession!");

                  //Database.
                  _tmpSessionDocument = _IVSDataSource.getDocument(bvDocOId);

                  if (null != _tmpSessionDocument) {
                     VaultTrace.println("  INFO: IVSDocument found in database.");

                     // Only when VaultServer_VSForWCV is exactly "true" is the document's
                     // reservation record loaded from the data source and attached, together with
                     // its server reference, or null when there is none; any other value, or no
                     // value, skips this. The data source's result is cast to VSDocument for it.
                     java.lang.String svVSForWCV = _IVSSession.getIVaultProperties().getProperty("VaultServer_VSForWCV");
                     boolean isVSForWCV = false;
                     if (null == svVSForWCV) {
                        isVSForWCV = false;
                     } else if (svVSForWCV.equals("true")) {
                        isVSForWCV = true;
                     } else {
                        isVSForWCV = false;
                     }

                     if (true == isVSForWCV) {
                        VSDocResa docResa = _IVSDataSource.getResaByOId(bvDocOId);
                        VSDocument vsDocument = (VSDocument) _tmpSessionDocument;
                        vsDocument._VSDocResa = docResa;
                        if (null != docResa) {
                           vsDocument._VSServerRef = docResa._VSServerRef;
                        } else {
                           vsDocument._VSServerRef = null;
                        }
                     }

                     // Returns the reference to the document already in session if any.
                     IVSDocument tmpVSDocument = currIVSDocumentInSession.addIVSDocument(bvDocOId, _tmpSessionDocument);
                     // If the process-wide session already holds a document with this OId, that
                     // instance replaces the one just loaded, so user sessions share one object
                     // per OId.
                     if (null != tmpVSDocument) {
                        _tmpSessionDocument = tmpVSDocument;
                     }
                     // Filed in the all table only, so the document counts as read-only in the
                     // prepare and abort counts.
                     _AllVSDocumentInUS.put(svDocOIdAsString, _tmpSessionDocument);

                  } else {
                     VaultTrace.println("  INFO: IVSDocument not found in local database.");

                     // Outside a cache-server instance a database miss is final and throws
                     // VAULT_E_NOVAULTDOC_FOUND.
                     if (true != _isVaultCacheServer) {
                        VaultTrace.println("  ERROR: <VAULT_E_NOVAULTDOC_FOUND> IVSDocument NOT found!!!");
                        throw new ENOVIVaultError("ERROR: <VAULT_E_NOVAULTDOC_FOUND> IVSDocument NOT found!!!", ENOVIVaultError.VAULT_E_NOVAULTDOC_FOUND);
                     }

                     VaultTrace.println("        IVSDocument not found in Vault Cache Server.");
                     VaultTrace.println("        --> search it on remote cached Vault Server.");

                     ENOVIVaultDocument cachedVaultDocument;
                     try {
                        // In stand-alone mode the cached server is not asked; this throw lands in
                        // the catch below with a not-found code and is rethrown unchanged.
                        if (true != this.isRefreshDocForCacheEnabled()) {
                           VaultTrace.println("  WARNING: Vault Server Cache in stand-alone mode.");
                           VaultTrace.println("  ERROR: <VAULT_E_NOVAULTDOC_FOUND> IVSDocument NOT found!!!");
                           throw new ENOVIVaultError("ERROR: <VAULT_E_NOVAULTDOC_FOUND> IVSDocument NOT found!!!", ENOVIVaultError.VAULT_E_NOVAULTDOC_FOUND);
                        }
                        cachedVaultDocument = _cachedENOVIVaultUserSession.getDocument(bvDocOId);
                     } catch (ENOVIVaultError vaultError) {
                        VaultTrace.println("-----  EXCEPTION BEGIN -----");
                        VaultTrace.println("ENOVIVaultError in VSUserSession::getDocumentByOId  : <" + vaultError.toString() + ">");
                        VaultTrace.println("ERROR: error message                                : <" + vaultError.getMessage() + ">");
                        VaultTrace.println("ERROR: error code                                   : <" + vaultError.getCode() + ">");
                        VaultTrace.println("-----  EXCEPTION END   -----");

                        // Any code other than VAULT_E_OFFLINE and VAULT_E_NOMASTER_REF is traced
                        // and rethrown as is; the not-found and deleted codes only add a warning
                        // line first.
                        if ((ENOVIVaultError.VAULT_E_OFFLINE != vaultError.getCode())
                              && (ENOVIVaultError.VAULT_E_NOMASTER_REF != vaultError.getCode())) {
                           if ((ENOVIVaultError.VAULT_E_NOVAULTDOC_FOUND == vaultError.getCode())
                                 || (ENOVIVaultError.VAULT_E_NOVAULTDOCUMENT_FOUND == vaultError.getCode())) {
                              VaultTrace.println("WARNING: Document not found on remote Vault Server!!!");
                           }
                           if (ENOVIVaultError.VAULT_E_NOVAULTDOCUMENT_DELETED == vaultError.getCode()) {
                              VaultTrace.println("WARNING: Document deleted on remote Vault Server!!!");
                           }
                           throw vaultError;
                        }

                        if (ENOVIVaultError.VAULT_E_OFFLINE == vaultError.getCode()) {
                           VaultTrace.println("ERROR: <VAULT_E_OFFLINE>!!!");
                        }
                        if (ENOVIVaultError.VAULT_E_NOMASTER_REF == vaultError.getCode()) {
                           VaultTrace.println("ERROR: <VAULT_E_NOMASTER_REF>!!!");
                        }

                        // Remote Vault Server unreachable: switch to stand-alone mode and
                        // queue this user session in the community manager.
                        this.disableRefreshDocForCache();
                        VSCCommunityScout.m_VSCCommunityManager.insertAtTail(this);
                        // The offline or no-master error is still thrown after the switch, so the
                        // caller sees this failure while later calls on the session run in
                        // stand-alone mode until refresh is enabled again.
                        throw vaultError;
                     }

                     if (null == cachedVaultDocument) {
                        VaultTrace.println("  ERROR: <VAULT_E_NOVAULTDOC_FOUND> IVSDocument NOT found!!!");
                        throw new ENOVIVaultError("ERROR: <VAULT_E_NOVAULTDOC_FOUND> IVSDocument NOT found!!!", ENOVIVaultError.VAULT_E_NOVAULTDOC_FOUND);
                     }

                     // The cached document's mandatory attributes are unpacked into a local
                     // holder, and a fresh VSDocument bound to this session is built from them,
                     // keeping the cached status.
                     VSDocMandAttHolder vldMandAttrHolder = new VSDocMandAttHolder(cachedVaultDocument.getMandAttr());
                     int nvCachedStatus = vldMandAttrHolder._nvStatus;

                     // A document under creation (status 1) is not persistent yet.
                     boolean isPersistent = true;
                     if (1 == nvCachedStatus) {
                        isPersistent = false;
                     }

                     VSDocument vsDocument = new VSDocument(vldMandAttrHolder._bvOId, vldMandAttrHolder._bvEXTOId, vldMandAttrHolder._nvSize,
                                          vldMandAttrHolder._svName, vldMandAttrHolder._svDescription, vldMandAttrHolder._svMimeType, null,
                                          vldMandAttrHolder._svOriginalName, vldMandAttrHolder._svOriginalPath, vldMandAttrHolder._svOriginalHost,
                                          vldMandAttrHolder._dvCreationTimestamp, vldMandAttrHolder._dvLastModTimestamp,
                                          _IVSSession, this, isPersistent, false, nvCachedStatus, -1);
                     _tmpSessionDocument = vsDocument;

                     // The status decides where the copy goes. Created and updated copies join
                     // this session's matching table and the process-wide session; a deleted copy
                     // is filed nowhere and is rejected by the status check below. A committed
                     // copy is stored in the local database and then filed as read-only, and any
                     // other status is only traced, with the unfiled copy going on to the checks.
                     switch (nvCachedStatus) {
                        case 1:
                           VaultTrace.println("  INFO: Doc status: <CREATED>.");
                           _AllVSDocumentInUS.put(svDocOIdAsString, _tmpSessionDocument);
                           _createdVSDocumentInUS.put(svDocOIdAsString, _tmpSessionDocument);
                           currIVSDocumentInSession.addIVSDocument(bvDocOId, _tmpSessionDocument);
                           break;
                        case 2:
                           VaultTrace.println("  INFO: Doc status: <UPDATED>.");
                           // The new image's status is forced to 2 as well, on top of the status
                           // given to the constructor.
                           vsDocument._VSDocumentNewImage._nvStatus = 2;
                           _AllVSDocumentInUS.put(svDocOIdAsString, _tmpSessionDocument);
                           _updatedVSDocumentInUS.put(svDocOIdAsString, _tmpSessionDocument);
                           currIVSDocumentInSession.addIVSDocument(bvDocOId, _tmpSessionDocument);
                           break;
                        case 3:
                           VaultTrace.println("  INFO: Doc status: <DELETED>.");
                           break;
                        case 4:
                           VaultTrace.println("  INFO: Doc status: <COMMITTED>.");
                           // Store the committed document in the local database.
                           VSHTable committedDocs = new VSHTable();
                           committedDocs.put(svDocOIdAsString, _tmpSessionDocument);
                           try {
                              // Refresh had to be on to reach this point, so switching it back on
                              // unconditionally in finally restores the earlier state.
                              this.disableRefreshDocForCache();
                              // The copy is stored through the created-document staging call with
                              // a one-entry table and committed at once, outside this session's
                              // own transaction; every held connection is then released.
                              _IVSDataSource.prepareCREATEDDocs(_svAliasName, committedDocs);
                              _IVSDataSource.commit();
                              while (true == _IVSDataSource.isDataSourceDBConnected()) {
                                 VaultTrace.println("WARNING: DataSource connected to database.");
                                 VaultTrace.println("  -->    Database connection release.");
                                 _IVSDataSource.releaseDBConnection();
                              }
                              // Set only after the local store succeeded; it makes the status
                              // check below read the status with refresh off.
                              toCommit = true;
                           } finally {
                              this.enableRefreshDocForCache();
                           }
                           _AllVSDocumentInUS.put(svDocOIdAsString, _tmpSessionDocument);
                           currIVSDocumentInSession.addIVSDocument(bvDocOId, _tmpSessionDocument);
                           break;
                        default:
                           VaultTrace.println("ERROR: <VAULT_E_INVALIDSTATUS>: illegal document state.");
                           break;
                     }
                  }
               }
            }

      if (null != _tmpSessionDocument) {

         // Document mutability on request.
         if (true == bfDisableMutability) {
            // disableMutability takes no session OId, so the change is made on the document object
            // itself, which other user sessions may share through the process-wide session.
            VaultTrace.println("Disable document mutability for doc OId: " + svDocOIdAsString);
            _tmpSessionDocument.disableMutability();
         }

         if (_tmpSessionDocument.isMutable()) {
            VaultTrace.println("Document " + svDocOIdAsString + " is mutable");
         } else {
            VaultTrace.println("Document " + svDocOIdAsString + " is not mutable");
         }

         VaultTrace.println("Document status checking ...");
         int nvDocStatus = -1;
         try {
            // For a copy just stored from the cache the status is read with refresh off, which is
            // switched back on afterwards; other documents are read with the current setting.
            if ((true == toCommit) && (true == this.isRefreshDocForCacheEnabled())) {
               try {
                  this.disableRefreshDocForCache();
                  nvDocStatus = _tmpSessionDocument.getStatus(_OId);
               } finally {
                  this.enableRefreshDocForCache();
               }
            } else {
               nvDocStatus = _tmpSessionDocument.getStatus(_OId);
            }
         } catch (ENOVIVaultError vaultError) {
            // A failed status read is traced; outside a cache-server instance it is then ignored,
            // nvDocStatus stays -1 and the document is returned.
            VaultTrace.println("  ===========================================================");
            VaultTrace.println("  ERROR: VSDocument.getStatus failed!");
            VaultTrace.println("  ERROR: ENOVIVaultError: <" + vaultError.getMessage() + ">");
            VaultTrace.println("  -----------------------------------------------------------");
            vaultError.printStackTrace(VaultTrace._ps);
            VaultTrace.println("  ===========================================================");

            if (true == _isVaultCacheServer) {
               // On a cache-server instance any status failure counts as deleted (3), so the check
               // below throws VAULT_E_NOVAULTDOCUMENT_DELETED unless the purge branch throws
               // first.
               nvDocStatus = 3;
               if ((ENOVIVaultError.VAULT_E_NOVAULTDOC_FOUND == vaultError.getCode())
                     || (ENOVIVaultError.VAULT_E_NOVAULTDOCUMENT_FOUND == vaultError.getCode())
                     || (ENOVIVaultError.VAULT_E_NOVAULTDOCUMENT_DELETED == vaultError.getCode())) {
                  if (ENOVIVaultError.VAULT_E_NOVAULTDOCUMENT_DELETED != vaultError.getCode()) {
                     // The document is gone on the remote Vault Server: remove it from the cache.
                     ((VSDocument) _tmpSessionDocument)._nvStatus = 3;
                     if (ENOVIVaultError.VAULT_E_NOVAULTDOC_FOUND == vaultError.getCode()) {
                        VaultTrace.println("ERROR: <VAULT_E_NOVAULTDOC_FOUND>!!!");
                     }
                     if (ENOVIVaultError.VAULT_E_NOVAULTDOCUMENT_FOUND == vaultError.getCode()) {
                        VaultTrace.println("ERROR: <VAULT_E_NOVAULTDOCUMENT_FOUND>!!!");
                     }

                     // Purge of a document missing on the cached server: with refresh off and the
                     // prepared flag set for the duration, the document is prepared and committed
                     // as deleted for this OId, and its cache record is removed from the database
                     // and committed. It is then detached from this session and, if persistent,
                     // from the process-wide session. The finally block puts the flag back to
                     // false and refresh on, and VAULT_E_NOVAULTDOC_FOUND is thrown.
                     Vector deletedCachedDocs = new Vector();
                     deletedCachedDocs.addElement(new VSCacheDocData(_tmpSessionDocument.getOId(_OId), 0, null));
                     try {
                        this.disableRefreshDocForCache();
                        _tmpSessionDocument.prepare(_OId);
                        _IsPrepared = true;
                        _tmpSessionDocument.commit(_OId);
                        if (false == _tmpSessionDocument.isPersistent(_OId)) {
                           VaultTrace.println("  INFO: Vault Cache document not persistent");
                        }
                        _IVSDataSource.prepareDELETEDCachedDocs(deletedCachedDocs);
                        _IVSDataSource.commit();
                        while (true == _IVSDataSource.isDataSourceDBConnected()) {
                           VaultTrace.println("WARNING: DataSource connected to database.");
                           VaultTrace.println("  -->    Database connection release.");
                           _IVSDataSource.releaseDBConnection();
                        }
                        _tmpSessionDocument.removeUSFromColl(_OId);
                        _AllVSDocumentInUS.remove(VaultServices.seqToString(_tmpSessionDocument.getOId(_OId)));
                        if (true == _tmpSessionDocument.isPersistent(_OId)) {
                           VaultTrace.println("  Remove from the main session the deleted document: <"
                                             + VaultServices.seqToString(_tmpSessionDocument.getOId(_OId)) + ">.");
                           VSSession.m_IVSSession.removeIVSDocument(_tmpSessionDocument.getOId(_OId));
                        }
                     } finally {
                        _IsPrepared = false;
                        this.enableRefreshDocForCache();
                     }

                     VaultTrace.println("ERROR: <VAULT_E_NOVAULTDOC_FOUND>!!!");
                     throw new ENOVIVaultError("ERROR: <VAULT_E_NOVAULTDOC_FOUND>!!!", ENOVIVaultError.VAULT_E_NOVAULTDOC_FOUND);
                  }
                  // A VAULT_E_NOVAULTDOCUMENT_DELETED failure skips the purge; with nvDocStatus
                  // already 3 the check below reports the document as deleted.
                  VaultTrace.println("ERROR: <VAULT_E_NOVAULTDOCUMENT_DELETED>!!!");
               }
            }
         }

         // A deleted status ends the lookup with an error even when the document came from this
         // session's own tables, so no caller gets a deleted document back.
         if (3 == nvDocStatus) {
            VaultTrace.println("ERROR: <VAULT_E_NOVAULTDOCUMENT_DELETED>!!!");
            throw new ENOVIVaultError("ERROR: <VAULT_E_NOVAULTDOCUMENT_DELETED>!!!", ENOVIVaultError.VAULT_E_NOVAULTDOCUMENT_DELETED);
         }

         // A committed document is also made immutable when the session reports the MIME type
         // given here as not versionable.
         if ((4 == nvDocStatus) && _IVSSession.isMimeTypeNotVersionable(VSDocument._msvStart)) {
            VaultTrace.println("  Docs are not mutable");
            _tmpSessionDocument.disableMutability();
         }
      }

           // Never null: each path above either yields a document or throws.
           return _tmpSessionDocument;

      } finally {
            //Always  Leave method
           VaultTrace.endMethod("VSUserSession::getDocumentByOId");
           }

  }


   /**
    * Return document oids of the data source.
    *
    * No filter.
    */

   public java.util.Enumeration getDocumentOIds() throws ENOVIVaultError {
      return _IVSDataSource.getDocumentOIds();
   }

   /**
    * Return documents of the data source, filtered by the given criteria and the session alias name.
    *
    */
   public java.util.Enumeration getDocuments(int dataset, byte[] mimetype)
   throws ENOVIVaultError {
      VaultTrace.beginMethod("VSUserSession::getDocuments");

      try {
            // The session alias is added as a filter, null included.
            return _IVSDataSource.getDocuments(dataset, _svAliasName, mimetype);
      } finally {
            VaultTrace.endMethod("VSUserSession::getDocuments");
      }
   }


   /**
    * Return modified document oids after a given timestamp.
    *
    */
   public java.util.Enumeration getUpdatedDocs(VaultTimestamp timestamp) throws ENOVIVaultError {
      VaultTrace.beginMethod("VSUserSession::getUpdatedDocs(VaultTimestamp)");

         java.util.Enumeration       enumeration  = null; // An enumeration structure on selected document oid.

         try {

            enumeration =  _IVSDataSource.getUpdatedDocs(timestamp);

         return enumeration;

         } finally {
            VaultTrace.endMethod("VSUserSession::getUpdatedDocs(VaultTimestamp)");
         }

   }

   public java.util.Enumeration getUpdatedDocs(VaultTimestamp startDate, Vector Docoids)
   throws ENOVIVaultError {
      VaultTrace.beginMethod("VSUserSession::getUpdatedDocs(VaultTimestamp, Vector)");

      try {

            return _IVSDataSource.getUpdatedDocs(startDate, Docoids);

      } finally {
            //  Leave method
            VaultTrace.endMethod("VSUserSession::getUpdatedDocsTimestamp, Vector)");
      }
   }


   /**
    * Return deleted document oids after a given timestamp.
    *
    */
   public java.util.Enumeration getDeletedDocs(VaultTimestamp currServerTimeStamp)
   throws ENOVIVaultError {
      VaultTrace.beginMethod("VSUserSession::getDeletedDocs");

      try {
            return _IVSDataSource.getDeletedDocs(currServerTimeStamp);
      } finally {
            //  Leave method
            VaultTrace.endMethod("VSUserSession::getDeletedDocs");
      }
   }

   /**
    *
    * Add a document to the document collection of the current VSUserSession instance.
    * Status: 1 created, 2 updated, 3 deleted, 4 committed.
    *
    */
   public void addDocToUSColl(IVSDocument _IVSDocument, byte bvOId[], boolean fEnableFlag, boolean bfNewVaultFile, int vldCurrentState)
   throws ENOVIVaultError {
      // Always files the document in the all table. It also goes into a status table only when the
      // state is not 4 and the document's modifying user session is this one, compared as OId
      // strings. State 3 moves it: the document enters the deleted table and leaves the updated
      // table if persistent or the created table if not. An unknown state throws
      // VAULT_E_INVALIDSTATUS after the all-table entry has already been made.
      java.lang.String svUserSessionOId  = null;

      java.lang.String svDocOId  = null;

      svDocOId = com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices.seqToString(bvOId);
      svUserSessionOId = com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultServices.seqToString(_OId);

      VaultTrace.println("VSUserSession::addDocToUSColl: Document to add OId: <" + svDocOId + ">");

      //Insert the current document into all document collection.
      _AllVSDocumentInUS.put(svDocOId, _IVSDocument);

      //Insert doc into relative  document collection.
            VaultTrace.println("  Document status:");

         if (4 == vldCurrentState) {
                  VaultTrace.println("    <COMMITTED>: This document is committed.");
         } else {
               // A document being changed by another user session, or reporting no modifying
               // session, stays read-only here; equals returns false for a null argument.
               if (true == svUserSessionOId.equals(_IVSDocument.getModUSOId(_OId))) {

                  switch (vldCurrentState) {

                     case 1:

                        VaultTrace.println("    <CREATED>: This document is under creation.");
                        _createdVSDocumentInUS.put(svDocOId, _IVSDocument);
                        break;
                     case 2:
                        VaultTrace.println("    <UPDATED>: This document is under modification.");
                        _updatedVSDocumentInUS.put(svDocOId, _IVSDocument);
                        break;
                     case 3:
                        VaultTrace.println("    <DELETED>: This document is deleted.");
                        _deletedVSDocumentInUS.put(svDocOId, _IVSDocument);

                        if (true == _IVSDocument.isPersistent(_OId)) {
                           _updatedVSDocumentInUS.remove(svDocOId);
                        } else {
                           _createdVSDocumentInUS.remove(svDocOId);
                        }

                        break;
                     case 4:
                        VaultTrace.println("    <COMMITTED>: This document is committed.");
                        break;
                     default:
                        VaultTrace.println("    ERROR: illegal document state.");
                        throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDSTATUS>!!!", ENOVIVaultError.VAULT_E_INVALIDSTATUS);
                  }
               } else {
                  VaultTrace.println("    This document is modified by another User Session.");
               }
            }
      return;
   }

   /**
    *
    * Remove a document from document collection of the current VSUserSession instance.
    * Status: 1 created, 2 updated, 3 deleted, 4 committed.
    *
    */
   public void removeDocToUSColl(IVSDocument _IVSDocument,byte bvOId[],int vldCurrentState) throws ENOVIVaultError {
// Mirror of addDocToUSColl: the document always leaves the all table, and leaves the status table
// for its state only when this session is its modifier and the state is not 4. An unknown state
// throws VAULT_E_INVALIDSTATUS after the all-table removal.
VaultTrace.beginMethod("VSUserSession::removeDocToUSColl");

java.lang.String svUserSessionOId   = null;
java.lang.String svDocOId           = null;

try {

      svDocOId = VaultServices.seqToString(bvOId);
            svUserSessionOId  = VaultServices.seqToString(_OId);

            VaultTrace.println("  Document to remove from collection OId: <" + svDocOId + ">");

      //Remove all occurrence of the current document.
            _AllVSDocumentInUS.remove(svDocOId);

            VaultTrace.println("  Document status:");

            if (4 == vldCurrentState) {
                  VaultTrace.println("    <COMMITTED>: This document is committed.");
            } else {
               // Same ownership test as in addDocToUSColl; for a document changed by another user
               // session only the all-table removal happens.
               if (true == svUserSessionOId.equals(_IVSDocument.getModUSOId(_OId))) {

                  switch (vldCurrentState) {

                     case 1:

                        VaultTrace.println("    <CREATED>: This document was under creation.");
                        _createdVSDocumentInUS.remove(svDocOId);
                        break;
                     case 2:
                        VaultTrace.println("    <UPDATED>: This document was under modification.");
                        _updatedVSDocumentInUS.remove(svDocOId);
                        break;
                     // Only the deleted table is cleaned; addDocToUSColl already took the document
                     // out of the created or updated table when it was filed as deleted.
                     case 3:
                        VaultTrace.println("    <DELETED>: This document was deleted.");
                        _deletedVSDocumentInUS.remove(svDocOId);
                        break;
                     case 4:
                        VaultTrace.println("    <COMMITTED>: This document was committed.");
                        break;
                     default:
                        VaultTrace.println("    ERROR: illegal document state.");
                        throw new ENOVIVaultError("ERROR: <VAULT_E_INVALIDSTATUS>!!!", ENOVIVaultError.VAULT_E_INVALIDSTATUS);
                  }

               } else {
                  VaultTrace.println("    This document is modified by another User Session.");
               }
            }

      return;

}
   finally {
            //Always  Leave method
           VaultTrace.endMethod("VSUserSession::removeDocToUSColl");
           }

   }

   /**
    *                 Return Transaction Monitor Client connexion informations.
    *                 The returned string includes the local and remote port.
    *
    */
   public java.lang.String getTMInetAddressLocalRemotePort() throws ENOVIVaultError {
      VaultTrace.beginMethod("VSUserSession::getTMInetAddressLocalRemotePort");
      try {
            return _svInetAddressLocalRemotePort;
      } finally {
            //  Leave method
            VaultTrace.endMethod("VSUserSession::getTMInetAddressLocalRemotePort");
      }
   }

   /**
    *                 Return Transaction Monitor Client connexion informations.
    *                 The returned long includes the local port number.
    *
    */
   public long getTMLocalPort() throws ENOVIVaultError {
   VaultTrace.beginMethod("VSUserSession::getTMLocalPort");
   try {
            return _TranMasterCnxLocalPort;
   } finally {
            //  Leave method
            VaultTrace.endMethod("VSUserSession::getTMLocalPort");
      }
   }

   /**
    *                 Return Transaction Monitor Client connexion informations.
    *                 The returned long includes the remote port number.
    *
    */
   public long getTMRemotePort() throws ENOVIVaultError {
   VaultTrace.beginMethod("VSUserSession::getTMRemotePort");
   try {
            return _TranMasterCnxRemotePort;
   } finally {
            //  Leave method
            VaultTrace.endMethod("VSUserSession::getTMRemotePort");
      }
   }

   /**
    *                 Return and set the user session on the cached Vault Server.
    *                 Setting it marks this user session as used by a Vault cache server.
    *
    */
   public ENOVIVaultUserSession getCachedUserSession() throws ENOVIVaultError {
      return this._cachedENOVIVaultUserSession;
   }

   public void setCachedUserSession(ENOVIVaultUserSession cachedENOVIVaultUserSession) throws ENOVIVaultError {
      VaultTrace.beginMethod("VSUserSession::setCachedUserSession");
      try {
            // Passing null still marks the instance as a cache-server one, and nothing here clears
            // that mark again.
            this._cachedENOVIVaultUserSession = cachedENOVIVaultUserSession;
            this._isVaultCacheServer = true;
      } finally {
            //  Leave method
            VaultTrace.endMethod("VSUserSession::setCachedUserSession");
      }
   }

   /**
    * Returns true when this VSUserSession is used by a Vault Cache server.
    *
    */
   public boolean isVaultCacheServer() throws ENOVIVaultError {

      return this._isVaultCacheServer;
   }

   /**
    * The two following methods setManagedByDocCatcher, isManagedByDocCatcher allow to set up and identify
    * a VSUserSession managed by Document Catcher.
    */
    public void setManagedByDocCatcher(boolean fManaged) {
     this._isManagedByDocCatcher = fManaged;
    }

   public boolean isManagedByDocCatcher() {

      return this._isManagedByDocCatcher;
   }

   /**
    * The three following methods isRefreshDocForCacheEnabled, enableRefreshDocForCache &
    * disableRefreshDocForCache manage the access of a Vault cache server to the cached Vault Server.
    * When disabled, the Vault cache server works in stand-alone mode.
    *
    */
   public boolean isRefreshDocForCacheEnabled() throws ENOVIVaultError {
      // Off means stand-alone mode: the cache-server paths throw, or fail as not found in
      // getDocumentByOId, instead of contacting the cached vault server. Several methods switch it
      // off for a while and restore it. getDocumentByOId also switches it off, until it is
      // re-enabled, when the cached server is offline or has no master reference.
      return this._isRefreshDocForCacheEnabled;
   }

   public void enableRefreshDocForCache() throws ENOVIVaultError {
      VaultTrace.beginMethod("VSUserSession::enableRefreshDocForCache");

      try {
            this._isRefreshDocForCacheEnabled = true;
      } finally {
            //  Leave method
            VaultTrace.endMethod("VSUserSession::enableRefreshDocForCache");
      }
   }

   public void disableRefreshDocForCache() throws ENOVIVaultError {
      VaultTrace.beginMethod("VSUserSession::disableRefreshDocForCache");
      try {
            this._isRefreshDocForCacheEnabled = false;
      } finally {
            //  Leave method
            VaultTrace.endMethod("VSUserSession::disableRefreshDocForCache");
      }
   }

   //Current timestamp.
   public com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp getCurrentTimestamp() throws ENOVIVaultError {

      com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp VaultTimestamp = null;
      // Wall-clock time in milliseconds since the epoch, taken when called.
      VaultTimestamp = new com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTimestamp(System.currentTimeMillis());

      return VaultTimestamp;
   }

   /**
    * Reference count of this user session:
    *   - addRef increases it.
    *   - release decreases it.
    *
    */
   public void addRef() throws ENOVIVaultError {
      VaultTrace.beginMethod("VSUserSession::addRef()");

      java.lang.String userSessionOIdAsString = null;

      try {
            // Only the counter changes and is traced; release decrements it the same way, with no
            // bound checked at either end.
            _refCount++;

            userSessionOIdAsString = VaultServices.seqToString(_OId);
            VaultTrace.println("  INFO: Vault User Session OId: <"
                              + userSessionOIdAsString + ">");

            VaultTrace.println("  INFO: new reference count   : <" + _refCount + ">");

      } finally {
            //  Leave method
            VaultTrace.endMethod("VSUserSession::addRef()");
      }
   }

   public void release() throws ENOVIVaultError {
      VaultTrace.beginMethod("VSUserSession::release()");

      java.lang.String userSessionOIdAsString = null;
      try {
            _refCount--;

            userSessionOIdAsString = VaultServices.seqToString(_OId);
            VaultTrace.println("  INFO: Vault User Session OId: <"
                               + userSessionOIdAsString + ">");

            VaultTrace.println("  INFO: new reference count   : <" + _refCount + ">");
      } finally {
            //  Leave method
            VaultTrace.endMethod("VSUserSession::release()");
      }
   }

   public int getRefCount() throws ENOVIVaultError {
      VaultTrace.beginMethod("VSUserSession::getRefCount()");

      java.lang.String userSessionOIdAsString = null;
      try {
            userSessionOIdAsString = VaultServices.seqToString(_OId);
            VaultTrace.println("  INFO: Vault User Session OId: <"
                              + userSessionOIdAsString + ">");

            VaultTrace.println("  INFO: reference count       : <" + _refCount + ">");
            return _refCount;
      } finally {
            //  Leave method
            VaultTrace.endMethod("VSUserSession::getRefCount()");
      }
   }

   /**
    * The return user session alias name, null if none.
    *
    */
   public java.lang.String getAliasName() throws ENOVIVaultError {
      return _svAliasName;
   }

   /**
    * On a Vault cache server, returns for each given document whether its cached
    * content is up to date with the cached Vault Server (state 4: refreshed, 3: not refreshed).
    * Returns null otherwise.
    *
    */
   public Vector getDocsCacheInfo( Vector docsOids) throws ENOVIVaultError {
      // Returns null unless docsOids is non-null, the instance is a cache-server one and the
      // cached user session returns attributes. Attributes for all OIds come in one call to the
      // cached user session, cast to VaultUserSession. Each entry's document is then looked up
      // here, which may fetch, file or purge it, and its content is compared with the attributes,
      // giving one VaultCacheInfo per entry in list order. A lookup failure, such as a deleted
      // document, makes the whole call throw.
      VaultTrace.beginMethod("VSUserSession::getDocsCacheInfo");
      Vector   VaultCacheInfos = null;

      Vector vectMandAttr = null;
      ENOVIDocMandAttHolder vldMandAttrHolder = null;

      int nvNumberOfMandAtt = 0;

      byte[] bvDocOId = null;
      int nvIter = 0;

      IVSDocument _IVSDocument = null;
      boolean         isDocContentUpToDate = false;

      try {
            if (null == docsOids) {
            } else if (true != this._isVaultCacheServer) {
            } else {

            // The loop runs docsOids.size() times over the returned list, so the cached user
            // session must return at least one holder per requested OId.
            nvNumberOfMandAtt = docsOids.size();

            vectMandAttr = ((VaultUserSession) _cachedENOVIVaultUserSession).getMandAttrs(docsOids);

            if (null == vectMandAttr) {
            } else {

            VaultCacheInfos = new Vector();
            for (nvIter = 0; nvIter < nvNumberOfMandAtt; nvIter++) {

               vldMandAttrHolder = null;
               vldMandAttrHolder = (ENOVIDocMandAttHolder) vectMandAttr.elementAt(nvIter);

               bvDocOId = vldMandAttrHolder._bvOId;

               //is document on a synchronisation status with the cache?
               _IVSDocument         = this.getDocumentByOId(bvDocOId, false);
               isDocContentUpToDate = ((VSDocument) _IVSDocument).isDocContentUpToDate(getOId(), vldMandAttrHolder);

               VaultCacheInfo VaultCacheInfo = new VaultCacheInfo();

               VaultCacheInfo._DocId = bvDocOId;

               // Example: content matching the cached attributes yields state 4, anything else 3.
               if (true == isDocContentUpToDate) {
                  VaultCacheInfo._DocState = 4;
                  VaultTrace.println("  INFO: document state: <REFRESHED>");
               } else {
                  VaultCacheInfo._DocState = 3;
                  VaultTrace.println("  INFO: document state: <NOTREFRESHED>");
               }

               VaultCacheInfos.addElement(VaultCacheInfo);

            }
            }
            }

            return VaultCacheInfos;

      } finally {
            VaultTrace.endMethod("VSUserSession::getDocsCacheInfo");
      }
   }


   /**
    * The two following methods freeze and unfreeze document images of a document
    * through the data source. The transaction must be prepared.
    *
    */
   public void frozeDocImg( byte[] docOId, Vector docImgsOids) throws ENOVIVaultError {
      VaultTrace.beginMethod("VSUserSession::frozeDocImg");

      int nvNumberOfDocImg = 0;

      try {

            // Requires a prepared transaction; a null or empty list is accepted and does nothing.
            if (true != _IsPrepared) {
            VaultTrace.println("  ERROR: <VAULT_E_TRANSNOTPREPARED> try to commit a not prepared transaction!!!");
            throw new ENOVIVaultError("ERROR: <VAULT_E_TRANSNOTPREPARED>!!!", ENOVIVaultError.VAULT_E_TRANSNOTPREPARED);
            } else if (null == docImgsOids) {
            } else {

            nvNumberOfDocImg = docImgsOids.size();
            if (0 < nvNumberOfDocImg) {

            _IVSDataSource.frozeDocImg(docOId, docImgsOids);

            }
            }

      } finally {

      //  Leave method
            VaultTrace.endMethod("VSUserSession::frozeDocImg");
      }
   }

   public void unfrozeDocImg( byte[] docOId, Vector docImgsOids) throws ENOVIVaultError {
      VaultTrace.beginMethod("VSUserSession::unfrozeDocImg");

      try {
            // Also requires a prepared transaction, but the list goes to the data source
            // unchecked, null or empty.
            if (true != _IsPrepared) {
            VaultTrace.println("  ERROR: <VAULT_E_TRANSNOTPREPARED>!!!");
            throw new ENOVIVaultError("ERROR: <VAULT_E_TRANSNOTPREPARED>!!!", ENOVIVaultError.VAULT_E_TRANSNOTPREPARED);
            } else {

            _IVSDataSource.unfrozeDocImg(docOId, docImgsOids);

            }

      } finally {
            //  Leave method
            VaultTrace.endMethod("VSUserSession::unfrozeDocImg");
      }
   }

   /**
    * Ends the vault session kept from commit's cache loop; null, when the loop obtained no
    * session, is ignored, and any error is traced only so ending never fails the commit.
    */
   private void endCacheVaultSession(ENOVIVaultSession vaultSession) {
      if (null == vaultSession) {
         return;
      }
      try {
         ENOVIVaultSessionFactory.endVaultSession(vaultSession, false);
      } catch (Throwable th) {
         VaultTrace.println("ERROR: VSUserSession::endCacheVaultSession: ENOVIVaultSessionFactory.endVaultSession" + th.getMessage());
      }
   }

   /**
    * Registers a cache server under the key from getHKey, null being ignored; registered servers
    * are contacted by prepare, unPrepare, commit and abort when withCache is true.
    */
   public void addCacheSrv(VSServerRef iVSServerRef) {
      if (null == iVSServerRef) {
      } else {
            _CacheServer.put(iVSServerRef.getHKey(), iVSServerRef);
      }

      return;
   }

   /**
    * Removes by the same key, so any server object with an equal key removes the entry; null is
    * ignored.
    */
   public void removeCacheSrv(VSServerRef iVSServerRef)  {
      if (null == iVSServerRef) {
      } else {
            _CacheServer.remove(iVSServerRef.getHKey());
      }

      return;
   }

   /**
    * The transaction methods walk this same enumeration of registered servers when contacting
    * cache servers.
    */
   public Enumeration getCacheSrvEnum() {
      return (_CacheServer.elements());
   }
}
