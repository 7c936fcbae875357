package com.lanvebex.pprdispatcherjclient.pprdjcpooledservices;

import IE.Gallerel.OrbixWeb._CORBA;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.event.ServerConnectionEvent;
import com.lanvebex.catweb.base.event.ServerConnectionListener;
import com.lanvebex.catweb.base.util.ClassFactory;
import com.lanvebex.catweb.base.util.CorbaConnectionHandler;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.portalbaseorb.plbodispatcherserver.DispatcherTokenORB;
import com.lanvebex.portalbaseorb.plbodispatcherserver.PPRDSAdminORB;
import com.lanvebex.portalbaseorb.plbodispatcherserver.PPRDSAdminORBHelper;
import com.lanvebex.portalbaseorb.plbodispatcherserver.PPRDSConsumerORB;
import com.lanvebex.portalbaseorb.plbodispatcherserver.PPRDSConsumerORBHelper;
import com.lanvebex.portalbaseorb.plbodispatcherserver.PPRDSExceptionORB;
import com.lanvebex.portalbaseorb.plbodispatcherserver.PPRDSLogonORB;
import com.lanvebex.portalbaseorb.plbodispatcherserver.PPRDSLogonORBHelper;
import com.lanvebex.portalbaseorb.plbodispatcherserver.ServerTokenORB;
import com.lanvebex.portalbaseorb.plbodispatcherserver.SessionTokenORB;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.CATUUID;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.Context;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.CorbaNarrower;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.DispatcherException;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.DispatcherServices;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.DispatcherToken;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerToken;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Objects;

import org.omg.CORBA.SystemException;

/**
 * This class manage all the communication with the PPRDispatcherServer (Dispatcher).
 */
public class DispatcherServicesPooledImpl implements DispatcherServices, ServerConnectionListener {


    /**
     * Jrn Trace object instance to Dispatcher. Used to debug and monitor.
     */
    private static Trace _trace= Trace.getInstance("DispatcherServicesPooledImpl");

    /**
     * Logon already done.
     */
    private boolean _isLoggedOn = false;
    
    /**
     * Name of the couple host:port to the Dispatcher.
     */
    private String _hostport= null;

    /**
     * String marker denoting a Dispatcher Server.
     */
    // DispatcherServer object string marker
    private static final String _markerDispatcherServer = ":DispatcherServer";


    /**
     * Reference to DispatcherServer ORB logon interface corba reference.
     */
    private PPRDSLogonORB _dsLogonORB= null;

    /**
     * Reference to DispatcherServer ORB consumer interface corba reference.
     */
    private PPRDSConsumerORB _dsConsumerORB= null;

    /**
     * Reference to DispatcherServer ORB admin interface corba reference.
     */
    private PPRDSAdminORB _dsAdminORB= null;

    /**
     * DispatcherToken returned by DispatcherServer at Logon time.
     */
    private DispatcherToken _dispatcherToken= null;

    /**
     * References used in order to keep a Context/SessionToken map.
     */
    private Hashtable _contextToSession = null;

    /**
     * References used in order to keep a SessionToken and ShellName / ServerToken map.
     */
    private Hashtable _sessionshellToServer = null;

    /**
     * References used in order to keep a ServerId / IDL instance map.
     */
    private Hashtable _serveridToIDLInstances = null;

    // Used to construct CreateSession Context
    private byte[] _uuid = null;


    /**
     * Default constructor of the DispatcherServicesPooledImpl class.
     *
     * @param host the host of the Dispatcher to connect to.
     * @param port the port of the Dispatcher to connect to.
     */
        public DispatcherServicesPooledImpl(String host, int port) {
             _trace.println("  INFO: Constructor with host: <" + host + "> and port: <" + port + ">");
             _hostport = host + ":" + port;

                // Connect to the Dispatcher
                connectToDispatcher(host, port);

             // Construct the UUID of this client
             _uuid = (new CATUUID()).getAsBytes();

             _contextToSession = new Hashtable();
             _sessionshellToServer = new Hashtable();
             _serveridToIDLInstances = new Hashtable();
        }

