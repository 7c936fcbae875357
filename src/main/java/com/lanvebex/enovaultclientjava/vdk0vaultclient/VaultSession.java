/*
 * Keeps one client-side vault session: an OId, a transaction-master flag with the marker, host and
 * port that locate the master, and a Hashtable of user sessions keyed by context OId string plus
 * alias name. Every getUserSession overload ends in one lookup that reuses a stored user session
 * or builds one through internalCreateUserSession, which opens read and write connections, has the
 * server create the session and stores it. Binding, prepare, commit, unPrepare, abort and close
 * walk that table, either whole or filtered by the caller's context OId. Many operations refuse
 * non-master sessions, and static VaultProperties loaded by initProperty supply locators and
 * flags.
 */
package com.lanvebex.enovaultclientjava.vdk0vaultclient;

import com.lanvebex.enovaultclientjava.jnivault.OID;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerTokenProvider;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * An instance acts in one of two roles. As the transaction master it generates user session OIds
 * itself and is the only role allowed to prepare, commit, unPrepare, abort or bind with an
 * explicit context OId. As a client it obtains each user session OId from the master through a
 * VCTMCallClientImpl. Both roles share the same user session table and the same static properties.
 */
public class VaultSession implements ENOVIVaultSession
{

  // HashTable collection of Vault User Session
  protected Hashtable _VaultUSColl = null;

  // Session name
  protected String          _SessionName                    = null;
  /**
   * Selects the role. True means this session makes user session OIds locally and passes the
   * master checks in prepare, commit, abort, unPrepare, shutdown and reloadProperties. False means
   * internalCreateUserSession asks the master for each OId, and close and closeProxy disconnect
   * from the master.
   */
  protected boolean         _TransactionMaster              = false;
  /**
   * Together with the host name and listen port, this locates the master that a non-master
   * connects to in internalCreateUserSession when no ServerTokenProvider is given. All three
   * values are also sent to the server with every createVSUserSession call, whatever the role.
   */
  protected String          _TransactionMasterServerMarker  = null;
  protected String          _TransactionMasterHostName      = null;
  /**
   * The listen port keeps 1570 until the five-argument constructor or
   * setTransactionMasterListenPort replaces it. Unlike the marker and host, close and closeProxy
   * do not reset it.
   */
  protected int             _TransactionMasterListenPort    = 1570;
  /**
   * Session identifier. It is created in the constructors, sent to the master with each
   * getUserSession request, and sent to the server by shutdown and reloadProperties. close and
   * closeProxy set it to null.
   */
  protected byte[]          _OId                            = null;
  /**
   * Within this class the flag is only stored by setIsContextOIdFlag and returned by
   * IsContextOIdFlag; none of the session logic here reads it.
   */
  protected boolean         _IsContextOIdON                 = false;
  /**
   * VCTMCallClientImpl member
   */
  public VCTMCallClientImpl _VCTMCallClientImpl             = null;


  /**
   * static VaultProperties
   */
  public static VaultProperties _Properties = null;


  /**
   * Constructors
   */
  public VaultSession()
  {
    // Builds a session with no name, no master address, no master client and a null user session
    // table; only the OId is set. The table is created later, when the first getUserSession call
    // finds it null and goes through internalCreateUserSession. The role stays false, meaning
    // non-master, unless setIsTransactionMaster changes it.
    VaultTrace.beginMethod("VaultSession::VaultSession");
    try
    {
      // The browser flag is a static field of the factory, so every session in the process uses
      // the same OId source. Outside a browser, a new 16-byte array is handed to OID.getOID;
      // inside one, VAULTUUID.getOId supplies the array.
      if (false ==ENOVIVaultSessionFactory._isInBrowser )
      {
        VaultTrace.println("  INFO: not running in a browser.");
        _OId = new byte[16];
        OID.getOID(_OId);
      }
      else
      {
        VaultTrace.println("  INFO: running in a browser.");
        _OId = VAULTUUID.getOId();
      }
      VaultTrace.println("  Session OID: <"+VaultServices.seqToString(_OId)+">");

    }
    finally
    {
      // endMethod sits in finally so the trace nesting stays balanced even when OId creation
      // throws. Every method here that logs entry follows the same pattern.
      VaultTrace.endMethod("VaultSession::VaultSession");
    }
  }
  
 
  public VaultSession(String sessionName, String serverMarker, String hostName,
      int listenPort, boolean isTransactionMaster)
  {
    // Stores the role and master address, creates the OId the same way as the no-argument
    // constructor, then prepares the two things later calls rely on. A non-master gets a
    // VCTMCallClientImpl, because internalCreateUserSession asks it for user session OIds. An
    // empty user session table is also created, so the iteration methods can run before any user
    // session exists.
    VaultTrace.beginMethod("VaultSession::VaultSession(String, String, String, int, boolean)");
    try
    {

      _SessionName = sessionName;
      _TransactionMaster = isTransactionMaster;
      _TransactionMasterServerMarker = serverMarker;
      _TransactionMasterHostName     = hostName;
      _TransactionMasterListenPort   = listenPort;

      // Init OId
      if (false ==ENOVIVaultSessionFactory._isInBrowser )
      {
        VaultTrace.println("  INFO: not running in a browser.");
        _OId = new byte[16];
        OID.getOID(_OId);
      }
      else
      {
        VaultTrace.println("  INFO: running in a browser.");
        _OId = VAULTUUID.getOId();
      }
      // The OId is logged through seqToString, the same conversion that the context filters use to
      // compare byte arrays as strings.
      VaultTrace.println("  Vault Session OID: <"+VaultServices.seqToString(_OId)+">");
      
      //Initialize the VCTMCallClientImpl pointer in case of Vault client session!!!
      if(true != isTransactionMaster )
        _VCTMCallClientImpl = new VCTMCallClientImpl();

      // HashTable of vault user session
      if (_VaultUSColl == null)
        _VaultUSColl = new Hashtable();

    }
    finally
    {
      VaultTrace.endMethod("VaultSession::VaultSession(String, String, String, int, boolean)");
    }
  }


  /**
   * closeProxy all Vault user sessions
   */
  public void closeProxy(ServerTokenProvider iIServerTokenProvider) throws ENOVIVaultError
  {
    // Resolves the caller's context OId with VaultServices.getCATCtxtOId and passes it to
    // closeProxy(byte[]). An error from either step propagates to the caller unchanged.
    VaultTrace.beginMethod("VaultSession::closeProxy(ServerTokenProvider)");
    byte[] pCATCtxtOId = null;
    try
    {
      pCATCtxtOId = VaultServices.getCATCtxtOId(iIServerTokenProvider);
      closeProxy(pCATCtxtOId);
    }
    finally
    {
      VaultTrace.endMethod("VaultSession::closeProxy(ServerTokenProvider)");
    }
  }

  /**
   * closeProxy all Vault user sessions
   */
  public void closeProxy(byte[] CATCtxtOId) throws ENOVIVaultError
  {
    // Ends, with end(), each user session whose context OId string equals the given one. No master
    // check is made, no server call is issued, and matching entries stay in the table. The
    // comparison is on seqToString results, so two different arrays with the same bytes match. The
    // first ENOVIVaultError is logged and rethrown, and sessions enumerated after it are left as
    // they were.
    VaultTrace.beginMethod("VaultSession::closeProxy(CATCtxtOId)");
    VaultUserSession vaultUserSession = null;
    String          contextOId = null;

    Enumeration usersColl = null;


    try
    {

      // The given context is converted once before the loop, so each entry costs only one
      // seqToString on its own context OId.
      contextOId = VaultServices.seqToString(CATCtxtOId);
      VaultTrace.println("  INFO: CATlet context OId: <"+contextOId+">");

      usersColl = _VaultUSColl.elements();
      // Detect end of session list
      while (usersColl.hasMoreElements())
      {
        vaultUserSession = (VaultUserSession) usersColl.nextElement();
        try
        {
          // Test if session should be closed.
          if(true == contextOId.equals(VaultServices.seqToString(vaultUserSession.getCATCtxtOId())))
          {
            // Close RMI session
            vaultUserSession.end();
          }
        }
        catch (ENOVIVaultError vaultError)
        {
          VaultTrace.println("ERROR: ENOVIVaultError: <closeProxy failed>: <"+vaultError.getMessage()+">");
          throw vaultError;
        }
      }
    }
    finally
    {
      VaultTrace.endMethod("VaultSession::closeProxy(CATCtxtOId)");
    }
  }

  /**
   * closeProxy all Vault user sessions
   */
  public void closeProxy() throws ENOVIVaultError
  {
    // Tears the whole session down without server calls. Every user session is ended, the table is
    // emptied and set to null, and the master marker, host and OId are cleared. A non-master also
    // disconnects from the master and drops its client. Afterwards the lookup path can build a new
    // table, but the methods that iterate the table need a user session to be created first.
    VaultTrace.beginMethod("VaultSession::closeProxy");
    VaultUserSession vaultUserSession = null;
    Enumeration usersColl = null;

    try
    {
      VaultTrace.println("  INFO: Vault Session OID: <"+VaultServices.seqToString(_OId)+">");

      usersColl = _VaultUSColl.elements();
      if (null != usersColl)
      {
        // Detect end of session list
        while (usersColl.hasMoreElements())
        {
          vaultUserSession = (VaultUserSession) usersColl.nextElement();
          vaultUserSession.end();
        }
      }
      // detruire la Hashtable des Vault User Session !
      _VaultUSColl.clear();
      // The table is cleared before the reference is dropped, so the VaultUserSession objects are
      // released from it even if the table object is still referenced elsewhere.
      _VaultUSColl = null;

      // The listen port and the role are kept, so setting a new marker and host is enough to
      // reconnect with the same port.
      _TransactionMasterServerMarker = null;
      _TransactionMasterHostName     = null;
      _OId = null;

      // Disconnect client from transaction master if client is not on même synchro transaction!!!
      if(true != _TransactionMaster)
      {
        // Only a non-master is disconnected here; on a master any _VCTMCallClientImpl that was set
        // is neither disconnected nor cleared.
        if ( null != _VCTMCallClientImpl )
        {
          _VCTMCallClientImpl.disconnect();
          _VCTMCallClientImpl = null;
        }
      }
    }
    finally
    {
      VaultTrace.endMethod("VaultSession::closeProxy");
    }
  }

  /**
   * close all Vault user sessions
   */
  public void close(ServerTokenProvider iIServerTokenProvider) throws ENOVIVaultError
  {
    // Resolves the caller's context OId with VaultServices.getCATCtxtOId and closes only that
    // context's user sessions through close(byte[]).
    VaultTrace.beginMethod("VaultSession::close(ServerTokenProvider)");
    byte[] pCATCtxtOId = null;
    try
    {
      pCATCtxtOId = VaultServices.getCATCtxtOId(iIServerTokenProvider);
      close(pCATCtxtOId);
    }
    finally
    {
      VaultTrace.endMethod("VaultSession::close(ServerTokenProvider)");
    }
  }

  /**
   * close all Vault user sessions
   */
  public void close(byte[] CATCtxtOId) throws ENOVIVaultError
  {
    // Master-only: a non-master gets VAULT_E_NOTRANSACTION before anything is touched. For each
    // user session of the given context it calls removeUserSession, which deletes the entry from
    // the table, asks the server for a definitive removal and ends the session. Entries of other
    // contexts remain, and the session keeps its OId and master address, unlike close().
    VaultTrace.beginMethod("VaultSession::close(CATCtxtOId)");
    VaultUserSession vaultUserSession = null;
    String          contextOId = null;

    Enumeration usersColl = null;


    try
    {
      if ( false == _TransactionMaster )
      {
        VaultTrace.println("ERROR: close: Transaction is not MASTER!!!");
        throw new ENOVIVaultError("Transaction is not MASTER",ENOVIVaultError.VAULT_E_NOTRANSACTION);
      }

      contextOId = VaultServices.seqToString(CATCtxtOId);
      VaultTrace.println("  INFO: CATlet context OId: <"+contextOId+">");

      // removeUserSession edits the same table during this loop. Enumerations from
      // Hashtable.elements() are not fail-fast, so these removals do not raise
      // ConcurrentModificationException.
      usersColl = _VaultUSColl.elements();
      // Detect end of session list
      while (usersColl.hasMoreElements())
      {
        vaultUserSession = (VaultUserSession) usersColl.nextElement();
        try
        {
          // Test if session should be closed.
          if(true == contextOId.equals(VaultServices.seqToString(vaultUserSession.getCATCtxtOId())))
          {
            // Close RMI session
            removeUserSession(vaultUserSession);
          }
        }
        catch (ENOVIVaultError vaultError)
        {
          VaultTrace.println("ERROR: ENOVIVaultError: <close failed>: <"+vaultError.getMessage()+">");
          throw vaultError;
        }
      }
    }
    finally
    {
      VaultTrace.endMethod("VaultSession::close(CATCtxtOId)");
    }
  }

  /**
   * close all Vault user sessions
   */
  public void close() throws ENOVIVaultError
  {
    // Equivalent to close(true): every user session is removed with a server call and a definitive
    // flag whenever this session is the master.
    close(true);
  }