    /**
     * Logon to the dispatcher with the user login and password given as parameters.
     *
     * @param iUserLogin user login.
     * @param iUserPassword user password.
     */
        public void logon(String iUserLogin, String iUserPassword) throws DispatcherException {
             _trace.println("  INFO: logon with user: <" + iUserLogin + ">");
            try {
         // Do logon using the Logon interface of DispatcherServer
         DispatcherTokenORB dispatcherTokenORB= (null == _dsLogonORB) ? null : _dsLogonORB.logon(iUserLogin, iUserPassword, null);

         // A null token from the Dispatcher leaves any earlier _dispatcherToken untouched, so the
         // check below can still see a token from an earlier logon.
         if(null != dispatcherTokenORB)
           _dispatcherToken = new DispatcherToken(new String(dispatcherTokenORB.dispatcherTokenId), 
                          dispatcherTokenORB.creationDate, 
                          dispatcherTokenORB.timeoutLength);
         else 
           _trace.println("      logon: _dispatcherTokenORB is null.");

         if(null != _dispatcherToken)
           _trace.println("      logon: <" + _dispatcherToken.getDispatcherTokenId() + ">");
         else 
           _trace.println("      logon: _dispatcherToken is null.");
            } catch (PPRDSExceptionORB exc) {
        _trace.println("  CORBA problem while calling _dsLogonORB.logon method");
        exc.printStackTrace();
      }
      
      // Logged-on state follows whether a Dispatcher token is held; without one the call fails
      // with code 1 even when the remote call raised no exception.
      if (_dispatcherToken!=null) {
         _isLoggedOn = true;
         _trace.println("  authentication successfull for user: <"+iUserLogin+">");
         _trace.println("  ->Fetched DispatcherToken: <"+_dispatcherToken.toString()+">");
      }
      else {
         _isLoggedOn = false;
         // throw exception
         _trace.println("  authentication failed for user: <"+iUserLogin+">");
         throw new DispatcherException(1);
      }
        }

    /**
     * Logoff from the Dispatcher.
     */
        public void logoff() throws DispatcherException {
             _trace.println("  INFO: logoff");
            try {
         // Requires an earlier successful logon; the token id string is sent as its bytes.
         boolean isDone = _dsLogonORB.logoff(_dispatcherToken.getDispatcherTokenId().getBytes());
         _trace.println("  _dsLogonORB.logoff(): <" + isDone + ">");
      } catch (PPRDSExceptionORB exc) {
        _trace.println("  CORBA problem while calling _dsLogonORB.logoff method");
        exc.printStackTrace();
        throw new DispatcherException(10);
      }

      // The state is cleared only after a successful remote logoff; on failure the client stays
      // logged on with its token.
      _isLoggedOn = false;
      _dispatcherToken= null;
        }

    /**
     * Check if the client is logged in to the Dispatcher.
     */
        public boolean isLoggedOn() throws DispatcherException {
             _trace.println("  INFO: isLoggedOn");
             return _isLoggedOn;
        }

    /**
     * Create a new session for a Context and a session type to the Dispatcher.
     *
     * @param iContext the Context instance associated to the new Session.
     * @param iSessionType the new Session type.
     */
        public SessionToken createSession(Context iContext, int iSessionType) throws DispatcherException {
             _trace.println("  INFO: createSession with Context: <" + iContext.toString() + ">");
      // The context is dereferenced for the trace line above, before this null check runs.
      if(!_isLoggedOn) throw new DispatcherException(0);
      SessionToken sessionTok= null;
      SessionTokenORB sessionTokenORB= null;

      if ( null==iContext ) {
         _trace.println("  INFO: createSession: iContext is null!");
         throw new DispatcherException(12);
      }
      else {
         // Sessions are reused per context: the context bytes are the map key, and a hit returns
         // the stored token without asking the Dispatcher.
         sessionTok = (SessionToken) _contextToSession.get(iContext.getAsBytes());
         if (sessionTok == null) {

           try {
             if (null != _dsConsumerORB)
               sessionTokenORB= _dsConsumerORB.createSession( _dispatcherToken.getDispatcherTokenId().getBytes(), _uuid, new String(iContext.getAsBytes()), (short)iSessionType );
           } catch (PPRDSExceptionORB exc) {
             exc.printStackTrace();
           }
           // A remote failure is only printed; it shows up as a null token and the
           // DispatcherException(12) just below.
           if (sessionTokenORB!=null) sessionTok= new SessionToken(this, new String(sessionTokenORB.sessionTokenId), sessionTokenORB.creationDate, sessionTokenORB.timeoutLength);

           // when the session is succesfully created, the sessionToken shall be valid
           if (null == sessionTok) {
      _trace.println("  INFO: createSession: sessionTok is null!");
      throw new DispatcherException(12);
           }
           // The token is stored only after it is known to be non-null, so the map never holds
           // null values.
           _contextToSession.put(iContext.getAsBytes(), sessionTok);
         }
         else _trace.println("A session with the same parameters has already been created");
      }
      _trace.println("  -> Fetched SessionToken: <"+sessionTok.toString()+">");
      return sessionTok;
        }
        
    /**
     * Delete a Session instance to the Dispatcher.
     *
     * @param iSessionToken the session token of the Session to be deleted.
     */
        public void deleteSession(SessionToken iSessionToken) throws DispatcherException {
             _trace.println("  INFO: deleteSession with SessionToken: <" + iSessionToken.toString() + ">");
      if(!_isLoggedOn) throw new DispatcherException(0);
      if (null == _dsConsumerORB) {
         _trace.println("  INFO: deleteSession: _dsConsumerORB is null!");
         throw new DispatcherException(12);
      }
      try {
         _dsConsumerORB.deleteSession(_dispatcherToken.getDispatcherTokenId().getBytes(), iSessionToken.getSessionTokenId().getBytes());
      } catch (PPRDSExceptionORB exc) {
        exc.printStackTrace();
      }

      // The local entry is removed even when the remote delete failed, since that exception is
      // only printed.
      _contextToSession.remove(iSessionToken.getContext().getAsBytes());
        }
    
    /**
     * Get a Server instance to the Dispatcher for a given Session and a shell name.
     *
     * @param iSessionToken the session token of the session associated to the requested Server.
     * @param iShellName the name of the shell that will be used by the created Server.
     * @param iShellArg the arguments which will be used by the created Server.
     * @param iShellType the type of the shell that will be used by the created Server.
     * @param iServerType the type of the Server that will be created
     */
        public synchronized ServerToken getServerToken(SessionToken iSessionToken, String iShellName, String[] iShellArg, int iShellType, int iServerType) throws DispatcherException {
             _trace.println("  INFO: getServerToken for SessionToken: <" + iSessionToken.toString() + " and shell: <" + iShellName + ">");
      if(!_isLoggedOn) throw new DispatcherException(0);
      if (null == iSessionToken) {
         _trace.println("  INFO: getServerToken: iSessionToken is null!");
         throw new DispatcherException(12);
      }
      // The token must be a value currently in the session map, that is one returned by
      // createSession and not yet deleted.
      if (! _contextToSession.contains(iSessionToken)) {
         throw new DispatcherException(10);
      }

      ServerToken srvTok = null;
      ServerTokenORB serverTokenORB= null;

      // First, try to get an already existing ServerToken
      String Server = null;
      // Servers are shared per session and shell: the key is the session token id, a colon and the
      // shell name, so a second request for the same pair reuses the token and only raises its
      // reference count.
      srvTok = (ServerToken) _sessionshellToServer.get(iSessionToken.getSessionTokenId()+":"+iShellName);
      if (srvTok == null) {
        // the session has already been created the shell is not present, we ask for a new server
        try {
           // A null argument list is sent as an empty array, since the remote call is given the
           // array as is.
           if(iShellArg == null) iShellArg = new String[0];
           serverTokenORB = _dsConsumerORB.getServerToken(_dispatcherToken.getDispatcherTokenId().getBytes(), iSessionToken.getSessionTokenId().getBytes(), iShellName, iShellArg, (short)iShellType, iServerType);
        } catch (PPRDSExceptionORB exc) {
           exc.printStackTrace();
        }
        if (null == serverTokenORB) {
           _trace.println("  INFO: getServerToken: serverTokenORB is null!");
           throw new DispatcherException(12);
        }
        Server= serverTokenORB.serverId;
        // now create the new ServerToken
        srvTok = new ServerToken( new String(serverTokenORB.serverTokenId), iSessionToken, serverTokenORB.serverId, serverTokenORB.host, serverTokenORB.port, serverTokenORB.shellName, serverTokenORB.shellArgs, serverTokenORB.creationDate, serverTokenORB.timeoutLength);
        _trace.println("  -> Fetched ServerToken: <"+srvTok.toString()+">");
        _trace.println("  INFO: Connect to server " + Server + " on " + serverTokenORB.host + ":" + serverTokenORB.port);
        // The connection to the new server is opened before the token is stored, waiting with a
        // value of 30, so a failure here leaves nothing in the table for this session and shell.
        ServerConnectionServices.connectServer( Server, 30, serverTokenORB.host+":"+serverTokenORB.port );
        _trace.println("  INFO: Server <" + Server + "> READY");
        _sessionshellToServer.put(iSessionToken.getSessionTokenId()+":"+iShellName, srvTok);
      }
      // Every successful call, new or reused, adds one reference; each one must be matched by
      // releaseServerToken.
      srvTok.addRef();
      return srvTok;
        }
    