  /**
   * close all Vault user sessions
   */
  public void close(boolean callServer) throws ENOVIVaultError
  {
    // Removes every user session, passing callServer both as the server-call switch and as the
    // definitive flag, so close(false) only drops and ends sessions locally. There is no master
    // check here; removeUserSession contacts the server only on a master. It then discards the
    // table, clears the marker, host and OId, and disconnects a non-master from the master.
    VaultTrace.beginMethod("VaultSession::close");
    VaultUserSession vaultUserSession = null;
    Enumeration usersColl = null;

    try
    {
      VaultTrace.println("  INFO: Vault Session OID: <"+VaultServices.seqToString(_OId)+">");

      usersColl = _VaultUSColl.elements();
      if (null != usersColl)
      {
        // Detect end of session list
        while (usersColl.hasMoreElements())
        {
          vaultUserSession = (VaultUserSession) usersColl.nextElement();
          // With true, a master asks the server to remove each session definitively before ending
          // it; with false, neither the call nor the definitive flag applies.
          removeUserSession(vaultUserSession, callServer, callServer);
        }
      }
      // detruire la Hashtable des Vault User Session !
      _VaultUSColl.clear();
      _VaultUSColl = null;

      _TransactionMasterServerMarker = null;
      _TransactionMasterHostName     = null;
      _OId = null;

      // Disconnect client from transaction master if client is not on même synchro transaction!!!
      if(true != _TransactionMaster)
      {
        if ( null != _VCTMCallClientImpl )
        {
          _VCTMCallClientImpl.disconnect();
          _VCTMCallClientImpl = null;
        }
      }
    }
    finally
    {
      VaultTrace.endMethod("VaultSession::close");
    }
  }

  /**
   * Remove a VaultUserSession!
   */
  public void removeUserSessionProxy(ENOVIVaultUserSession iVaultUserSession) throws ENOVIVaultError
  {
    // Local-only removal: the entry leaves the table and the session is ended, with no server call
    // even on a master.
    VaultTrace.beginMethod("VaultSession::removeUserSessionProxy");
    try
  {
      removeUserSession(iVaultUserSession, false, false);
    }
    finally
    {
      VaultTrace.endMethod("VaultSession::removeUserSessionProxy");
    }
  }

  /**
   * Remove a VaultUserSession!
   */
  public void removeUserSession(ENOVIVaultUserSession iVaultUserSession) throws ENOVIVaultError
  {
    // Full removal: on a master the server is asked to remove the session definitively before it
    // is ended; on a non-master the result is the same as removeUserSessionProxy.
    VaultTrace.beginMethod("VaultSession::removeUserSession");
    try
    {
      removeUserSession(iVaultUserSession, true, true);
    }
    finally
    {
      VaultTrace.endMethod("VaultSession::removeUserSession");
    }
  }