    /**
     * Release a Server associated to a ServerToken.
     *
     * @param iServerToken the server token of the Server to be released.
     */
        public synchronized void releaseServerToken(ServerToken iServerToken) throws DispatcherException {
             _trace.println("  INFO: releaseServerToken with ServerToken: <" + iServerToken.toString() + ">");
      if(!_isLoggedOn) throw new DispatcherException(0);
      if (null == iServerToken) {
         _trace.println("  INFO: releaseServerToken: iServerToken is null!");
         throw new DispatcherException(12);
      }
      // Only tokens still held in the server map are accepted; a token already force released is
      // rejected with code 10.
      if (! _sessionshellToServer.contains(iServerToken)) {
         throw new DispatcherException(10);
      }
      // The remote server is freed only when the last reference is dropped; a count at or below
      // zero triggers the forced release.
      iServerToken.release();
      if (0 >= iServerToken.refCount())
    forceReleaseServerToken(iServerToken);
        }

    /**
     * Force the release of a Server associated to a ServerToken.
     *
     * @param iServerToken the server token of the Server to be released.
     */
        public synchronized void forceReleaseServerToken(ServerToken iServerToken) throws DispatcherException {
             _trace.println("  INFO: forceReleaseServerToken with ServerToken: <" + iServerToken.getServerId() + ">");
      if(!_isLoggedOn) throw new DispatcherException(0);
      if (null == iServerToken) {
         _trace.println("  INFO: forceReleaseServerToken: iServerToken is null!");
         throw new DispatcherException(12);
      }
      if (! _sessionshellToServer.contains(iServerToken)) {
         throw new DispatcherException(10);
      }

      try {
         // The remote release happens before the local entry is removed; if it fails, an exception
         // is thrown and the token stays in the table.
         _dsConsumerORB.releaseServerToken(_dispatcherToken.getDispatcherTokenId().getBytes(), iServerToken.getServerTokenId().getBytes());
      } catch (PPRDSExceptionORB exc) {
        _trace.println("CORBA problem while calling _dsLogonORB.logoff method");
        exc.printStackTrace();
        throw new DispatcherException(10);
      }

      // all reference to iServerToken will be deleted
      _sessionshellToServer.remove(iServerToken.getSessionToken().getSessionTokenId()+":"+iServerToken.getShellName());
        }

    /**
     * Get a IDL reference for a given ServerToken instance.
     *
     * @param iServerToken the server token of the Server from which the IDL reference is to be returned.
     * @param iSkel the factory skel which is used to get the IDL.
     * @param iLibName the library name which is used in order to get the IDL.
     * @param iCorbaNarrower the narrower that turns the factory into the requested reference.
     */
        public Object getRefbyFactory(ServerToken iServerToken, String iSkel, String iLibName, CorbaNarrower iCorbaNarrower) throws DispatcherException {
             _trace.println("  INFO: getRefbyFactory for ServerToken: <" + iServerToken.getServerId() + ">"+
                        "\n           - Skeleton     : <"+iSkel+">"+
                        "\n           - LibName      : <"+iLibName+">"+
                        "\n           - CorbaNarrower: <"+iCorbaNarrower+">");
      if(!_isLoggedOn) throw new DispatcherException(0);
      if (! _sessionshellToServer.contains(iServerToken)) {
         throw new DispatcherException(10);
      }

      Hashtable hStrToObj= null;
      Object idlRef= null;
      // Let's find if there is an existing reference...
      hStrToObj= (Hashtable) _serveridToIDLInstances.get(iServerToken.getServerId());
      // References are cached per server under the key "skeleton:library", so one factory is
      // created for each pair.
      if (hStrToObj!=null) {
        idlRef= hStrToObj.get(iSkel+":"+iLibName);
      }
      else {
        // the reference hashtable for the server is not created yet
        hStrToObj= new Hashtable();
        _serveridToIDLInstances.put(iServerToken.getServerId(), hStrToObj);
      }

      if (idlRef == null) {
         CATFactoryIDL ref = null;
         // we ask for the CORBA global factory that creates other factories
         CATGlobalFactoryIDL globalFactory = (CATGlobalFactoryIDL) resolveCorbaObject(iServerToken.getServerId(), iServerToken.getHost(), iServerToken.getPort(), "com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL");
         
         // use the global factory to get another factory
         if (null == globalFactory) {
            _trace.println("  INFO: getRefbyFactory: globalFactory is null!");
            throw new DispatcherException(12);
         }
         ref = globalFactory.createFactory(iSkel, iLibName);

         idlRef = null;
         // narrow the factory reference into the requested reference
         if(iCorbaNarrower != null)   idlRef = iCorbaNarrower.create_from_factory(ref);
         else  _trace.println("getRefbyFactory >> Corba Narrower is null!");
         hStrToObj.put( iSkel+":"+iLibName, idlRef);
      }
      _trace.println(" -> idlRef: <"+idlRef+">");
      return idlRef;
        }


    /**
     * Get a CORBA_var reference for a given ServerToken instance and IDL Class Name.
     *
     * @param iServerToken the server token of the Server from which the CORBA reference is to be returned.
     * @param iIdlClassName the IDL class Name from which the CORBA reference is returned.
     */
        public Object getRef(ServerToken iServerToken, String iIdlClassName) throws DispatcherException {
             _trace.println("  INFO: getRef for ServerToken: <" + iServerToken.getServerId() + "> - IdlClassName: <"+iIdlClassName+">");
      if(!_isLoggedOn) throw new DispatcherException(0);
      if (null == iServerToken) {
         _trace.println("  INFO: getRef: iServerToken is null!");
         throw new DispatcherException(12);
      }
      if (! _sessionshellToServer.contains(iServerToken)) {
         throw new DispatcherException(10);
      }

      Hashtable hStrToObj= null;
      Object idlRef= null;
      // Let's find if there is an existing reference...
      hStrToObj= (Hashtable) _serveridToIDLInstances.get(iServerToken.getServerId());
      if (hStrToObj!=null) {
        // The cache key here is the IDL class name alone.
        idlRef= hStrToObj.get(iIdlClassName);
      }
      else {
        // the reference hashtable for the server is not created yet
        hStrToObj= new Hashtable();
        _serveridToIDLInstances.put(iServerToken.getServerId(), hStrToObj);
      }

      if (idlRef == null) {
         // A failed bind gives null, which is cached and returned to the caller.
         idlRef= resolveCorbaObject(iServerToken.getServerId(), iServerToken.getHost(), iServerToken.getPort(), iIdlClassName);
         hStrToObj.put( iIdlClassName, idlRef );
         }
      _trace.println(" -> idlRef: <"+idlRef+">");
      return idlRef;
        }