  /**
   * Remove a VaultUserSession!
   */
  public void removeUserSession(ENOVIVaultUserSession iVaultUserSession, boolean callServer, boolean isDefinitive) throws ENOVIVaultError
  {
    // The entry is removed from the table by name first. Only when this is the master and
    // callServer is true does the method build a factory over the session's own connections and
    // ask the server to remove it, passing isDefinitive. It ends the session last. A null argument
    // gives VAULT_E_INVALIDMETHODUSE. If the server call throws, the table entry is already gone
    // and end() is not reached.
    VaultTrace.beginMethod("VaultSession::removeUserSession implementation");

    VaultUserSession vaultUserSession = null;

    try
    {
      // Casting null succeeds, so the null test after the cast still catches a missing argument;
      // an object of another ENOVIVaultUserSession type raises ClassCastException here.
      vaultUserSession = (VaultUserSession) iVaultUserSession;
      if (null == vaultUserSession)
      {
        VaultTrace.println("ERROR: VaultSession::removeUserSession: User Session parameter is null: <VAULT_E_INVALIDMETHODUSE>!!!");
        throw new ENOVIVaultError("ERROR: VaultSession::removeUserSession: User Session parameter is null: <VAULT_E_INVALIDMETHODUSE>!!!",ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
      }
      
      VaultTrace.println("  Vault Alias Name           : <"+vaultUserSession._VaultAliasName+">");
      VaultTrace.println("  User Session to remove OId : <"+VaultServices.seqToString(vaultUserSession.getOId())+">");
      VaultTrace.println("  User Session to remove name: <"+vaultUserSession.getName()+">");

      // Remove le User Session de la Hashtable de VaultUserSessions!
      _VaultUSColl.remove(vaultUserSession.getName());      

      if ( true == _TransactionMaster )
      {
        VaultTrace.println("  INFO: Transaction master Vault client.");
        // Remove session in Vault server.
        if ( true == callServer )
        {
          VaultTrace.println("  INFO: server call enabled.");
          // Recupere le proxy sur le User Session
          VSUserSessionFactoryRMI vaultUsF = null;
          VSUserSessionFactoryRMI vaultUsFW = null;

          VaultClientComImpl criticalComImplRead  = null;
          VaultClientComImpl criticalComImplWrite = null;
          VaultClientComImpl vaultClientComImplRead  = null;
          VaultClientComImpl vaultClientComImplWrite = null;

          criticalComImplRead  = vaultUserSession._ReadRMI.getVaultClientCritComImpl();
          criticalComImplWrite = vaultUserSession._WriteRMI.getVaultClientCritComImpl();

          vaultClientComImplRead  = vaultUserSession._ReadRMI.getVaultClientComImpl();
          vaultClientComImplWrite = vaultUserSession._WriteRMI.getVaultClientComImpl();


          // The factories follow the rule used in internalCreateUserSession: a separate write
          // factory is made only when the write connection is a different object from the read
          // one. Only the write factory, vaultUsFW, sends the removal.
          vaultUsF  = new VSUserSessionFactoryRMI(vaultClientComImplRead, criticalComImplRead);
          if(vaultClientComImplWrite == vaultClientComImplRead)
            vaultUsFW  = vaultUsF;
          else
            vaultUsFW  = new VSUserSessionFactoryRMI(vaultClientComImplWrite,criticalComImplWrite);

          // _IsInRestoreWriteCnx is forced to true for the server call and restored to its saved
          // value in finally, so an exception from removeVSUserSession cannot leave it changed.
          boolean safeFlag  = vaultUserSession._IsInRestoreWriteCnx;
          try
          {
            vaultUserSession._IsInRestoreWriteCnx = true;
            vaultUsFW.removeVSUserSession(vaultUserSession.getOId(), vaultUserSession._VaultAliasName, vaultUserSession._ContextOId, isDefinitive);
          }
          finally
          {
            vaultUserSession._IsInRestoreWriteCnx = safeFlag;
          }
        }
        else
          VaultTrace.println("  INFO: server call disabled.");
      }
      else
        VaultTrace.println("  INFO: NOT Transaction master Vault client.");

      // End the Vault User Session
      vaultUserSession.end();
    }
    finally
    {
      VaultTrace.endMethod("VaultSession::removeUserSession implementation");
    }      
  }


  /**
   * Retourne le VaultCallClient TCP/IP.
   *
   */
  public VCTMCallClientImpl getVCTMCallClientImpl()
  {
      VaultTrace.beginMethod("VaultSession::getVCTMCallClientImpl()");
      try
      {
          return _VCTMCallClientImpl;
      }
      finally
      {
          VaultTrace.endMethod("VaultSession::getVCTMCallClientImpl()");
      }
  }


  /**
   * Donne les information serveurs pour l'alias
   * @param iVaultAliasName in : the vault alias name
   */
  public VaultLocator getVaultLocator(String iVaultAliasName)
  {
    // Builds a new VaultLocator for the alias from the static properties on each call; nothing is
    // cached between calls. initProperty is the only method in this class that loads _Properties,
    // so it has to run before locators are built from the properties.
    VaultTrace.beginMethod("VaultSession::getVaultLocator(String)");
    try
    {
      VaultLocator l = new VaultLocator();
      l.init(iVaultAliasName, _Properties);
      return l;
    }
    finally
    {
      VaultTrace.endMethod("VaultSession::getVaultLocator(String)");
    }
  }

  /**
   * Session OId
   * @return OId
   */
  public byte[] getOId() throws ENOVIVaultError
  {
    // Returns the stored array itself, not a copy, so a caller who writes into it changes the OId
    // later sent to the master and the server.
    return _OId;
  }

  /**
   * Set Session Oid
   */
  public void setOId(byte[] sessionOId)
  {
    // Replaces the identifier used by later master requests, shutdown and reloadProperties. The
    // array is stored by reference, and user sessions created earlier are not affected.
    VaultTrace.beginMethod("VaultSession::setOId(byte[])");

    try
    {
      _OId = sessionOId;
    }
    finally
    {
      VaultTrace.endMethod("VaultSession::setOId(byte[])");
    }
  }

  /**
   * Verifie si la session VPM est la Transaction Master
   *
   */
  public boolean getIsTransactionMaster()
  {
    return _TransactionMaster;
  }

  /**
   * Changing the role after construction neither creates nor drops _VCTMCallClientImpl. A session
   * switched to non-master therefore needs that client to exist before it creates user sessions,
   * because internalCreateUserSession calls connect on it.
   */
  protected void setIsTransactionMaster(boolean isTransactionMaster)
  {
    VaultTrace.beginMethod("VaultSession::setIsTransactionMaster(boolean)");

    try
    {
      _TransactionMaster = isTransactionMaster;
    }
    finally
    {
      VaultTrace.endMethod("VaultSession::setIsTransactionMaster(boolean)");
    }
  }

  /**
   * Retourne le marqueur du serveur associé à la transaction Master
   *
   */
  public String getTransactionMasterServerMarker()
  {
    return _TransactionMasterServerMarker;
  }

  /**
   * Sets the Vault Server Marker pour la Transaction Master!
   *
   */
  public void setTransactionMasterServerMarker(String transactionMasterServerMarker)
  {
    // The marker is read each time a user session is created, both for a non-master's connect and
    // for createVSUserSession, so the change affects only sessions created afterwards.
    VaultTrace.beginMethod("VaultSession::setTransactionMasterServerMarker(String)");

    try
    {
      _TransactionMasterServerMarker = transactionMasterServerMarker;
    }
    finally
    {
      VaultTrace.endMethod("VaultSession::setTransactionMasterServerMarker(String)");
    }
  }

  /**
   * Retourne le nom de la machine associée à la transaction Master
   *
   */
  public String getTransactionMasterHostName()
  {
    return _TransactionMasterHostName;
  }

  /**
   * Sets the Host Name pour la Transaction Master!
   *
   */
  public void setTransactionMasterHostName(String transactionMasterHostName)
  {
    // Like the marker, the host name is read at each user session creation, so sessions that
    // already exist keep the address used when they were made.
    VaultTrace.beginMethod("VaultSession::setTransactionMasterHostName(String)");

    try
    {
      _TransactionMasterHostName = transactionMasterHostName;
    }
    finally
    {
      VaultTrace.endMethod("VaultSession::setTransactionMasterHostName(String)");
    }
  }

  /**
   * Retourne le port d'écoute de la transaction Master
   *
   */
  public int getTransactionMasterListenPort()
  {
    return _TransactionMasterListenPort;
  }

  /**
   * Sets the listen port pour la Transaction Master!
   *
   */
  public void setTransactionMasterListenPort(int transactionMasterListenPort)
  {
    // This setter has no try/finally. Trace begin and end stay paired here only because a plain
    // int assignment cannot throw.
    VaultTrace.beginMethod("VaultSession::setTransactionMasterListenPort(int)");
    _TransactionMasterListenPort = transactionMasterListenPort;
    VaultTrace.endMethod("VaultSession::setTransactionMasterListenPort(int)");
  }


  /**
   * Recupere le document associé à l'URL
   *
   */
  public ENOVIVaultDocument bindDocument(byte[] imDocUrl, ServerTokenProvider iIServerTokenProvider)  throws ENOVIVaultError
  {
    // Derives the context OId from the provider and binds with both, so the user session is looked
    // up or created under that context and the provider is available for the master connection. No
    // master check is made on this path.
    VaultTrace.beginMethod("VaultSession::bindDocument(ServerTokenProvider)");
    
    byte[] pContextOId = null;
    Object vaultDoc = null;

    try
    {
    pContextOId = VaultServices.getCATCtxtOId(iIServerTokenProvider);
      
      vaultDoc = bindDocument(imDocUrl, iIServerTokenProvider, pContextOId);

    }
    finally
    {
      VaultTrace.endMethod("VaultSession::bindDocument(ServerTokenProvider)");
    }

    return (ENOVIVaultDocument) vaultDoc;
  }

 
  /**
   * Recupere le document associé à l'URL
   *
   */
  public ENOVIVaultDocument bindDocument(byte[] imDocUrl, byte[] pContextOId)  throws ENOVIVaultError
  {
    // Master-only entry for callers that already hold a context OId. A non-master gets
    // VAULT_E_NOTRANSACTION and a zero-length array gets VAULT_E_INVALIDMETHODUSE; the binding
    // then runs with a null provider, so a user session created here has no provider.
    VaultTrace.beginMethod("VaultSession::bindDocument(CATCtxtOId)");
    
    Object vaultDoc = null;
    ServerTokenProvider iIServerTokenProvider = null;

    try
    {
      // Test if running in Transaction master
      if ( false == _TransactionMaster )
      {
        VaultTrace.println("ERROR: bindDocument: Transaction is not MASTER!!!");
        throw new ENOVIVaultError("ERROR: bindDocument: Transaction is not MASTER",ENOVIVaultError.VAULT_E_NOTRANSACTION);
      }

      // Parameter checking
      if (pContextOId.length <=0)
      {
        VaultTrace.println("ERROR: bindDocument: Bad input parameter!!!");
        throw new ENOVIVaultError("ERROR: bindDocument: Bad input parameter",ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
      }
      
      vaultDoc = bindDocument(imDocUrl, iIServerTokenProvider, pContextOId);

    }
    finally
    {
      VaultTrace.endMethod("VaultSession::bindDocument(CATCtxtOId)");
    }

    return (ENOVIVaultDocument) vaultDoc;
  }


  /**
   * Recupere le document associé à l'URL
   *
   */
  public ENOVIVaultDocument bindDocument(byte[] imDocUrl, ServerTokenProvider iIServerTokenProvider, byte[] pContextOId)  throws ENOVIVaultError
  {
    // Parses the URL into an alias and a document OId, gets or creates the user session keyed by
    // context string plus alias, and asks it for the document. An ENOVIVaultError is logged with
    // its stack trace and rethrown as is. Any other Exception, such as a failed cast, is logged
    // the same way and replaced by a new VAULT_E_ERROR.
    VaultTrace.beginMethod("VaultSession::bindDocument implementation begin");
    
    VaultUserSession vaultUSession = null;
    Object vaultDoc = null;
    ENOVIVaultUserSession enoviVaultUserSess = null;

    try
    {
      // ouvre une Vault User Session
      VaultURL vUrl = new VaultURL();

      vUrl.fromURL(imDocUrl);
      // A null user session OId lets creation choose the OId: a master generates one and a
      // non-master asks the master. When the session already exists in the table, the argument is
      // not used at all.
      enoviVaultUserSess = getUserSession(null, vUrl._Alias, pContextOId, iIServerTokenProvider);
      vaultUSession = (VaultUserSession) enoviVaultUserSess;
      vaultDoc = vaultUSession.getDocument(vUrl._OId);

    }
    catch (ENOVIVaultError txe)
    {
      VaultTrace.println("  ===========================================================");
      VaultTrace.println("  ERROR: VaultSession.bindDocument failed!");
      VaultTrace.println("  ERROR: ENOVIVaultError: <"+txe.getMessage()+">");
      VaultTrace.println("  -----------------------------------------------------------");
      txe.printStackTrace(VaultTrace._ps);
      VaultTrace.println("  ===========================================================");
      throw txe;
    }
    catch (Exception e)
    {
      VaultTrace.println("  ===========================================================");
      VaultTrace.println("  ERROR: VaultSession.bindDocument failed!");
      VaultTrace.println("  ERROR: Exception: <"+e.getMessage()+">");
      VaultTrace.println("  -----------------------------------------------------------");
      e.printStackTrace(VaultTrace._ps);
      VaultTrace.println("  ===========================================================");
      throw new ENOVIVaultError("ERROR: VaultSession.bindDocument failed!!!",ENOVIVaultError.VAULT_E_ERROR);
    }
    finally
    {     
      VaultTrace.endMethod("VaultSession::bindDocument implementation end.");
    }

    return (ENOVIVaultDocument) vaultDoc;
  }

  /**
   * Recupere le document associé à l'URL
   *
   */
  public ENOVIVaultDocument bindDocument(byte[] imDocUrl)  throws ENOVIVaultError
  {
    // Binds with no context: the user session is keyed by alias alone, so every context-free bind
    // for one alias shares a single session. Error handling matches the three-argument form.
    VaultTrace.beginMethod("VaultSession::bindDocument(byte[])");
    
    VaultUserSession vaultUSession = null;
    Object vaultDoc = null;
    ENOVIVaultUserSession enoviVaultUserSess = null;

    try
    {
      // ouvre une Vault User Session
      VaultURL vUrl = new VaultURL();

      vUrl.fromURL(imDocUrl);
      enoviVaultUserSess = getUserSession(vUrl._Alias);
      vaultUSession = (VaultUserSession) enoviVaultUserSess;
      vaultDoc = vaultUSession.getDocument(vUrl._OId);

    }
    catch (ENOVIVaultError txe)
    {
      VaultTrace.println("  ===========================================================");
      VaultTrace.println("  ERROR: VaultSession.bindDocument failed!");
      VaultTrace.println("  ERROR: ENOVIVaultError: <"+txe.getMessage()+">");
      VaultTrace.println("  -----------------------------------------------------------");
      txe.printStackTrace(VaultTrace._ps);
      VaultTrace.println("  ===========================================================");
      throw txe;
    }
    catch (Exception e)
    {
      VaultTrace.println("  ===========================================================");
      VaultTrace.println("  ERROR: VaultSession.bindDocument failed!");
      VaultTrace.println("  ERROR: Exception: <"+e.getMessage()+">");
      VaultTrace.println("  -----------------------------------------------------------");
      e.printStackTrace(VaultTrace._ps);
      VaultTrace.println("  ===========================================================");
      throw new ENOVIVaultError("ERROR: VaultSession.bindDocument failed!!!",ENOVIVaultError.VAULT_E_ERROR);
    }
    finally
    {     
      VaultTrace.endMethod("VaultSession::bindDocument(byte[])");
    }

    return (ENOVIVaultDocument) vaultDoc;
  }


  /**
   * Unbind le document
   *
   *
   */
  public void unBindDocument(ENOVIVaultDocument iDocument)  throws ENOVIVaultError
  {
    // Routes the unbind to the owning user session held in the document's _FatherUserSession,
    // which means the document must be a VaultDocument. Errors are printed to System.err rather
    // than the trace stream and then rethrown unchanged.
    VaultTrace.beginMethod("VaultSession::unBindDocument(ENOVIVaultDocument)");

    VaultDocument vDoc = null;

    try
    {
      vDoc = (VaultDocument) iDocument;
      vDoc._FatherUserSession.unBindDocument(iDocument);
    }
    catch (ENOVIVaultError txe)
    {
      System.err.println("ERROR: ENOVIVaultError: <unBindDocument failed>: <"
          + txe.getMessage() + ">");
      throw txe;
    }

    finally
    {
      VaultTrace.endMethod("VaultSession::unBindDocument(ENOVIVaultDocument)");
    }

  }

  /**
   * Remove the given Vault document
   *
   *
   */
  public void removeDocument(ENOVIVaultDocument iDocument)  throws ENOVIVaultError
  {
    // Uses the same routing as unBindDocument but reaches the owner through getFatherUserSession,
    // and the owning session performs the removal.
    VaultTrace.beginMethod("VaultSession::removeDocument(ENOVIVaultDocument)");

    VaultDocument vDoc = null;
    VaultUserSession vUserSess = null;
    ENOVIVaultUserSession nUserSess = null;

    try
    {
      vDoc = (VaultDocument) iDocument;
      nUserSess = vDoc.getFatherUserSession();
      vUserSess = (VaultUserSession) nUserSess;
      vUserSess.removeDocument(iDocument);
    }
    catch (ENOVIVaultError txe)
    {
      System.err.println("ERROR: ENOVIVaultError: <removeDocument failed>: <"+ txe.getMessage() + ">");
      throw txe;
    }

    finally
    {
      VaultTrace.endMethod("VaultSession::removeDocument(ENOVIVaultDocument)");
    }

  }

  /**
   * Recupere le document associé à l'URL
   *
   */
  public ENOVIVaultReadIterator bindDocuments(Vector iDocUrls, ServerTokenProvider iIServerTokenProvider)  throws ENOVIVaultError
  {
    // Resolves the context once from the provider and binds every URL under that context, so all
    // documents of one alias share one user session.
    VaultTrace.beginMethod("VaultSession::bindDocuments(ServerTokenProvider)");
    
    ENOVIVaultReadIterator vaultDocuments = null;
    byte[] pContextOId = null;

    try
    {
    pContextOId = VaultServices.getCATCtxtOId(iIServerTokenProvider);
      
      vaultDocuments = bindDocuments(iDocUrls, iIServerTokenProvider, pContextOId);

    }
    finally
    {
      VaultTrace.endMethod("VaultSession::bindDocuments(ServerTokenProvider)");
    }

    return vaultDocuments;
  }

  /**
   * Recupere le document associé à l'URL
   *
   */
  public ENOVIVaultReadIterator bindDocuments(Vector iDocUrls, byte[] pContextOId)  throws ENOVIVaultError
  {
    // Applies the same master and empty-context checks as the single-document variant before
    // binding the whole list with a null provider.
    VaultTrace.beginMethod("VaultSession::bindDocuments(CATCtxtOId)");
    
    ENOVIVaultReadIterator vaultDocuments = null;
    ServerTokenProvider iIServerTokenProvider = null;

    try
    {
      // Test if running in Transaction master
      if ( false == _TransactionMaster )
      {
        VaultTrace.println("ERROR: bindDocuments: Transaction is not MASTER!!!");
        throw new ENOVIVaultError("ERROR: bindDocuments: Transaction is not MASTER",ENOVIVaultError.VAULT_E_NOTRANSACTION);
      }

      // Parameter checking
      if (pContextOId.length <=0)
      {
        VaultTrace.println("ERROR: bindDocuments: Bad input parameter!!!");
        throw new ENOVIVaultError("ERROR: bindDocuments: Bad input parameter",ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
      }
      
      vaultDocuments = bindDocuments(iDocUrls, iIServerTokenProvider, pContextOId);

    }
    finally
    {
      VaultTrace.endMethod("VaultSession::bindDocuments(CATCtxtOId)");
    }

    return vaultDocuments;
  }


  /**
   * Recupere le document associé à l'URL
   *
   */
  public ENOVIVaultReadIterator bindDocuments(Vector iDocUrls, ServerTokenProvider iIServerTokenProvider, byte[] pContextOId)  throws ENOVIVaultError
  {
    // Binds URLs one by one in vector order and wraps the documents, in the same order, in a
    // VaultReadIterator; an empty vector gives an iterator over an empty vector. The first failure
    // ends the loop and no iterator is returned, and documents already bound in that loop are not
    // unbound here. Error handling matches bindDocument.
    VaultTrace.beginMethod("VaultSession::bindDocuments implementation begin");

    Object vaultDoc = null;
    Vector docids = null;
    VaultReadIterator nReadIterator = null;

    try
    {
      int ids = iDocUrls.size();
      docids = new Vector();

      for (int i = 0; i < ids; i++)
      {
        // Each element must be a byte[] URL; any other type raises ClassCastException, which is
        // reported as VAULT_E_ERROR.
        vaultDoc = bindDocument((byte[]) iDocUrls.elementAt(i), iIServerTokenProvider, pContextOId);
        docids.addElement((VaultDocument) vaultDoc);
      }
      nReadIterator = new VaultReadIterator(docids);

    }
    catch (ENOVIVaultError txe)
    {
      VaultTrace.println("  ===========================================================");
      VaultTrace.println("  ERROR: VaultSession.bindDocuments failed!");
      VaultTrace.println("  ERROR: ENOVIVaultError: <"+txe.getMessage()+">");
      VaultTrace.println("  -----------------------------------------------------------");
      txe.printStackTrace(VaultTrace._ps);
      VaultTrace.println("  ===========================================================");
      throw txe;
    }
    catch (Exception e)
    {
      VaultTrace.println("  ===========================================================");
      VaultTrace.println("  ERROR: VaultSession.bindDocuments failed!");
      VaultTrace.println("  ERROR: Exception: <"+e.getMessage()+">");
      VaultTrace.println("  -----------------------------------------------------------");
      e.printStackTrace(VaultTrace._ps);
      VaultTrace.println("  ===========================================================");
      throw new ENOVIVaultError("ERROR: VaultSession.bindDocuments failed!!!",ENOVIVaultError.VAULT_E_ERROR);
    }
    finally
    {     
      VaultTrace.endMethod("VaultSession::bindDocuments implementation end");
    }

    return (ENOVIVaultReadIterator) nReadIterator;
  }

  /**
   * Recupere le document associé à l'URL
   *
   */
  public ENOVIVaultReadIterator bindDocuments(Vector iDocUrls)  throws ENOVIVaultError
  {
    // Context-free counterpart: each URL goes through bindDocument(byte[]), so documents of one
    // alias share the user session keyed by alias alone.
    VaultTrace.beginMethod("VaultSession::bindDocuments(Vector)");
    
    Object vaultDoc = null;
    Vector docids = null;
    VaultReadIterator nReadIterator = null;

    try
    {
      int ids = iDocUrls.size();
      docids = new Vector();

      for (int i = 0; i < ids; i++)
      {
        vaultDoc = bindDocument((byte[]) iDocUrls.elementAt(i));
        docids.addElement((VaultDocument) vaultDoc);
      }
      nReadIterator = new VaultReadIterator(docids);

    }
    catch (ENOVIVaultError txe)
    {
      VaultTrace.println("  ===========================================================");
      VaultTrace.println("  ERROR: VaultSession.bindDocuments failed!");
      VaultTrace.println("  ERROR: ENOVIVaultError: <"+txe.getMessage()+">");
      VaultTrace.println("  -----------------------------------------------------------");
      txe.printStackTrace(VaultTrace._ps);
      VaultTrace.println("  ===========================================================");
      throw txe;
    }
    catch (Exception e)
    {
      VaultTrace.println("  ===========================================================");
      VaultTrace.println("  ERROR: VaultSession.bindDocuments failed!");
      VaultTrace.println("  ERROR: Exception: <"+e.getMessage()+">");
      VaultTrace.println("  -----------------------------------------------------------");
      e.printStackTrace(VaultTrace._ps);
      VaultTrace.println("  ===========================================================");
      throw new ENOVIVaultError("ERROR: VaultSession.bindDocuments failed!!!",ENOVIVaultError.VAULT_E_ERROR);
    }
    finally
    {     
      VaultTrace.endMethod("VaultSession::bindDocuments(Vector)");
    }

    return (ENOVIVaultReadIterator) nReadIterator;
  }

  /**
   * Cree la session utilisateur
   *
   *
   */
  protected VaultUserSession createUserSession(byte[]            uSessOId,
                                               byte[]            contextOId,
                                               String            aliasName,
                                               ServerTokenProvider iIServerTokenProvider,
                                               String            iIsMultiUser,
                                               String            iQueueName,
                                               String            iConnectionId,
                                               int               iOptions)  throws ENOVIVaultError
  {
    // Resolves the alias into read and write server names, hosts and ports through
    // getVaultLocator. It then forwards these, together with queue name, connection id and
    // options, to internalCreateUserSession. Only the getUserSession lookup calls this variant,
    // and only when no matching entry exists.
    VaultTrace.beginMethod("VaultSession::createUserSession()");

    VaultLocator l = null;
    VaultUserSession vu = null;

    try
    {
      VaultTrace.println("  VaultSession.getVaultLocator("+aliasName+")");
      l = getVaultLocator(aliasName);
      if ( l == null )
      {
        VaultTrace.println("ERROR: createUserSession: <VAULT_E_UNKNOWNVAULTALIASNAME>!!!");
        throw new ENOVIVaultError("ERROR: createUserSession: <VAULT_E_UNKNOWNVAULTALIASNAME>!!!", ENOVIVaultError.VAULT_E_UNKNOWNVAULTALIASNAME);
      }
      
      vu = internalCreateUserSession( uSessOId,
                                      contextOId,
                                      aliasName,
                                      iIServerTokenProvider,
                                      iIsMultiUser,
                                      l.getReadName(),
                                      l.getReadHost(),
                                      l.getReadPort(),
                                      l.getWriteName(),
                                      l.getWriteHost(),
                                      l.getWritePort(),
                                      iQueueName,
                                      iConnectionId,
                                      iOptions);

    }
    finally
    {
      VaultTrace.endMethod("VaultSession::createUserSession()");
    }

    return vu;
  }

  /**
   * Cree la session utilisateur
   *
   *
   */
  public ENOVIVaultUserSession createUserSession(byte[]            uSessOId,
                                                 byte[]            contextOId,
                                                 String            aliasName,
                                                 ServerTokenProvider iIServerTokenProvider,
                                                 String            iIsMultiUser,
                                                 String            iReadName,
                                                 String            iReadHost,
                                                 int               iReadPort,
                                                 String            iWriteName,
                                                 String            iWriteHost,
                                                 int               iWritePort)  throws ENOVIVaultError
  {
    // For callers that already know the server endpoints: the alias is not looked up in the
    // properties. Queue name, connection id and options are passed as null, null and -1, the same
    // defaults that the shorter getUserSession overloads use.
    VaultTrace.beginMethod("VaultSession::createUserSession(full)");
    try
    {
      return internalCreateUserSession( uSessOId,
                                        contextOId,
                                        aliasName,
                                        iIServerTokenProvider,
                                        iIsMultiUser,
                                        iReadName,
                                        iReadHost,
                                        iReadPort,
                                        iWriteName,
                                        iWriteHost,
                                        iWritePort,
                                        null,
                                        null,
                                        -1);
    }
    finally
    {
      VaultTrace.endMethod("VaultSession::createUserSession(full)");
    }
  }

  /**
   * Cree la session utilisateur
   *
   *
   */
  protected VaultUserSession internalCreateUserSession(byte[]            uSessOId,
                                                       byte[]            contextOId,
                                                       String            aliasName,
                                                       ServerTokenProvider iIServerTokenProvider,
                                                       String            iIsMultiUser,
                                                       String            iReadName,
                                                       String            iReadHost,
                                                       int               iReadPort,
                                                       String            iWriteName,
                                                       String            iWriteHost,
                                                       int               iWritePort,
                                                       String            iQueueName,
                                                       String            iConnectionId,
                                                       int               iOptions)  throws ENOVIVaultError
  {
    // Obtains communication objects for the read and write servers, asks the write server to
    // create the user session, builds a VaultUserSession wired to read and write RMI wrappers, and
    // stores it under context string plus alias. On a master a caller-given OId is kept and a
    // missing one is generated; a non-master always takes the master's answer. In every case the
    // new object keeps the OId returned by createVSUserSession.
    VaultTrace.beginMethod("VaultSession::internalCreateUserSession()");

    VaultUserSession vu = null;
    String contextOIdName = null;
    byte[] userSessionOId = null;
    VaultLocator l = null;

    VSUserSessionFactoryRMI vaultUserSessionFactoryRMIInstanceRead   = null;
    VSUserSessionFactoryRMI vaultUserSessionFactoryRMIInstanceWrite  = null;
    VSUserSessionRMI        vaultUserSessionRMIInstanceWrite = null;

    // Retrieve properties
    String tempVar = null;

    // multi-user support
    String multiUser = null;
    boolean isMultiUser = false;

    VaultClientComImpl criticalComImplRead  = null;
    VaultClientComImpl criticalComImplWrite = null;

    VaultClientComImpl vaultClientComImplRead  = null;
    VaultClientComImpl vaultClientComImplWrite = null;

    try
    {

      // On a master this OId is kept as given; on a non-master it is overwritten below by the OId
      // the master returns.
      if ( null != uSessOId )
      {
        userSessionOId = uSessOId;
        VaultTrace.println("  UserSessionOId: <" + VaultServices.seqToString(userSessionOId) + ">");
      }

      if ( null != contextOId )
      {
        contextOIdName = VaultServices.seqToString(contextOId);
        VaultTrace.println("  ContextOId: <" + contextOIdName + ">");
      }
      else
      {
        VaultTrace.println("  ContextOId parameter is null.");
      }

      if ( null == iIServerTokenProvider )
      {
        VaultTrace.println("  iIServerTokenProvider parameter is null.");
      }

      // The locator is built directly from the arguments, so at this level the alias is only a
      // label and no property lookup takes place.
      l = new VaultLocator( aliasName, iReadName, iReadHost, iReadPort, iWriteName, iWriteHost, iWritePort);

      // Test NewIDLV5R8 Property to check CORBA or JAVA IDL!!!
      boolean useCORBAFlag = true;
      // Only FALSE, in any case, turns the flag off; a missing property or any other value keeps
      // it true. For example "false" gives false and "no" gives true.
      tempVar = getProperty("VaultClient_NewIDLV5R8");
      if((null != tempVar) && (true == tempVar.toUpperCase().equals("FALSE")))
      {
        VaultTrace.println("  INFO: VaultClient_NewIDLV5R8 value: <false>");
        useCORBAFlag = false;
      }
      else
      {
        VaultTrace.println("  INFO: VaultClient_NewIDLV5R8 value: <true>");
        useCORBAFlag = true;
      }
      
      // Test VC Multi User Property!!!
      isMultiUser = false;
      // An explicit argument takes precedence over the property. Only TRUE, in any case, enables
      // multi-user, so "yes" and null both leave it off.
      if (null!= iIsMultiUser)
        multiUser = iIsMultiUser;
      else
        multiUser = getProperty("VaultClient_MultiUser");
      if((null != multiUser) && (true == multiUser.toUpperCase().equals("TRUE")))
      {
        VaultTrace.println("  INFO: VaultClient_MultiUser value: <true>");
        isMultiUser = true;
      }
      else
      {
        VaultTrace.println("  INFO: VaultClient_MultiUser value: <false>");
        isMultiUser = false;
      }

      // Recherche des communications COM objects
      criticalComImplRead  = VaultClientComImpl.getCritVCComImplInstance(l.getReadName(), l.getReadHost(), l.getReadPort(), useCORBAFlag);
      criticalComImplRead._IsForRead = true;
      // The read pair is always fetched, marked for read and given one addref each; the write pair
      // below either reuses these objects or fetches its own.
      criticalComImplRead.addref();

      vaultClientComImplRead  = VaultClientComImpl.getVCComImplInstance(l.getReadName(), l.getReadHost(), l.getReadPort(), useCORBAFlag);
      vaultClientComImplRead._IsForRead = true;
      vaultClientComImplRead.addref();

      // Read and write count as one server only when name, host and port all match. In that case
      // the same two objects serve both roles, carry both _IsForRead and _IsForWrite, and keep a
      // single addref each. Otherwise a second pair is fetched for the write endpoint, marked for
      // write and given its own addref.
      if(    (l.getReadName().compareTo(l.getWriteName()) == 0)
          && (l.getReadHost().compareTo(l.getWriteHost()) == 0)
          && (l.getReadPort() == l.getWritePort())
        )
      {
        VaultTrace.println("  INFO: Read Vault Server == Write Vault Server.");

        criticalComImplWrite    = criticalComImplRead;
        criticalComImplWrite._IsForWrite = true;

        vaultClientComImplWrite = vaultClientComImplRead;
        vaultClientComImplWrite._IsForWrite = true;
      }
      else
      {
        VaultTrace.println("  INFO: Read Vault Server != Write Vault Server.");
        criticalComImplWrite = VaultClientComImpl.getVCComImplInstance(l.getWriteName(), l.getWriteHost(), l.getWritePort(), useCORBAFlag);
        criticalComImplWrite._IsForWrite = true;
        criticalComImplWrite.addref();

        vaultClientComImplWrite = VaultClientComImpl.getVCComImplInstance(l.getWriteName(), l.getWriteHost(), l.getWritePort(), useCORBAFlag);
        vaultClientComImplWrite._IsForWrite = true;
        vaultClientComImplWrite.addref();
      }

      // Create UserSessionFactory
      vaultUserSessionFactoryRMIInstanceRead  = new VSUserSessionFactoryRMI(vaultClientComImplRead, criticalComImplRead);

      // This is an identity comparison: the write factory is shared only when the write connection
      // is the very same object as the read one, as set up in the matching branch above.
      if(vaultClientComImplWrite == vaultClientComImplRead)
        vaultUserSessionFactoryRMIInstanceWrite  = vaultUserSessionFactoryRMIInstanceRead;
      else
        vaultUserSessionFactoryRMIInstanceWrite  = new VSUserSessionFactoryRMI(vaultClientComImplWrite,criticalComImplWrite);


      // Call server creating proxy using VaultCallClient
      // Récupérer l'identifiant de la session utilisateur de la TM
      try
      {
        // VaultClient must get Session OId from TM and create it from this OId on the server!
        // (Not in the transaction master synchro transaction
        if ( true != _TransactionMaster )
        {
          // A non-master does not create the OId itself. It connects to the master and asks for
          // the OId of this alias within this session's OId, adding a context when one is
          // available.
          VaultTrace.println("  INFO: NOT Transaction master Vault client.");
          VaultTrace.println("        Call TRANSACTION MASTER to retrieve UserSessionOID.");

          // With no provider, the stored marker, host and port locate the master, and the
          // contextOId argument is the context sent with the request.
          if ( null == iIServerTokenProvider )
          {
            VaultTrace.println("  INFO: iIServerTokenProvider is null.");

            VCTMCallClientImpl vctmCallClientImpl = getVCTMCallClientImpl();
            vctmCallClientImpl.connect(_TransactionMasterServerMarker,_TransactionMasterHostName,_TransactionMasterListenPort);

            // Use the context OId if one is given
            if( ( null != contextOId ) && ( 0 < contextOId.length) )
            {
              // Reached only for a non-null, non-empty context; a null or zero-length context
              // takes the two-argument request below.
              userSessionOId = vctmCallClientImpl.getUserSession(aliasName, getOId(), contextOId);
            }
            else
            {
              userSessionOId = vctmCallClientImpl.getUserSession(aliasName, getOId());
            }
          }
          else
          {
            VaultTrace.println("  INFO: iIServerTokenProvider is not null.");

            // Get the context OId from the server token provider instance!
            byte[] pCATCtxtOId = VaultServices.getCATCtxtOId(iIServerTokenProvider);
            String catCtxtOIdName = VaultServices.seqToString(pCATCtxtOId);
            VaultTrace.println("  INFO CATlet context OId: <"+catCtxtOIdName+">");
            VCTMCallClientImpl vctmCallClientImpl = getVCTMCallClientImpl();
            vctmCallClientImpl.connect(iIServerTokenProvider);

            // Use the context OId if one is given
            if( ( null != pCATCtxtOId ) && ( 0 < pCATCtxtOId.length) )
            {
              userSessionOId = vctmCallClientImpl.getUserSession(aliasName, getOId(), pCATCtxtOId);
            }
            else
            {
              userSessionOId = vctmCallClientImpl.getUserSession(aliasName, getOId());
            }
          }
        }
        else
        {
          VaultTrace.println("  INFO: Transaction master Vault client.");
          // A master keeps a caller-supplied OId and creates one only when none was given, using
          // the same two sources as the constructors.
          if (null == userSessionOId)
          {
            if ( false ==ENOVIVaultSessionFactory._isInBrowser )
            {
              VaultTrace.println("  INFO: not running in a browser.");
              userSessionOId = new byte[16];
              OID.getOID(userSessionOId);
            }
            else
            {
              VaultTrace.println("  INFO: running in a browser.");
              userSessionOId = VAULTUUID.getOId();
            }
          }
          VaultTrace.println("  User Session OID: <" + VaultServices.seqToString(userSessionOId) + ">");
        }

         // The server call goes through the write factory, and its result replaces userSessionOId,
         // so the stored OId is whatever the server returns. The master's marker, host, port and
         // this session's role are sent along with the queue name, connection id and options.
         userSessionOId = vaultUserSessionFactoryRMIInstanceWrite.createVSUserSession(userSessionOId,
                                                                                aliasName,
                                                                                contextOId,
                                                                                isMultiUser,
                                                                                _TransactionMasterServerMarker,
                                                                                _TransactionMasterHostName,
                                                                                _TransactionMasterListenPort,
                                                                                _TransactionMaster,
                                                                                iQueueName,
                                                                                iConnectionId,
                                                                                iOptions);

        // The RMI wrappers follow the same sharing rule as the factories: a single object when the
        // read and write connections are identical.
        VSUserSessionRMI vaultUserSessionRMIInstanceRead  = new VSUserSessionRMI(vaultClientComImplRead,  criticalComImplRead);
        if(vaultClientComImplWrite == vaultClientComImplRead)
        {
          VaultTrace.println("  INFO: COMWrite == COMRead.");
          vaultUserSessionRMIInstanceWrite  = vaultUserSessionRMIInstanceRead;
        }
        else
        {
          VaultTrace.println("  INFO: COMWrite != COMRead.");
          vaultUserSessionRMIInstanceWrite  = new VSUserSessionRMI(vaultClientComImplWrite,  criticalComImplWrite);
        }

        vu = new VaultUserSession();

        // The OId and context are set before init, then the name, and the session enters the table
        // last. A failure in init or setName therefore leaves the table unchanged.
        vu._OId = userSessionOId;
        vu._ContextOId = contextOId;

        vu.init(this,
                aliasName,
                l.getReadName(),
                l.getReadHost(),
                l.getReadPort(),
                vaultUserSessionRMIInstanceRead,
                l.getWriteName(),
                l.getWriteHost(),
                l.getWritePort(),
                vaultUserSessionRMIInstanceWrite);

        VaultTrace.println("  INFO: VaultUserSession init done.");

        // Build Vault User Session name
        String usersessionName=null;
        // Uses the same naming rule as the lookup in getUserSession, so a session created here is
        // found there on the next call. With a null context, every context-free session for the
        // alias shares one key.
        if(null!=contextOIdName)
        {
            usersessionName = contextOIdName+aliasName;
        }
        else
        {
            usersessionName = aliasName;
        }

        vu.setName(usersessionName);

        // Add User Session to Vault session !
        if (_VaultUSColl == null)
          _VaultUSColl = new Hashtable();
        
        // Cle est la combinaison entre le context OId et de l'alias name!
        _VaultUSColl.put(usersessionName, vu);
      }
      catch (ENOVIVaultError txe)
      {
        // Only an ENOVIVaultError from this block is logged; it then reaches the caller unchanged,
        // and other exceptions pass through without this log line.
        VaultTrace.println("ERROR: ENOVIVaultError: <createUserSession failed>: <"+txe.getMessage()+">");
        throw txe;
      }

    }
    finally
    {
      VaultTrace.endMethod("VaultSession::internalCreateUserSession()");
    }

    return vu;
  }


  /**
   * Ouvre ou recupere la session utilisateur
   *
   *
   */
  public ENOVIVaultUserSession getUserSession(String aliasName, ServerTokenProvider iIServerTokenProvider)  throws ENOVIVaultError
  {
    // Requires a non-null alias, a non-null provider and a non-null context from that provider;
    // each failure raises VAULT_E_ERROR. It then looks up or creates the session under that
    // context and passes the provider on for the master connection. No master check is made.
    VaultTrace.beginMethod("VaultSession::getUserSession(AliasName, ServerTokenProvider)");
    
    VaultUserSession vu = null;
    byte[] pContextOId = null;
    
    try
    {
      if ( null == aliasName )
      {
        VaultTrace.println("ERROR: getUserSession: VaultAliasName parameter is null.");
        throw new ENOVIVaultError("ERROR: getUserSession: VaultAliasName parameter is null!!!",ENOVIVaultError.VAULT_E_ERROR);
      }

      if ( null == iIServerTokenProvider )
      {
        VaultTrace.println("ERROR: getUserSession: iIServerTokenProvider parameter is null.");
        throw new ENOVIVaultError("ERROR: getUserSession: iIServerTokenProvider parameter is null!!!",ENOVIVaultError.VAULT_E_ERROR);
      }

    pContextOId = VaultServices.getCATCtxtOId(iIServerTokenProvider);
      if ( null == pContextOId )
      {
        VaultTrace.println("ERROR: getUserSession: ContextOId parameter is null.");
        throw new ENOVIVaultError("ERROR: getUserSession: ContextOId parameter is null!!!",ENOVIVaultError.VAULT_E_ERROR);
      }

    vu = (VaultUserSession) getUserSession(null, aliasName, pContextOId, iIServerTokenProvider);
    }
    finally
    {
      VaultTrace.endMethod("VaultSession::getUserSession(AliasName, ServerTokenProvider)");
    }

    return vu;
  }


  /**
   * Ouvre ou recupere la session utilisateur
   *
   *
   */
  public ENOVIVaultUserSession getUserSession(String aliasName, byte[] pContextOId)  throws ENOVIVaultError
  {
    // Master-only variant. The role is checked before the arguments, so a non-master gets
    // VAULT_E_NOTRANSACTION even when the arguments are null. No provider is passed on.
    VaultTrace.beginMethod("VaultSession::getUserSession(AliasName, ContextOId)");
    
    VaultUserSession vu = null;
    
    try
    {
      // Test if running in Transaction master
      if ( false == _TransactionMaster )
      {
        VaultTrace.println("ERROR: getUserSession: Transaction is not MASTER!!!");
        throw new ENOVIVaultError("ERROR: getUserSession: Transaction is not MASTER",ENOVIVaultError.VAULT_E_NOTRANSACTION);
      }

      if ( null == aliasName )
      {
        VaultTrace.println("ERROR: getUserSession: VaultAliasName parameter is null.");
        throw new ENOVIVaultError("ERROR: getUserSession: VaultAliasName parameter is null!!!",ENOVIVaultError.VAULT_E_ERROR);
      }

      if ( null == pContextOId )
      {
        VaultTrace.println("ERROR: getUserSession: ContextOId parameter is null.");
        throw new ENOVIVaultError("ERROR: getUserSession: ContextOId parameter is null!!!",ENOVIVaultError.VAULT_E_ERROR);
      }

      vu = (VaultUserSession) getUserSession(null, aliasName, pContextOId, null);
    }
    finally
    {
      VaultTrace.endMethod("VaultSession::getUserSession(AliasName, ContextOId)");
    }

    return vu;
  }


  /**
   * Ouvre ou recupere la session utilisateur
   *
   *
   */
  public ENOVIVaultUserSession getUserSession(byte[] userSessOId, String aliasName, byte[] contextId, ServerTokenProvider iIServerTokenProvider)  throws ENOVIVaultError
  {
    // Passes a null multi-user override, so the VaultClient_MultiUser property decides the setting
    // if a session has to be created.
    VaultTrace.beginMethod("VaultSession::getUserSession(VaultUserSessionOId, AliasName, ContextOId, ServerTokenProvider)");

    VaultUserSession vu = null;
    
    try
    {
      vu = (VaultUserSession) getUserSession(userSessOId, aliasName, contextId, iIServerTokenProvider, null);

    }
    finally
    {
      VaultTrace.endMethod("VaultSession::getUserSession(AliasName, ContextOId)");
    }

    return vu;
  }

  /**
   * Ouvre ou recupere la session utilisateur
   *
   *
   */
  public ENOVIVaultUserSession getUserSession(byte[]            uSessOId,
                                              String            aliasName,
                                              byte[]            contextId,
                                              ServerTokenProvider iIServerTokenProvider,
                                              String            iIsMultiUser)  throws ENOVIVaultError
  {
    // Fills in the queue name and connection id as null and the options as -1 before delegating to
    // the full overload.
    VaultTrace.beginMethod("VaultSession::getUserSession(VaultUserSessionOId, AliasName, ContextOId, ServerTokenProvider, IsMultiUser)");

    VaultUserSession vu = null;

    try
    {
      
      vu = (VaultUserSession) getUserSession(uSessOId,aliasName,contextId,iIServerTokenProvider,iIsMultiUser,null,null,-1);
    }
    finally
    {
      VaultTrace.endMethod("VaultSession::getUserSession(AliasName, ContextOId)");
    }

    return vu;
  }

  /**
   * Ouvre ou recupere la session utilisateur
   *
   *
   */
  public ENOVIVaultUserSession getUserSession(byte[]              uSessOId,
                                              String              aliasName,
                                              byte[]              contextId,
                                              ServerTokenProvider iIServerTokenProvider,
                                              String              iIsMultiUser,
                                              String              iQueueName,
                                              String              iConnectionId,
                                              int                 iOptions)  throws ENOVIVaultError
  {
    // Looks up a session under context string plus alias, or under the alias alone without a
    // context, and creates one only when none is found. An existing entry is returned as it is, so
    // uSessOId, the provider and the multi-user flag matter only on creation. When the table is
    // null, the lookup is skipped and creation runs directly, which also rebuilds the table. A
    // null alias raises VAULT_E_ERROR first.
    VaultTrace.beginMethod("VaultSession::getUserSession(VaultUserSessionOId, AliasName, ContextOId, ServerTokenProvider, IsMultiUser)");

    VaultUserSession vu = null;
    String usersessionName = null;
    
    try
    {
      if ( null != uSessOId )
      {
        String uSO = VaultServices.seqToString(uSessOId);
        VaultTrace.println("  VaultUserSessionOId : <" + uSO + ">");
      }
      else
      {
        VaultTrace.println("  VaultUserSessionOId parameter is null.");
      }

      if ( null == aliasName )
      {
        VaultTrace.println("ERROR: getUserSession: VaultAliasName parameter is null.");
        throw new ENOVIVaultError("ERROR: getUserSession: VaultAliasName parameter is null!!!",ENOVIVaultError.VAULT_E_ERROR);
      }
      VaultTrace.println("  VaultAliasName      : <" + aliasName + ">");

      if ( null != contextId )
      {
        String aS = VaultServices.seqToString(contextId);
        VaultTrace.println("  ContextOId          : <" + aS + ">");
      }
      else
      {
        VaultTrace.println("  ContextOId parameter is null.");
      }

      if(_VaultUSColl == null)
      {
          vu = createUserSession(uSessOId, contextId, aliasName, iIServerTokenProvider, iIsMultiUser,iQueueName,iConnectionId,iOptions);
      }
      else
      {
          // Build Vault User Session name
          if(null!=contextId)
          {
              // For example, a context rendered as C1 with alias V gives the key C1V, and a second
              // call with the same pair returns the stored object.
              usersessionName = VaultServices.seqToString(contextId)+aliasName;
          }
          else
          {
              usersessionName = aliasName;
          }
          // Recherche la session utilisateur dans la hashtable de la session.
          vu = (VaultUserSession)_VaultUSColl.get(usersessionName);
          
          if ( null == vu )
          {
            vu = createUserSession(uSessOId, contextId, aliasName, iIServerTokenProvider, iIsMultiUser, iQueueName, iConnectionId, iOptions);
          }
      }
      
      if (null == vu )
      {
        VaultTrace.println("ERROR: getUserSession: VaultUserSession reference is null!!!");
        throw new ENOVIVaultError("ERROR: getUserSession: VaultUserSession reference is null!!!",ENOVIVaultError.VAULT_E_ERROR);
      }

    }
    finally
    {
      VaultTrace.endMethod("VaultSession::getUserSession(VaultUserSessionOId, AliasName, ContextOId)");
    }

    return vu;
  }

 /**
   * Ouvre ou recupere la session utilisateur
   *
   *
   */
  public ENOVIVaultUserSession getUserSession(String aliasName)  throws ENOVIVaultError
  {
    // Passes no user session OId, no context and no provider. On a master the OId is generated; on
    // a non-master the stored master address is used.
    VaultTrace.beginMethod("VaultSession::getUserSession(String)");
    
    VaultUserSession vu = null;
    try
    {
    vu = (VaultUserSession) getUserSession(null, aliasName, null, null);
    }
    finally
    {
      VaultTrace.endMethod("VaultSession::getUserSession(String)");
    }

    return vu;
  }
  
 /**
   * Ouvre ou recupere la session utilisateur
   *
   *
   */
  public ENOVIVaultUserSession getUserSession(byte[]            uSessOId,
                                              String            aliasName)  throws ENOVIVaultError
  {
    // Supplies a user session OId that is used only on creation: a master keeps it and a
    // non-master replaces it with the master's answer. The lookup key is still the alias alone.
    VaultTrace.beginMethod("VaultSession::getUserSession(byte, String)");
    
    VaultUserSession vu = null;
    try
    {

    vu = (VaultUserSession) getUserSession(uSessOId, aliasName, null, null);
    
    }
    finally
    {
      VaultTrace.endMethod("VaultSession::getUserSession(byte, String)");
    }

    return vu;
  }



  public void endUserSession(ENOVIVaultUserSession vu)  throws ENOVIVaultError
  {
    // Defaults to a definitive removal, which includes the server call on a master.
    VaultTrace.beginMethod("VaultSession::endUserSession(ENOVIVaultUserSession)");
    
    try
    {
      endUserSession( vu, true);
    }
    finally
    {
      VaultTrace.endMethod("VaultSession::endUserSession(ENOVIVaultUserSession)");
    }
  }

  public void endUserSession(ENOVIVaultUserSession vu, boolean isDefinitive)   throws ENOVIVaultError
  {
    // Always takes the server-call path; isDefinitive only changes what a master tells the server.
    // On a non-master no server call is made, so the flag has no effect there.
    VaultTrace.beginMethod("VaultSession::endUserSession(ENOVIVaultUserSession, boolean)");
    try
    {
      removeUserSession(vu, true, isDefinitive);
    }
    finally
    {
      VaultTrace.endMethod("VaultSession::endUserSession(ENOVIVaultUserSession, boolean)");
    }
  }

  /**
   * Retourne la propriété ayant nom
   *
   *
   */
  public String getProperty(String iPropertyName)  throws ENOVIVaultError
  {
      // Reads from the static properties shared by every session. This method does not create
      // them; initProperty has to do that first.
      return _Properties.getProperty(iPropertyName);
  }

  /**
   * Retourne la propriété ayant nom
   *
   *
   */
  public synchronized static String initProperty(String iPropertyName)  throws ENOVIVaultError
  {
    // Synchronized on the class, so concurrent first calls create only one VaultProperties; later
    // calls reuse it. It returns whatever getProperty gives for the name, after logging both the
    // name and the value.
    VaultTrace.beginMethod("VaultSession::initProperty(String)");
    String pV = null;
    try
    {
      VaultTrace.println("  INFO: Input property name: <"+iPropertyName+">");
      if( _Properties == null)
        _Properties = new VaultProperties(null, null, "client");
      else
        VaultTrace.println("  INFO: properties init already done.");
      pV = _Properties.getProperty(iPropertyName);
      VaultTrace.println("  INFO: Output property value: <"+pV+">");
    }
    finally
    {
      VaultTrace.endMethod("VaultSession::initProperty(String)");
    }
      return pV;
  }
  

 /**
  * Vault E Abort sur la Session VPM.
  * Toutes les sessions utilisateur sont abort.
  */
  public void abort(ServerTokenProvider iIServerTokenProvider) throws ENOVIVaultError
  {
    // Resolves the context from the provider and aborts only that context's user sessions through
    // abort(byte[]).
    VaultTrace.beginMethod("VaultSession::abort(ServerTokenProvider)");
    
    byte[] pContextOId = null;
    try
    {

    pContextOId = VaultServices.getCATCtxtOId(iIServerTokenProvider);
    abort(pContextOId);

    }
    finally
    {
      VaultTrace.endMethod("VaultSession::abort(ServerTokenProvider)");
    }

   }


  /**
   * Vault E Abort sur la Session VPM.
   * Toutes les sessions utilisateur sont abort.
   */
   public void abort(byte[] pContextOId) throws ENOVIVaultError
   {
    // Master-only: aborts each user session whose context OId string equals the given one, and the
    // sessions stay in the table. The first ENOVIVaultError is logged and rethrown, so sessions
    // enumerated after it are not aborted. An empty table returns without doing anything.
    VaultTrace.beginMethod("VaultSession::abort(CATCtxtOId)");
     VaultUserSession vaultUserSession = null;
     String          contextOId = null;

     Enumeration usersColl = null;

    try
    {

      // Test if running in Transaction master
      if ( false == _TransactionMaster )
      {
        VaultTrace.println("ERROR: abort: Transaction is not MASTER!!!");
        throw new ENOVIVaultError("ERROR: abort: Transaction is not MASTER",ENOVIVaultError.VAULT_E_NOTRANSACTION);
      }

       contextOId = VaultServices.seqToString(pContextOId);
       VaultTrace.println("  INFO: CATlet context OId: <"+contextOId+">");

       usersColl = _VaultUSColl.elements();

       // Detect end of session list
       while (usersColl.hasMoreElements())
       {
         vaultUserSession = (VaultUserSession) usersColl.nextElement();
         try
         {
            // Test if session belongs to the context.
            if(true == contextOId.equals(VaultServices.seqToString(vaultUserSession.getCATCtxtOId())))
            {
              vaultUserSession.abort();
            }
         }
         catch (ENOVIVaultError e)
         {
            VaultTrace.println("ERROR: ENOVIVaultError: <abort failed>: <"+e.getMessage()+">");
            throw e;
         }
       }

    }
    finally
    {
      VaultTrace.endMethod("VaultSession::abort(CATCtxtOId)");
    }

   }


    /**
    * Vault E Abort sur la Session VPM.
    * Toutes les sessions utilisateur sont abort.
    */
    public void abort() throws ENOVIVaultError
    {
      // Aborts every user session regardless of context, on a master only. Hashtable enumeration
      // order is not defined, so the sessions left unaborted after a failure can differ between
      // runs.
      VaultTrace.beginMethod("VaultSession::abort");
      VaultUserSession vaultUserSession = null;
      try
      {
        if ( false == _TransactionMaster )
        {
          VaultTrace.println("ERROR: abort: Transaction is not MASTER!!!");
          throw new ENOVIVaultError("ERROR: abort: Transaction is not MASTER",ENOVIVaultError.VAULT_E_NOTRANSACTION);
        }

        Enumeration it = _VaultUSColl.elements();
        for (; it.hasMoreElements();)
        {
          vaultUserSession = (VaultUserSession) it.nextElement();

          try
          {
            vaultUserSession.abort();
          }
          catch (ENOVIVaultError e)
          {
            VaultTrace.println("ERROR: ENOVIVaultError: <abort failed>: <"+e.getMessage()+">");
            throw e;
          }
        }
      }
      finally
      {
      VaultTrace.endMethod("VaultSession::abort");
    }
    }

  /**
   * Vault E Prepare sur la Session VPM.
   * Toutes les sessions utilisateur sont prepare.
   */
  public void prepare(ServerTokenProvider iIServerTokenProvider)  throws ENOVIVaultError
  {
    // Resolves the context from the provider and prepares only that context's user sessions
    // through prepare(byte[]).
    VaultTrace.beginMethod("VaultSession::prepare(ServerTokenProvider)");
    
    byte[] pContextOId = null;
    try
    {

    pContextOId = VaultServices.getCATCtxtOId(iIServerTokenProvider);
     prepare(pContextOId);

    }
    finally
    {
      VaultTrace.endMethod("VaultSession::prepare(ServerTokenProvider)");
    }

  }

  /**
   * Vault E Prepare sur la Session VPM.
   * Toutes les sessions utilisateur sont prepare.
   */
  public void prepare(byte[] pContextOId)  throws ENOVIVaultError
  {
    // Master-only: calls prepare on each user session of the given context, matching OIds by their
    // seqToString form. The first failure is logged and rethrown, which leaves some sessions
    // prepared and others not; the caller has to decide whether to call unPrepare or abort.
    VaultTrace.beginMethod("VaultSession::prepare(CATCtxtOId)");
    
    VaultUserSession vaultUserSession = null;
    String          contextOId = null;

    Enumeration usersColl = null;

    try
    {

      // Test if running in Transaction master
      if ( false == _TransactionMaster )
      {
        VaultTrace.println("ERROR: prepare: Transaction is not MASTER!!!");
        throw new ENOVIVaultError("ERROR: prepare: Transaction is not MASTER",ENOVIVaultError.VAULT_E_NOTRANSACTION);
      }

      contextOId = VaultServices.seqToString(pContextOId);
      VaultTrace.println("  INFO: CATlet context OId: <"+contextOId+">");

      usersColl = _VaultUSColl.elements();

      // Detect end of session list
      while (usersColl.hasMoreElements())
      {
        vaultUserSession = (VaultUserSession) usersColl.nextElement();
        try
        {
          // Test if session belongs to the context.
          if(true == contextOId.equals(VaultServices.seqToString(vaultUserSession.getCATCtxtOId())))
          {
            vaultUserSession.prepare();
          }
        }
        catch (ENOVIVaultError e)
        {
          VaultTrace.println("ERROR: ENOVIVaultError: <prepare failed>: <"+e.getMessage()+">");
          throw e;
        }
      }

    }
    finally
    {
    VaultTrace.endMethod("VaultSession::prepare(CATCtxtOId)");
  }

  }


  /**
   * Vault E Prepare sur la Session VPM.
   * Toutes les sessions utilisateur sont prepare.
   */
  public void prepare()  throws ENOVIVaultError
  {
    // Prepares every user session in the table on a master. The OId is logged before the role
    // check, so it appears in the trace even when a non-master is refused.
    VaultTrace.beginMethod("VaultSession::prepare");
    VaultUserSession vaultUserSession = null;
  try
  {
      VaultTrace.println("  INFO: Vault Session OId: <"+VaultServices.seqToString(_OId)+">");

      // Test if running in Transaction master
      if ( false == _TransactionMaster )
      {
        VaultTrace.println("ERROR: prepare: Transaction is not MASTER!!!");
        throw new ENOVIVaultError("ERROR: prepare: Transaction is not MASTER",ENOVIVaultError.VAULT_E_NOTRANSACTION);
      }

      // The logged count covers the whole table, matching the loop below, which is not filtered by
      // context.
      VaultTrace.println("Number of User session to prepare: <"+_VaultUSColl.size()+">");

      Enumeration it = _VaultUSColl.elements();
      for (; it.hasMoreElements();)
      {
        vaultUserSession = (VaultUserSession) it.nextElement();
        try
        {
          vaultUserSession.prepare();
        }
        catch (ENOVIVaultError e)
        {
          VaultTrace.println("ERROR: ENOVIVaultError: <prepare failed>: <"+e.getMessage()+">");
          throw e;
        }
      }
    }
    finally
    {
      VaultTrace.endMethod("VaultSession::prepare");
    }

  }

  /**
   * Vault E unPrepare sur la Session VPM.
   * Toutes les sessions utilisateur sont unPrepare.
   */
  public void unPrepare(ServerTokenProvider iIServerTokenProvider)  throws ENOVIVaultError
  {
    // Resolves the context from the provider and unprepares only that context's user sessions
    // through unPrepare(byte[]).
    VaultTrace.beginMethod("VaultSession::unPrepare(ServerTokenProvider)");

    byte[] pContextOId = null;
    try
    {
      pContextOId = VaultServices.getCATCtxtOId(iIServerTokenProvider);
      unPrepare(pContextOId);

    }
    finally
    {
      VaultTrace.endMethod("VaultSession::unPrepare(ServerTokenProvider)");
    }
  }

  /**
   * Vault E unPrepare sur la Session VPM.
   * Toutes les sessions utilisateur sont unPrepare.
   */
  public void unPrepare(byte[] pContextOId)  throws ENOVIVaultError
  {
    // Master-only: calls unPrepare on each user session of the given context, using the same
    // string match on context OIds as prepare. It stops at the first ENOVIVaultError after logging
    // it.
    VaultTrace.beginMethod("VaultSession::unPrepare(CATCtxtOId)");

    VaultUserSession vaultUserSession = null;
    String          contextOId = null;

    Enumeration usersColl = null;
    try
    {
      // Test if running in Transaction master
      if ( false == _TransactionMaster )
      {
        VaultTrace.println("ERROR: unPrepare: Transaction is not MASTER!!!");
        throw new ENOVIVaultError("ERROR: unPrepare: Transaction is not MASTER",ENOVIVaultError.VAULT_E_NOTRANSACTION);
      }

      contextOId = VaultServices.seqToString(pContextOId);
      VaultTrace.println("  INFO: CATlet context OId: <"+contextOId+">");

      usersColl = _VaultUSColl.elements();

      // Detect end of session list
      while (usersColl.hasMoreElements())
      {
        vaultUserSession = (VaultUserSession) usersColl.nextElement();
        try
        {
          // Test if session belongs to the context.
          if(true == contextOId.equals(VaultServices.seqToString(vaultUserSession.getCATCtxtOId())))
          {
            vaultUserSession.unPrepare();
          }
        }
        catch (ENOVIVaultError vaultError)
        {
          VaultTrace.println("ERROR: ENOVIVaultError: <unPrepare failed>: <"+vaultError.getMessage()+">");
          throw vaultError;
        }
      }
    }
    finally
    {
      VaultTrace.endMethod("VaultSession::unPrepare(CATCtxtOId)");
    }

  }

  /**
   * Vault E unPrepare sur la Session VPM.
   * Toutes les sessions utilisateur sont unPrepare.
   */
  public void unPrepare()  throws ENOVIVaultError
  {
    // Unprepares every user session on a master, with no context filter. The enumeration order is
    // not defined, and the first failure ends the loop.
    VaultTrace.beginMethod("VaultSession::unPrepare");
    VaultUserSession vaultUserSession = null;
  try
  {  
    // Test if running in Transaction master
    if ( false == _TransactionMaster )
    {
        VaultTrace.println("ERROR: unPrepare: Transaction is not MASTER!!!");
      throw new ENOVIVaultError("ERROR: unPrepare: Transaction is not MASTER",ENOVIVaultError.VAULT_E_NOTRANSACTION);
    }

    Enumeration it = _VaultUSColl.elements();
    for (; it.hasMoreElements();)
    {
      vaultUserSession = (VaultUserSession) it.nextElement();

      try
      {
        vaultUserSession.unPrepare();
      }
      catch (ENOVIVaultError e)
      {
          VaultTrace.println("ERROR: ENOVIVaultError: <unPrepare failed>: <"+e.getMessage()+">");
        throw e;
      }
    }
  }
    finally
    {
      VaultTrace.endMethod("VaultSession::unPrepare");
    }

  }

  /**
   * Vault E Commit sur la Session VPM.
   * Toutes les sessions utilisateur sont commit.
   */
  public void commit(ServerTokenProvider iIServerTokenProvider)  throws ENOVIVaultError
  {
    // Resolves the context from the provider and commits only that context's user sessions through
    // commit(byte[]).
    VaultTrace.beginMethod("VaultSession::commit(ServerTokenProvider)");
    byte[] pContextOId = null;
    try
    {

      pContextOId = VaultServices.getCATCtxtOId(iIServerTokenProvider);
      commit(pContextOId);

    }
    finally
    {
      VaultTrace.endMethod("VaultSession::commit(ServerTokenProvider)");
    }

  }

  /**
   * Vault E Commit sur la Session VPM.
   * Toutes les sessions utilisateur sont commit.
   */
  public void commit(byte[] pContextOId)  throws ENOVIVaultError
  {
    // Master-only: commits each user session of the given context. Sessions of other contexts are
    // not touched, and the first failing commit is logged and rethrown, so later sessions are not
    // committed.
    VaultTrace.beginMethod("VaultSession::commit(CATCtxtOId)");

    VaultUserSession vaultUserSession = null;
    String          contextOId = null;

    Enumeration usersColl = null;

    try
    {
      // Test if running in Transaction master
      if ( false == _TransactionMaster )
      {
        VaultTrace.println("ERROR: commit: Transaction is not MASTER!!!");
        throw new ENOVIVaultError("ERROR: commit: Transaction is not MASTER",ENOVIVaultError.VAULT_E_NOTRANSACTION);
      }

      contextOId = VaultServices.seqToString(pContextOId);
      VaultTrace.println("  INFO: CATlet context OId: <"+contextOId+">");

      usersColl = _VaultUSColl.elements();

      // Detect end of session list
      while (usersColl.hasMoreElements())
      {
        vaultUserSession = (VaultUserSession) usersColl.nextElement();
        try
        {
          // Test if session belongs to the context.
          if(true == contextOId.equals(VaultServices.seqToString(vaultUserSession.getCATCtxtOId())))
          {
            vaultUserSession.commit();
          }
        }
        catch (ENOVIVaultError vaultError)
        {
          VaultTrace.println("ERROR: ENOVIVaultError: <commit failed>: <"+vaultError.getMessage()+">");
          throw vaultError;
        }
      }
    }
    finally
    {
      VaultTrace.endMethod("VaultSession::commit(CATCtxtOId)");
    }

  }

  /**
   * Vault E Commit sur la Session VPM.
   * Toutes les sessions utilisateur sont commit.
   */
  public void commit()  throws ENOVIVaultError
  {
    // Commits every user session on a master, with no context filter; the order is whatever the
    // Hashtable enumeration yields.
    VaultTrace.beginMethod("VaultSession::commit");
    try
    {  
      // Test if running in Transaction master
    if ( false == _TransactionMaster )
    {
        VaultTrace.println("ERROR: commit: Transaction is not MASTER!!!");
      throw new ENOVIVaultError("ERROR: commit: Transaction is not MASTER",ENOVIVaultError.VAULT_E_NOTRANSACTION);
    }

    Enumeration it = _VaultUSColl.elements();
    for (; it.hasMoreElements();)
    {
      VaultUserSession vaultUserSession = (VaultUserSession) it.nextElement();

      try
      {
        vaultUserSession.commit();
      }
      catch (ENOVIVaultError e)
      {
          VaultTrace.println("ERROR: ENOVIVaultError: <commit failed>: <"+e.getMessage()+">");
        throw e;
      }
    }

   }
   finally
   {
     VaultTrace.endMethod("VaultSession::commit");
  }

  }


  /**
   * Obtient les collection des noms des VaultAlias disponibles
   *
   *
   */
  public static synchronized Enumeration getVaultAliasNames()  throws ENOVIVaultError
  {
    // Splits each property name on underscores and runs a small state machine. State 0 waits for a
    // VaultClient token, state 1 takes the next token as the start of the alias, and state 2
    // records the alias on ReadVaultServerName or WriteVaultServerName and otherwise appends the
    // token to it. For example VaultClient_My_Vault_ReadVaultServerName yields My_Vault. Each
    // alias is both key and value in a Hashtable, so an alias named by both a Read and a Write key
    // appears once, in no defined order.
    VaultTrace.beginMethod("VaultSession::getVaultAliasNames");
    Hashtable h = null;
    Enumeration keys = null;
    StringTokenizer tok = null;
    String s = null, token = null, vaultAlias = null;
    int state = -1;
    try
    {
      h = new Hashtable();
      // propertyNames returns every key, including ones unrelated to aliases. A key such as
      // VaultClient_DefaultAliasName never reaches state 2 with a matching token, so it adds
      // nothing.
      keys = _Properties.propertyNames();
      while (keys.hasMoreElements())
      {
        s = (String) keys.nextElement();
        tok = new StringTokenizer(s, "_");
        state = 0;
        vaultAlias = null;

        // Keys look like VaultClient_<alias>_ReadVaultServerName or VaultClient_<alias>_WriteVaultServerName
        while (tok.hasMoreElements())
        {
          token = tok.nextToken();
          if (state == 0)
          {
            if (token.equals("VaultClient"))
              state = 1;

          }
          else if (state == 1)
          {
            state = 2;
            vaultAlias = token;
          }
          else if (state == 2)
          {
            if (token.equals("ReadVaultServerName") || token.equals("WriteVaultServerName"))
            {
              // Tokens after a match keep being appended without being recorded, so
              // VaultClient_A_ReadVaultServerName_B records only A.
              if (vaultAlias != null)
                h.put(vaultAlias, vaultAlias);

            }
            else
            {
              if (vaultAlias != null)
                vaultAlias += "_" + token;
            }
          }
        }
      }

    }
    finally
    {
      VaultTrace.endMethod("VaultSession::getVaultAliasNames");
    }

    return h.elements();
  }


  /**
   * Retourne le nom du Vault par défaut à partir des propriétés
   *
   *
   */
  public static synchronized String getDefaultAliasName() throws ENOVIVaultError
  {
    // Reads VaultClient_DefaultAliasName from the static properties; a missing value raises
    // VAULT_E_ERROR instead of returning null.
    VaultTrace.beginMethod("VaultSession::getDefaultAliasName");
    String pV = null;

    try
    {
      pV = _Properties.getProperty("VaultClient_DefaultAliasName");

      if ( null == pV )
      {
        VaultTrace.println("  ERROR: getDefaultAliasName: <NO DefaultAliasName in property>");
        throw new ENOVIVaultError ("ERROR: getDefaultAliasName: <NO DefaultAliasName in property>", ENOVIVaultError.VAULT_E_ERROR);
      }
      else
        return pV;

    }
    finally
    {
      VaultTrace.endMethod("VaultSession::getDefaultAliasName");
    }

  }


  /**
   * Gère l'arret du Vault.
   *
   *
   */
  public void shutdown(String aliasName, int timeout)  throws ENOVIVaultError
  {
    // Master-only. It maps the alias to its servers and refuses with VAULT_E_CACHED when the read
    // and write server names differ, then shuts down the write endpoint. Only the names are
    // compared here, whereas isAliasCached also compares host and port, so equal names on
    // different hosts pass this check.
    VaultTrace.beginMethod("VaultSession::shutdown(String, int)");
    VaultLocator l = null;
    
    try
    {
      if ( true != _TransactionMaster )
      {
        VaultTrace.println("ERROR: shutdown: Transaction is not MASTER!!!");
        throw new ENOVIVaultError("ERROR: shutdown: Transaction is not MASTER!!!", ENOVIVaultError.VAULT_E_ERROR);
      }

      l = getVaultLocator(aliasName);
      if ( l == null )
      {
        VaultTrace.println("ERROR: shutdown: <VAULT_E_UNKNOWNVAULTALIASNAME>!!!");
        throw new ENOVIVaultError("ERROR: shutdown: <VAULT_E_UNKNOWNVAULTALIASNAME>!!!", ENOVIVaultError.VAULT_E_UNKNOWNVAULTALIASNAME);
      }

      if ( !l.getReadName().equals(l.getWriteName()) )
      {
        VaultTrace.println("ERROR: shutdown: <VAULT_E_CACHED>!!!");
        throw new ENOVIVaultError("ERROR: shutdown: <VAULT_E_CACHED>!!!", ENOVIVaultError.VAULT_E_CACHED);
      }

      shutdown(l.getWriteName(), l.getWriteHost(), l.getWritePort(),timeout);
    }
    finally
    {
      VaultTrace.endMethod("VaultSession::shutdown(String, int)");
    }         
  }			


  /**
   * Arrête le Vault.
   *
   *
   */
  public void shutdown(String serverName, String serverHost, int serverPort, int timeout)  throws ENOVIVaultError
  {
    // Fetches a connection pair for one endpoint, marks both for read and write, adds a reference
    // to each, asks the server through a new factory to shut down using this session's OId and the
    // timeout, and then releases both. The message for a refused non-master goes to System.err
    // rather than to the trace stream.
    VaultTrace.beginMethod("VaultSession::shutdown(String, String, int, int)");

    VSUserSessionFactoryRMI vaultUsF = null;
    VaultClientComImpl criticalComImpl  = null;
    VaultClientComImpl vaultClientComImpl  = null;
    String tempVar = null;
    boolean useCORBAFlag = true;
    try
    {
    if ( true != _TransactionMaster )
    {
      System.err.println("ERROR: shutdown: Transaction is not MASTER!!!");
      throw new ENOVIVaultError("ERROR: shutdown: Transaction is not MASTER!!!", ENOVIVaultError.VAULT_E_ERROR);
    }

      // Test NewIDLV5R8 Property to check CORBA or JAVA IDL!!!
      tempVar = getProperty("VaultClient_NewIDLV5R8");
      // Uses the same rule as creation: only FALSE, in any case, turns useCORBAFlag off.
      if((null != tempVar) && (true == tempVar.toUpperCase().equals("FALSE")))
      {
          VaultTrace.println("  INFO: VaultClient_NewIDLV5R8 value: <false>");
        useCORBAFlag = false;
      }
      else
      {
          VaultTrace.println("  INFO: VaultClient_NewIDLV5R8 value: <true>");
        useCORBAFlag = true;
    }

    criticalComImpl = VaultClientComImpl.getCritVCComImplInstance(serverName, serverHost, serverPort, useCORBAFlag);
      criticalComImpl._IsForRead  = true;
      criticalComImpl._IsForWrite = true;
      criticalComImpl.addref();

    vaultClientComImpl = VaultClientComImpl.getVCComImplInstance(serverName, serverHost, serverPort, useCORBAFlag);
      vaultClientComImpl._IsForRead  = true;
      vaultClientComImpl._IsForWrite = true;
      vaultClientComImpl.addref();

    // Here the factory is built with the no-argument constructor followed by init, rather than the
    // two-argument constructor used in the session paths.
    vaultUsF  = new VSUserSessionFactoryRMI();
    vaultUsF.init(vaultClientComImpl, criticalComImpl);

    // The session OId, not a user session OId, is sent with the request. After close or closeProxy
    // this field is null.
    vaultUsF.shutdown(_OId,timeout);

    criticalComImpl.release();
    vaultClientComImpl.release();
  }
    finally
    {
      VaultTrace.endMethod("VaultSession::shutdown(String, String, int, int)");
    }                         
  }			

  /**
   * Rafraichit les proprietes du Vault.
   *
   *
   */
  public void reloadProperties(String aliasName)  throws ENOVIVaultError
  {
    // Master-only. It follows the same alias resolution and name check as shutdown(String, int),
    // then reloads the properties on the write endpoint.
    VaultTrace.beginMethod("VaultSession::reloadProperties(String)");
    VaultLocator l = null;

    try
    {
      if ( true != _TransactionMaster )
      {
        VaultTrace.println("ERROR: reloadProperties: Transaction is not MASTER!!!");
        throw new ENOVIVaultError("ERROR: reloadProperties: Transaction is not MASTER!!!", ENOVIVaultError.VAULT_E_ERROR);
      }

      l = getVaultLocator(aliasName);
      if ( l == null )
      {
        VaultTrace.println("ERROR: reloadProperties: <VAULT_E_UNKNOWNVAULTALIASNAME>!!!");
        throw new ENOVIVaultError("ERROR: reloadProperties: <VAULT_E_UNKNOWNVAULTALIASNAME>!!!", ENOVIVaultError.VAULT_E_UNKNOWNVAULTALIASNAME);
      }

      if (!l.getReadName().equals(l.getWriteName()))
      {
        VaultTrace.println("ERROR: reloadProperties: <VAULT_E_CACHED>!!!");
        throw new ENOVIVaultError("ERROR: reloadProperties: <VAULT_E_CACHED>!!!", ENOVIVaultError.VAULT_E_CACHED);
      }

      reloadProperties(l.getWriteName(), l.getWriteHost(), l.getWritePort());
    }
    finally
    {
      VaultTrace.endMethod("VaultSession::reloadProperties(String)");
    }         
  }			

  /**
   * Rafraichit les proprietes du Vault.
   *
   *
   */
  public void reloadProperties(String serverName, String serverHost, int serverPort)  throws ENOVIVaultError
  {
    // Fetches a connection pair for one endpoint, marks both for read and write, sends
    // reloadProperties with this session's OId through a new factory, and releases both
    // connections when the call returns normally.
    VaultTrace.beginMethod("VaultSession::reloadProperties(String, String, int)");

    VSUserSessionFactoryRMI vaultUsF = null;
    VaultClientComImpl criticalComImpl  = null;
    VaultClientComImpl vaultClientComImpl  = null;
    String tempVar = null;
    boolean useCORBAFlag = true;

    try
    {
      if ( true != _TransactionMaster )
      {
        VaultTrace.println("ERROR: reloadProperties: Transaction is not MASTER!!!");
        throw new ENOVIVaultError("ERROR: reloadProperties: Transaction is not MASTER!!!", ENOVIVaultError.VAULT_E_ERROR);
      }

        // Test NewIDLV5R8 Property to check CORBA or JAVA IDL!
        tempVar = getProperty("VaultClient_NewIDLV5R8");
        if((null != tempVar) && (true == tempVar.toUpperCase().equals("FALSE")))
        {
            VaultTrace.println("  INFO: VaultClient_NewIDLV5R8 value: <false>");
          useCORBAFlag = false;
        }
        else
        {
            VaultTrace.println("  INFO: VaultClient_NewIDLV5R8 value: <true>");
          useCORBAFlag = true;
        }

      criticalComImpl = VaultClientComImpl.getCritVCComImplInstance(serverName, serverHost, serverPort, useCORBAFlag);
        criticalComImpl._IsForRead  = true;
        criticalComImpl._IsForWrite = true;
        criticalComImpl.addref();

      vaultClientComImpl = VaultClientComImpl.getVCComImplInstance(serverName, serverHost, serverPort, useCORBAFlag);
        vaultClientComImpl._IsForRead  = true;
        vaultClientComImpl._IsForWrite = true;
        vaultClientComImpl.addref();

      vaultUsF  = new VSUserSessionFactoryRMI();
      vaultUsF.init(vaultClientComImpl, criticalComImpl);

      vaultUsF.reloadProperties(_OId);

      criticalComImpl.release();
      vaultClientComImpl.release();
    }
    finally
    {
      VaultTrace.endMethod("VaultSession::reloadProperties(String, String, int)");
    }         
  }			

  /** Sets the name of the Vault session. */
  public void setName(String name)
  {
    // Changes only the stored name; user session keys and server calls in this class do not use
    // it.
    VaultTrace.beginMethod("VaultSession::setName(String)");
    try
    {
      _SessionName = name;
    }
    finally
    {
      VaultTrace.endMethod("VaultSession::setName(String)");
    }
  }

  public String getName()
  {
      return _SessionName;
  }

  /** Sets the context OId flag of the Vault session. */
  public void setIsContextOIdFlag(boolean isContextOIdON)
  {
    VaultTrace.beginMethod("VaultSession::setIsContextOIdFlag(boolean)");
    try
    {
      _IsContextOIdON = isContextOIdON;
    }
    finally
    {
      VaultTrace.endMethod("VaultSession::setIsContextOIdFlag(boolean)");
    }
  }

  public boolean IsContextOIdFlag()
  {
    return _IsContextOIdON;
  }

  /**
   * Test if cache is used for a vault document
   * @param iDocumentURL in : byte[]
   * @return Test if cache is used
   */
  public boolean isDocumentCached(byte[] iDocumentURL) throws ENOVIVaultError
  {
    // Parses the URL and decides from its alias alone. A URL with no alias returns false without
    // building any locator, while an alias that has no locator raises
    // VAULT_E_UNKNOWNVAULTALIASNAME through isAliasCached.
    VaultURL vUrl                   = null;     // Parsed Document URL
    
    boolean  isDocumentCached        = false;

    vUrl = new VaultURL();

    vUrl.fromURL(iDocumentURL);
    
    VaultTrace.println("VaultSession::isDocumentCached: Vault Alias Name: <"+vUrl._Alias+">");
    if(null != vUrl._Alias)
    {
      isDocumentCached = isAliasCached(vUrl._Alias);
    }
    return isDocumentCached;
  }

  /**
   * Test if cache is used for a vault alias.
   * @param aliasName the vault alias name
   * @return the Test if cache is used for a vault alias.
   */
  public boolean isAliasCached(String aliasName) throws ENOVIVaultError
  {
    // An alias counts as cached when its read and write endpoints differ in name, host or port.
    // For example, equal names and hosts with ports 100 and 200 give true, while identical triples
    // give false. A null locator raises VAULT_E_UNKNOWNVAULTALIASNAME.
    VaultLocator locator   = null;
    boolean isAliasCached = false;

    VaultTrace.println("VaultSession::isAliasCached: Vault Alias Name: <"+aliasName+">");

    locator = getVaultLocator(aliasName);
    if ( locator == null )
    {
      VaultTrace.println("ERROR: isAliasCached: <VAULT_E_UNKNOWNVAULTALIASNAME>!!!");
      throw new ENOVIVaultError("ERROR: isAliasCached: <VAULT_E_UNKNOWNVAULTALIASNAME>!!!", ENOVIVaultError.VAULT_E_UNKNOWNVAULTALIASNAME);
    }

    // A cache is used when read and write servers differ
      if ( (locator.getReadName().equals(locator.getWriteName()) && (locator.getReadHost().equals(locator.getWriteHost())) && (locator.getReadPort() == locator.getWritePort())))
    {
      isAliasCached = false;
    }
    else
    {
      isAliasCached = true;
    }
    return isAliasCached;
  }


  /**
   * Test if any cache is used.
   * @return true if a cache is used.
   */
  public boolean isCacheUsed() throws ENOVIVaultError
  {
    // Walks the alias names found in the properties and stops at the first cached one; with no
    // aliases the result is false. An error from isAliasCached propagates and ends the scan.
    boolean isCacheUsed           = false;
    boolean isOneCacheUsedLoop    = false;
    Enumeration vaultAliasNames   = null;
    String      aliasName         = null;

    vaultAliasNames = getVaultAliasNames();
    if(null!= vaultAliasNames)
    {
      while(vaultAliasNames.hasMoreElements()&&(false==isOneCacheUsedLoop))
      {
        aliasName = (String)vaultAliasNames.nextElement();
        if(null != aliasName)
          isOneCacheUsedLoop = isAliasCached(aliasName);
      }
    }
    isCacheUsed = isOneCacheUsedLoop;
    return isCacheUsed;
  }

  /**
   * Recupere l'info du cache pour chaque document.
   *
   */
  public Vector getDocsCacheInfo(Vector iDocUrls, ServerTokenProvider iIServerTokenProvider, Vector iUnCheckedDocCacheInfo) throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VaultSession::getDocsCacheInfo(ServerTokenProvider)");
    
    Vector docid = null;
    try
    {

    VaultServices.getCATCtxtOId(iIServerTokenProvider);
    }
    finally
    {
      VaultTrace.endMethod("VaultSession::getDocsCacheInfo(ServerTokenProvider)");
    }

    return docid;
  }

  /**
   * Recuperer l'info du cache pour les documents
   * @param iDocUrls in : Vector
   */
  public Vector getDocsCacheInfo(Vector iDocUrls, byte[] pContextOId, Vector iUnCheckedDocCacheInfo)  throws ENOVIVaultError
  {
    VaultTrace.beginMethod("VaultSession::getDocsCacheInfo(CATCtxtOId)");
    
    Vector docid = null;
    try
    {

    // Test if running in Transaction master
    if ( false == _TransactionMaster )
    {
        VaultTrace.println("ERROR: getDocsCacheInfo: Transaction is not MASTER!!!");
      throw new ENOVIVaultError("ERROR: getDocsCacheInfo: Transaction is not MASTER",ENOVIVaultError.VAULT_E_NOTRANSACTION);
    }

    // Parameter checking
    if (pContextOId.length <=0)
    {
        VaultTrace.println("ERROR: getDocsCacheInfo: Bad input parameter!!!");
      throw new ENOVIVaultError("ERROR: getDocsCacheInfo: Bad input parameter",ENOVIVaultError.VAULT_E_INVALIDMETHODUSE);
    }
    }
    finally
    {
      VaultTrace.endMethod("VaultSession::getDocsCacheInfo(CATCtxtOId)");
    }

    return docid;
  }

  /**
   * Recuperer l'info du cache pour les documents
   * @param iDocUrls in : Vector
   * @return the ids of the cached documents
   */
  public Vector getDocsCacheInfo(Vector iDocUrls, ServerTokenProvider iIServerTokenProvider, byte[] pContextOId, Vector iUnCheckedDocCacheInfo)  throws ENOVIVaultError
  {
    // Groups the URLs by alias in first-seen order. For each alias it collects the document OIds
    // of cached URLs, adds a _DocState 1 entry to iUnCheckedDocCacheInfo for each uncached URL,
    // asks that alias's user session for cache info on the collected OIds, turns each returned
    // _DocId into a full URL and appends it as well. The result lists the _DocId of every entry in
    // iUnCheckedDocCacheInfo whose _DocState is 3. An Exception raised inside is logged and
    // replaced by VAULT_E_ERROR.
    VaultTrace.beginMethod("VaultSession::getDocsCacheInfo implementation begin");
    
    Vector docid = null;
    int i = 0;

    VaultUserSession vaultUSession = null;
    String aliasName = null;
    String aliasName1 = null;

    byte[] nContextOId = null;
    String vuSessName = null;

    try
    {
      int ids = 0;
      int idx1 = 0;

      Vector uAliasNameColl = new Vector();

      boolean isPresent = false;

      ids = iDocUrls.size();

      // Retourne la liste des alias
      for (i = 0; i < ids; i++)
      {
        // Pour chaque document, extrait l'alias pour chaque doc!
        isPresent = false;
        aliasName = null;
        nContextOId = null;
        vuSessName = null;

        // The URL is parsed into a VaultURL; the alias and document OId are read from it.
        VaultURL vUrl = new VaultURL();
        vUrl.fromURL((byte[]) iDocUrls.elementAt(i));
        aliasName = vUrl._Alias;
        // nContextOId holds the document OId taken from the URL here, not a context OId.
        nContextOId = vUrl._OId;

        idx1 = uAliasNameColl.size();

        // Détermine si l'alias rencontré dans la liste des Vault alias déjà trouvés
        // Balayer la liste de noms de Vault pour determiner se Vault est déjà recensé!!!
        for (int j = 0; j < idx1; j++)
        {
          // A linear search keeps the alias list free of duplicates while keeping first-seen
          // order. For example, URLs for aliases A, B, A give the list A, B; with n URLs and k
          // aliases this costs up to n times k comparisons.
          isPresent = false;
          // All exceptions end up wrapped as VAULT_E_ERROR below.
          if(true == aliasName.equals((String) uAliasNameColl.elementAt(j)))
          {
            isPresent = true;
            break;
          }
        }
        if (false == isPresent)
        {
          uAliasNameColl.addElement(aliasName);
        }
      }

      // Résultat test les différents Vaults (Classé dans les bons noms de Vault
      if (null != uAliasNameColl)
      {
        // For each distinct alias, every URL is parsed again and only the URLs of that alias are
        // kept. With URLs for A, B, A, the pass for A keeps the first and third.
        idx1 = uAliasNameColl.size();

        for (int j = 0; j < idx1; j++)
        {
          aliasName1 = (String) uAliasNameColl.elementAt(j);

          // Recupere les différents documents de chaque Vault
          Vector uSessionIds = new Vector();

          // The URLs are parsed once in the grouping pass and then once more per alias, so n URLs
          // with k aliases are parsed n plus n times k times.
          for (i = 0; i < ids; i++)
          {
            aliasName = null;
            nContextOId = null;
            VaultURL vUrl = new VaultURL();
            vUrl.fromURL((byte[]) iDocUrls.elementAt(i));
            aliasName = vUrl._Alias;
            nContextOId = vUrl._OId;
            if (null != aliasName)
            {
              if (null != aliasName1)
              {
                if (aliasName1.equals(aliasName))
                {
                  // Test if Vault is in cache and mark it fo cache use
                  if ( true == isDocumentCached((byte[]) iDocUrls.elementAt(i)))
                  {
                    // Cached documents go to the server query by their document OId. Uncached ones
                    // are recorded immediately with _DocState 1 under their full URL.
                    uSessionIds.addElement(nContextOId);
                  }
                  else
                  {
                    VaultCacheInfo vci = new  VaultCacheInfo();
                    if ( null != vci )
                    {
                      vci._DocId = (byte[]) iDocUrls.elementAt(i);
                      vci._DocState = 1;
                      iUnCheckedDocCacheInfo.addElement(vci);
                    }
                  }
                }
              }
            }
          }

          // The user session is looked up or created with the caller's context and provider, even
          // when no URL of this alias was cached and uSessionIds is empty.
          vaultUSession = (VaultUserSession)getUserSession(null,aliasName1, pContextOId, iIServerTokenProvider);
          // Pour chaque Vault Id associe tous les documents associes
          if (null != vaultUSession)
          {
            Vector auxCacheInfo = vaultUSession.getDocsCacheInfo(uSessionIds);
            int auxSize = auxCacheInfo.size();
            for(i = 0; i < auxSize; i++)
            {
              VaultCacheInfo vci = null;
              vci = (VaultCacheInfo)auxCacheInfo.elementAt(i);
              // The server answers with bare document ids. toURL prefixes the alias, so every
              // entry in iUnCheckedDocCacheInfo carries a full URL, like the _DocState 1 entries.
              vci._DocId = VaultURL.toURL(aliasName1, vci._DocId);
              iUnCheckedDocCacheInfo.addElement(vci);
            }

          }
        }
      }

      // Collect the ids of the cached documents
      docid = new Vector();
      // The scan covers the whole vector supplied by the caller, so entries placed there before
      // this call are included too.
      ids = iUnCheckedDocCacheInfo.size();
      for (i = 0; i < ids; i++)
      {
        VaultCacheInfo vci = null;
        vci = (VaultCacheInfo)iUnCheckedDocCacheInfo.elementAt(i);
        // Only entries with _DocState 3 are returned; the _DocState 1 entries added above never
        // qualify.
        if(null != vci && 3==vci._DocState)
          docid.addElement(vci._DocId);
      }
    }
    catch (Exception e)
    {
      VaultTrace.println("  ===========================================================");
      VaultTrace.println("  ERROR: VaultSession.getDocsCacheInfo failed!");
      VaultTrace.println("  ERROR: Exception: <"+e.getMessage()+">");
      VaultTrace.println("  -----------------------------------------------------------");
      e.printStackTrace(VaultTrace._ps);
      VaultTrace.println("  ===========================================================");
      throw new ENOVIVaultError("ERROR: VaultSession.getDocsCacheInfo failed!!!",ENOVIVaultError.VAULT_E_ERROR);
    }
    finally
    {    
      VaultTrace.endMethod("VaultSession::getDocsCacheInfo implementation end");
    }
    return docid;
  }
}