    /**
     * Release a CORBA reference.
     *
     * @param iRef the CORBA reference.
     */
        public void releaseRef(Object iRef) throws DispatcherException {
             _trace.println("  INFO: releaseRef with Ref: <" + iRef + ">");
      // Only the logon state is checked; the reference itself is left as it is.
      if(!_isLoggedOn) throw new DispatcherException(0);
        }
        
    /**
     * Bind to the logon, consumer and admin interfaces of the Dispatcher.
     *
     * @param host host of the Dispatcher to connect to
     * @param port port of the Dispatcher to connect to
     */
        private boolean connectToDispatcher(String host, int port) {

      CorbaConnectionHandler corbaObject = new CorbaConnectionHandler(host, port);

      // --- CORBA Services, Dispatcher Server Binding. ---------------------------------------

      if (null != corbaObject)
         {
            _trace.println("  INFO: CorbaConnectionHandler for: <" + host + ":" + port + "> - <" + corbaObject + ">");
            _trace.println("  INFO: DispatcherServer services : bind on server: <"+host+">");
            byte retry=0;
            // At most 10 bind attempts are made, with no pause between them; retry is a byte, and
            // 10 is well within its range.
            while(retry<10) {
                try {
                    _dsLogonORB = PPRDSLogonORBHelper.bind(_markerDispatcherServer, host, corbaObject.getORB());
                    break;
                }
                catch(SystemException se) {
                    _trace.println("* Attempt "+retry+" to connect on DispatcherServer: failed");
                    _trace.println("System exception minor: <"+se.minor+">");
                    // Only minor code 10091 keeps the loop going; any other system exception sets
                    // retry to 10, so after the increment below the loop ends on this attempt.
                    if (se.minor != 10091) { // 10000+91 minor for "DispatcherServer may still be initializing." 
                            retry= 10;
                    }
                    else {
                _trace.println("  DispatcherServer may still be initializing. Keep on trying");
                    }
                    // When the shared Orbix ORB is the one in use, clearing it makes the next
                    // CorbaConnectionHandler build a new ORB connection.
                    if (se.minor== 12082) {
                _trace.println("ERROR: No orbix daemon on host <"+host+"> for port <"+port+">");
                // Set _CORBA.Orbix to null to make the class "force" a fresh new connection with the ORB
                if (corbaObject.getORB()==_CORBA.Orbix) _CORBA.Orbix= null;
                    }
                }
                ++retry;
            }
            // Without the logon interface nothing else can work, so the consumer and admin binds
            // are skipped.
            if (_dsLogonORB == null) {
                _trace.println("Couldn't connect to DispatcherServer");
                return false;
            }
            try {
                _dsConsumerORB = PPRDSConsumerORBHelper.bind(_markerDispatcherServer, host, corbaObject.getORB());
            } catch(SystemException se) {
                    _trace.println("Exception occured will trying to bind on PPRDispatcherServer_Consumer...");
                    se.printStackTrace();
            }
            if (_dsConsumerORB == null) {
                _trace.println("Couldn't connect to DispatcherServer");
                return false;
            }
            try {
                _dsAdminORB = PPRDSAdminORBHelper.bind(_markerDispatcherServer, host, corbaObject.getORB());
            } catch(SystemException se) {
                    _trace.println("Exception occured will trying to bind on PPRDispatcherServer_Admin...");
                    se.printStackTrace();
            }
            // A missing admin interface is only logged; the method still returns true, and
            // startPool and stopPool then depend on _dsAdminORB being set.
            if (_dsAdminORB == null) {
                _trace.println("Couldn't connect to DispatcherServer using Admin interface");
            }

            // The return value reports whether the logon and consumer interfaces are bound; the
            // constructor does not check it.
            return true;
      }
      else System.out.println("ERROR: The CorbaConnectionHandler is null!");

            return false;
        }


    /**
     * Bind to an IDL object on a given server through its generated Helper class.
     *
     * @param iServer id of the server to bind on
     * @param iHost host of the server
     * @param iPort port of the server
     * @param iIdlClassName IDL class name whose Helper is used to bind
     */
        public org.omg.CORBA.Object resolveCorbaObject(String iServer, String iHost, int iPort, String iIdlClassName) {

         if( null==iServer  ) return null;

         // remove the first ':' of the server id, it is added back when binding
         String server = iServer.substring(1);

         if( null==iIdlClassName  ) return null;

         Object binded_rcObject = null;

         CorbaConnectionHandler corbaObject = new CorbaConnectionHandler(iHost, iPort);

         // Bind on the server
         Class helper = ClassFactory.createClassForName(iIdlClassName + "Helper");
         if(helper == null) {
        return null;
         }
         
         
         // The bind signature looked up on the Helper is (String, String, ORB); the String and ORB
         // classes are loaded once and kept in the static fields for later calls.
         Class param[] = { stringClass==null ? (stringClass = loadClass("java.lang.String")) : stringClass, 
                           stringClass==null ? (stringClass = loadClass("java.lang.String")) : stringClass, 
                   orbClass==null ? (orbClass = loadClass("org.omg.CORBA.ORB")) : orbClass};
         Object arg[] = { _markerDispatcherServer, iHost, corbaObject.getORB()};
         
         Method mbind = null;
         try {
             mbind = helper.getMethod("bind", param);
         }
         catch(Exception Ex) {
        Ex.printStackTrace();
        return null;
         }
                
         // The first argument is replaced by ":" plus the server id with its leading character
         // removed, so the marker set in the array above is only a placeholder for the lookup and
         // is never passed to bind.
         arg[0] = ":"+server;

                
         try {
             // Bind is static on the Helper, so the target is null; any reflective or CORBA
             // failure is printed and turned into a null result instead of an exception.
             binded_rcObject = (org.omg.CORBA.Object) mbind.invoke(null, arg);
         }
         catch(Exception Ex) {
        Ex.printStackTrace();
        return null;
         }
    
         if(binded_rcObject == null) {
        return null;
         }
      
    return (org.omg.CORBA.Object) binded_rcObject;
        }

        public final void serverCrashed(ServerConnectionEvent event) {
      // A null event is ignored here, while the timeout callback passes it straight on.
      if (event == null)
    return;
      serverCrashed(event, "serverCrashed:");
        }

        public final void serverTimeout(ServerConnectionEvent event) {
      // A timeout is handled the same way as a crash, only the trace prefix differs.
      serverCrashed(event, "serverTimeout:");
        }

        private final void serverCrashed(ServerConnectionEvent event, String callback) {
      String SrvId = event.getServerID();
      _trace.println(callback+SrvId);
      // Cached IDL references for the lost server are dropped first so later lookups resolve
      // again.
      _serveridToIDLInstances.remove(SrvId);
      
      // Every token pointing at the crashed server is released through forceReleaseServerToken,
      // whatever its reference count; failures are printed so one bad token does not stop the
      // loop.
      Enumeration e = _sessionshellToServer.elements();

      while (e.hasMoreElements()) {
    ServerToken SrvTok = (ServerToken) e.nextElement();
    if (Objects.equals(SrvTok.getServerId(), SrvId)) {
      try {
          forceReleaseServerToken(SrvTok);
      }
      catch (Exception ex) {
          ex.printStackTrace();
      }
    }
      }
        }
	
	/** 
	* Start server Pool. 
	*/
	
  public final void startPool() throws DispatcherException {
    try {
			 // An empty byte array is sent as the argument; Dispatcher exceptions are ignored, so
			 // callers cannot tell whether the pool started.
			 _dsAdminORB.startPool(new byte[0]);
    } 
    catch (PPRDSExceptionORB e) {}
  }

	/** 
	* Stop server pool.
	*/
  public final void stopPool() throws DispatcherException {
    try {
			 // Same as startPool: an empty byte array is sent and Dispatcher exceptions are
			 // ignored.
			 _dsAdminORB.stopPool(new byte[0]);
    } 
    catch (PPRDSExceptionORB e) {}
  }	
  
  static Class stringClass = null;
  static Class orbClass = null;
    
  static Class loadClass(String iClassName) {
      try {
          return Class.forName(iClassName);
      }
      catch(ClassNotFoundException ex) {
          // A missing core class is turned into an Error, since these classes are required for any
          // bind.
          throw new NoClassDefFoundError(ex.getMessage());                
      }
  }
}
