/*
 * Manages one ORB per daemon host and port. Through it, the handler binds to a server-manager
 * object, authenticates users and tracks their client connections, and it also receives socket
 * open and close callbacks from the ORB. Each handler registers itself under a "host:port" key,
 * either in a static table or, when the system property WASServerRuntime is "true", through a
 * CorbaConnectionHandlerAccess object loaded by reflection; get, put, remove and getHostList all
 * choose between the two the same way. The usual order is to construct (which initializes the ORB
 * and registers), call connectServerManager, call connectClient to obtain a client ID, and end
 * with disconnectClient or shutdown. Close callbacks look up the server and, on timeout or crash,
 * notify the static ServerConnectionListeners before terminating it.
 */
package com.lanvebex.catweb.base.util;

import IE.Gallerel.OrbixWeb.CORBA.ORB;
import IE.Gallerel.OrbixWeb.Features.ioCallback;
import IE.Gallerel.OrbixWeb._CORBA;

import com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDL;
import com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDLHelper;
import com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDLPackage.Reject;
import com.lanvebex.catweb.base.catlet.model.CryptBlackBox;
import com.lanvebex.catweb.base.event.ServerConnectionEvent;
import com.lanvebex.catweb.base.event.ServerConnectionListener;
import com.lanvebex.catweb.base.net.url.util.ProtocolHandlerPkgsServices;
import com.lanvebex.catweb.base.security.AuthenticationInterface;
import com.lanvebex.catweb.base.security.Credential;
import com.lanvebex.catweb.context.CATContext;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.io.IOException;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.omg.CORBA.StringHolder;
import org.omg.CORBA.SystemException;
import org.omg.CosNaming.NamingContext;

//****************************************************************************
//*                          C C H                                           *
//****************************************************************************
/**
 *
 * This class manages the connection to the server manager.
 *
 *
 */
public class CorbaConnectionHandler implements ioCallback {

  /**
   * Daemon host; together with port it forms the registry key used by the constructor,
   * disconnectClient, disconnectAllClients and shutdown.
   */
  private String				host;
  private String				uKey="";
  /**
   * initialize overwrites this with the port it resolved before the constructor builds the key, so
   * a handler created with port 0 is registered under the resolved port.
   */
  private int				port;

  /**
   * Reference to the local ORB. 
   */	
  private ORB				orb;
  private NamingContext		rootContext;
  /**
   * Cached server-manager reference. Once it is non-null, connectServerManager returns it without
   * binding again, and doConnectClient and isServerRunnable refuse to work while it is null.
   */
  private CATAdminServerManagerIDL	serverManager;

  /**
   * Entries are added only after doConnectClient fully succeeds. When disconnectClient empties
   * this table, the handler is dropped from the registry.
   */
  private Hashtable clientConnections;	// Maps a client ID to its CorbaClientConnection
  private static final String	markerServerManager = ":CATIAServerManager";

  /**
   * Static, so every handler's timeout and crash events reach every registered listener, whatever
   * the host.
   */
  private static Vector 		serverListeners = new Vector();
  /**
   * Registry of handlers keyed by "host:port", used only when WASServerRuntime is not "true"; 10
   * is only the initial capacity.
   */
  private static Hashtable        connectionTable = new Hashtable(10);

  /**
   * Trace object
   */
  static  private Trace trace = Trace.getInstance("ServerConnection");


  /**
   * Path passed to the server manager for its user-list check in doConnectClient.
   */
  static private String userListFile = "/docs/java/userlist.properties";

  /**
   * Server marker mode: the server already running for this client and its host,
   * given by the logon; null when servers are started through the server manager.
   */
  static private String serverMarker = null;
  static private String serverMarkerHost = null;

  /**
   * Sets (or with nulls, clears) the running server the client connects to
   * instead of starting one.
   */
  static public void setServerAndHost(String server, String serverHost) {
    serverMarker = server;
    serverMarkerHost = serverHost;
  }

  /**
   * Returns the server set by setServerAndHost, or null.
   */
  static public String getServer() {
    return serverMarker;
  }

  /**
   * This methods return an instance of CorbaConnectionHandler if a 
   * connection was previously created to a host or of null.
   * 
   */
  static public CorbaConnectionHandler get(String serverHost) {
		// WASServerRuntime is compared to "true" ignoring case; a missing or different value
		// selects the static connectionTable.
		String WASServerRuntime = BrowserServices.getBrowserServices().getSystemProperty("WASServerRuntime");
		boolean wasServer = false;
		if (WASServerRuntime != null && WASServerRuntime.toLowerCase().equals("true"))
			wasServer = true;
		CorbaConnectionHandler handler = null;
		if (wasServer) {
			try {
				// A new access object is created on every call. Any exception, including a class
				// that cannot be found, is printed and leaves handler null.
				Class cls = Class.forName("com.lanvebex.PPRNBbase.corba.WASCorbaConnectAccess");
				CorbaConnectionHandlerAccess accessTbl = (CorbaConnectionHandlerAccess) cls.newInstance();
				handler = accessTbl.get(serverHost); 
				// A host without a colon is retried with a port appended: the authentication port
				// when the host equals the authentication host, otherwise 1570. For example, "srv"
				// with authentication host "srv" on port 1600 becomes "srv:1600", while "other"
				// becomes "other:1570".
				if ((handler == null) && (serverHost != null) && (serverHost.indexOf(":") == -1)) {
					trace.println(".... handler is null - try to create a full serverHost");
					String authenticationHost = ServerAuthenticationServices.getAuthenticationHost();
					String fullServerHost;
					if (authenticationHost != null && authenticationHost.equals(serverHost)) {
						int p = ServerAuthenticationServices.getAuthenticationPort();
						fullServerHost = serverHost + ":" + p;
					}
					else {
						fullServerHost = serverHost + ":" + 1570; 
					}
					trace.println("........ try to get the connection for fullserverHost = " + fullServerHost);
					handler = accessTbl.get(fullServerHost); 
				}
			} catch(Exception ex) {
				ex.printStackTrace();
			}
			return handler;
		}
		handler = null;
		trace.println("CorbaConnectionHandler.get for serverHost = " + serverHost);
		// Same two-step lookup on the static table: the exact key first, then the port-completed
		// key for a bare host. serverHost must not be null on this path, since Hashtable.get
		// rejects a null key.
		handler = (CorbaConnectionHandler) connectionTable.get(serverHost); 
		if ((handler == null) && (serverHost != null) && (serverHost.indexOf(":") == -1)) {
			trace.println(".... handler is null - try to create a full serverHost");
			String authenticationHost = ServerAuthenticationServices.getAuthenticationHost();
			String fullServerHost;
			if (authenticationHost != null && authenticationHost.equals(serverHost)) {
				int p = ServerAuthenticationServices.getAuthenticationPort();
				fullServerHost = serverHost + ":" + p;
			}
			else {
				fullServerHost = serverHost + ":" + 1570; 
			}
			trace.println("........ try to get the connection for fullserverHost = " + fullServerHost);
			handler = (CorbaConnectionHandler) connectionTable.get(fullServerHost); 
      }
		return handler;
  }
  
  
 /**
   * This methods stores an instance of CorbaConnectionHandler 
   * that has grabed a connection to a host.
   * 
   */
  private void put(String serverKey, CorbaConnectionHandler handler) {
		// Writes to the same backend that get reads. In WAS mode a failure is only printed, and
		// the handler then stays unregistered.
		String WASServerRuntime = BrowserServices.getBrowserServices().getSystemProperty("WASServerRuntime");
		boolean wasServer = false;
		if (WASServerRuntime != null && WASServerRuntime.toLowerCase().equals("true"))
			wasServer = true;
		if (wasServer) {
			try {
				Class cls = Class.forName("com.lanvebex.PPRNBbase.corba.WASCorbaConnectAccess");
				CorbaConnectionHandlerAccess accessTbl = (CorbaConnectionHandlerAccess) cls.newInstance();
				accessTbl.put(serverKey, handler); 
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		else
			connectionTable.put(serverKey, handler);
  }
  
  
 /**
   * This methods removes from a CorbaConnectionHandler Hashtable an 
   * instance of CorbaConnectionHandler associated with a key.
   * 
   */
  private void remove(String serverKey) {
		String WASServerRuntime = BrowserServices.getBrowserServices().getSystemProperty("WASServerRuntime");
		boolean wasServer = false;
		if (WASServerRuntime != null && WASServerRuntime.toLowerCase().equals("true"))
			wasServer = true;
		if (wasServer) {
			try {
				Class cls = Class.forName("com.lanvebex.PPRNBbase.corba.WASCorbaConnectAccess");
				CorbaConnectionHandlerAccess accessTbl = (CorbaConnectionHandlerAccess) cls.newInstance();
				// Removes from the access object's table; a failure is only printed and the entry
				// is left in place.
				accessTbl.remove(serverKey); 
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		else
			connectionTable.remove(serverKey);
  }

 /**
   * return the hosts where we grabed a connection.
   * 
   */
  static public Vector getHostList() {
		// Returns null if the access class fails in WAS mode. Otherwise it returns a new Vector of
		// the "host:port" keys, so later changes to the table do not show in it.
		Vector hostList = null;
		String WASServerRuntime = BrowserServices.getBrowserServices().getSystemProperty("WASServerRuntime");
		boolean wasServer = false;
		if (WASServerRuntime != null && WASServerRuntime.toLowerCase().equals("true"))
			wasServer = true;
		if (wasServer) {
			try {
				Class cls = Class.forName("com.lanvebex.PPRNBbase.corba.WASCorbaConnectAccess");
				CorbaConnectionHandlerAccess accessTbl = (CorbaConnectionHandlerAccess) cls.newInstance();
				hostList = accessTbl.getHostList(); 
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		else {
			hostList = new Vector(connectionTable.size());
			Enumeration e = connectionTable.keys(); 
			while (e.hasMoreElements()) {
			  hostList.addElement(e.nextElement());
		  }
		}
		return hostList;
  }

  /**
   * Creates a CorbaConnectionHandler and registers it under the
   * "host:port" key.
   */
  public CorbaConnectionHandler(String h, int p) {
    host = h;
    port = p;
    clientConnections = new Hashtable(5);
    // Must run before the key is built, because it may replace a port of 0 with the daemon port it
    // resolved.
    initialize();
	String key = host + ":" + port;
	this.put(key, this);
	// In perfo mode a user exit named activateCorbaFilter is called with the registry key as its
	// only argument.
	if (CommonSupport.isPerfoMode()) {
		Object [] x = {key};
		CommonSupport.getPerfoUserExit().executeExit("activateCorbaFilter", x);
	}
  }

  public String getHost() {
    return host;
  }

  public int getPort() {
    return port;
  }

  /**
   * Return the ROOT naming context.
   */
  public NamingContext getNamingContext() {
    return rootContext;
  }


  /**
   * Return the ORB to use for corba request.
   */

  public ORB getORB() { 
    return orb;
  }

  private void initialize() {
	// Makes repeated calls harmless once the ORB exists.
	if (orb != null) return;
  	boolean iiop;
    Properties props = BrowserServices.get().getSystemProperties();
	// The current ORBClass property is saved and then forced to the OrbixWeb ORB for init.
	// Afterwards it is restored, or removed if it was absent, so the properties object ends up as
	// it was.
	String orbClass =(String) props.get("org.omg.CORBA.ORBClass");
    props.put("org.omg.CORBA.ORBClass","IE.Gallerel.OrbixWeb.CORBA.ORB");
    // Inside an applet the ORB is initialized from the applet; otherwise it uses no arguments and
    // the same properties.
    if (CommonSupport.getApplet() != null) {
      orb = (ORB)org.omg.CORBA.ORB.init(CommonSupport.getApplet(),props);
    } else {
      orb = (ORB)org.omg.CORBA.ORB.init((String[])null, props);
    }
	if (orbClass == null)
      props.remove("org.omg.CORBA.ORBClass");
	else
      props.put("org.omg.CORBA.ORBClass",orbClass);
 	// Registers this handler so that OpenCallBack and CloseCallBack receive the ORB's connection
 	// events.
 	orb.registerIOCallback(this);
	iiop = true; // we want to use IIOP
    // IIOP stays on unless the "iiop" parameter is exactly "false". The result also decides which
    // daemon port item is read and written below.
    String iiopParam = CommonSupport.getParameter("iiop");
    if (iiopParam != null && iiopParam.equals("false")) {
      iiop = false; 
    }
	String localDomain = CommonSupport.getLocalDomainName();
    orb.setConfigItem("IT_LOCAL_DOMAIN", localDomain);
	// All settings are passed as strings; for example, the connection timeout goes in as "-1".
	orb.setConfigItem("IT_CONNECTION_TIMEOUT", String.valueOf(-1));
	orb.setConfigItem("IT_BIND_USING_IIOP", String.valueOf(iiop));
	orb.setConfigItem("IT_USE_BIDIR_IIOP", String.valueOf(true));
	orb.setConfigItem("IT_IMPL_READY_IF_CONNECTED", String.valueOf(false));
	orb.setConfigItem("IT_ACCEPT_CONNECTIONS", String.valueOf(false));
	orb.setConfigItem("IT_IORS_USE_DNS", String.valueOf(true));
	// A non-zero port given to the constructor wins. With 0, the configured daemon port for the
	// chosen protocol is decoded, and 1570 is used when it is unset; for example, IIOP with
	// IT_ORBIXD_IIOP_PORT "1571" gives 1571. Integer.decode throws NumberFormatException on text
	// that is not a number, and nothing here catches it.
	int p = 1570;
	if (port != 0) {
		p = port;
	} else {
      String  xx = null;
      if (iiop) 
        xx = orb.getConfigItem("IT_ORBIXD_IIOP_PORT");
      else
        xx = orb.getConfigItem("IT_ORBIXD_PORT");
      if (xx != null) {
         Integer integer = Integer.decode(xx);
         p  = integer.intValue();
      }
    }
	// The resolved port is published to CATContext before the ORB is pointed at it, even if that
	// step then fails.
	CATContext.getInstance().setOrbixHostPort(p);
    try {
      orb.setHostPort(host, p);
      trace.println(" .... Port for orbix daemon is set to: " +
			p);
	  // The IIOP port item is written only in IIOP mode, while the plain port item is always
	  // written.
	  if (iiop)
			orb.setConfigItem("IT_ORBIXD_IIOP_PORT", String.valueOf(p));
	  orb.setConfigItem("IT_ORBIXD_PORT", String.valueOf(p));
    } catch (Exception ee) {
      trace.println(" .... Can't set port for orbix daemon to: " + p);
    }
    // Set even when setHostPort failed, so the registry key always carries the resolved port.
    port = p; 

  }
  
  /**
   * Connect to the server manager, reporting errors to the user.
   */
  public CATAdminServerManagerIDL connectServerManager() {
    // A null error table makes failures go to the user as messages.
    return (connectServerManager(true));
  }

  /**
   * Connect to the server manager. If bstdErr is false, errors are
   * collected in a table instead of being reported to the user.
   */
  public CATAdminServerManagerIDL connectServerManager(boolean bstdErr) {
    // With false, failures go into a fresh table that the caller never sees, so only the null
    // return shows them.
    if (bstdErr)
      return connectServerManager(null);
    return connectServerManager(new Hashtable());
  }
  public CATAdminServerManagerIDL connectServerManager(Hashtable errors) {
    // Reuses the cached binding; it is never reset in this class, so a stale reference stays until
    // the handler is discarded.
    if (serverManager != null) { // already connected
      return serverManager;
    }
    trace.println("============================================================= ");
    trace.println("*** connection to Server Manager " + markerServerManager +
  	    " on host " + host);

    // Up to 10 bind attempts, with no pause between them. Only a SystemException with minor code
    // 10091 keeps the loop going; any other failure ends it at once, and a successful bind ends it
    // by making serverManager non-null.
    boolean reuse = true;
    int j = 0;
    int count = 10; // max number of connection attempts to serverManager
    while (serverManager == null && j < count && reuse) {
      j++;
      try {
        serverManager = CATAdminServerManagerIDLHelper.bind(
                           markerServerManager, 
                           host, orb);
	  } catch (SystemException SysExc) {
		trace.println("System exception minor: " + SysExc.minor); 
        if (trace.getActive())
          SysExc.printStackTrace(); 
        if (SysExc.minor == 10091) {
          trace.println("ServerManager may still be initializing. Keep on trying"); 
          reuse = true;
        } else {
          reuse = false;
          if (SysExc.minor == 12082) {
            trace.println("No orbix daemon on host " + host + " for port " + port); 
            // Clears the library's shared _CORBA.Orbix reference, but only when it is this
            // handler's ORB.
            if (orb == _CORBA.Orbix)
              _CORBA.Orbix = null;
          }
		// Reported once per non-retryable failure: as a user message when errors is null,
		// otherwise as "Error" and "Exception" entries.
		if (errors == null) {
			String msg = MessageFormat.format(BaseLanguage.getMessagesString("Message_11"), SysExc.toString());
                        trace.println("Couldn't connect to Server Manager");
			CommonSupport.sendNonAckMessage(0, msg); 
		} else {
			errors.put("Error", MessageFormat.format(BaseLanguage.getMessagesString("Message_11"), SysExc.toString()));
			errors.put("Exception", SysExc);
                } 
        }
      }
    }
    trace.println("============================================================= ");
    // Null when every attempt failed. If all ten failures had minor code 10091, nothing is
    // reported to either the user or the table.
    return serverManager;
  }

  /**
   * Connect the client to AuthenticationServer and then connect the client to
   * the ServerManager.  
   */
  public String connectClient(String user, String passwd) {
    return doConnectClient(user, passwd, null);
  }
  public String connectClient(String user, String passwd, Hashtable errors) {
    return doConnectClient(user, passwd, errors);
  }
  /**
   * Runs a chain of steps: bind to the server manager, optionally authenticate locally through a
   * plugin named in logon.properties, check the server-side user list, authenticate at the server
   * for a client ID, then fetch and optionally check the server's credential. Every failure
   * returns null and is reported as a user message, or as "Error" plus "Reason" or "Exception"
   * entries when errors is given.
   */
  private String doConnectClient(String user, String passwd, Hashtable errors) {

    AuthenticationInterface authenticationObject = null;
    String authenticationImplementation = null;
    new Reject();
    int authenticationResult = -1;
    String clid = null;
    connectServerManager(errors);
    if (serverManager == null) {
      System.out.println("*** no connection available on Server Manager");
      return null;
    }
    trace.println("*** authentification on Server Manager"); 

    //******************************************************//
    //*** get the implementation for authentication stuff***//
    //******************************************************//
	Credential credential = new Credential();
	Properties props = null;
	Properties props0 = null;
	try {
		// The base logon.properties is loaded first. With a FilePrefix parameter,
		// prefix+"logon.properties" is built on top of it, and the base alone is used if that
		// layered load fails.
		props0 = new ExtendedProperties("logon.properties");
		String prefix = CommonSupport.getParameter("FilePrefix");
		if (prefix == null)
			props = props0;
		else {
			props = new ExtendedProperties(prefix + "logon.properties", props0);
		}
	} catch (IOException ee) {
		// If even the base file failed, props stays null and the whole plugin step is skipped.
		if (props0 != null)
			props = props0;
		if (trace.getActive())
			ee.printStackTrace();
    } catch (Throwable ee) {
		if (props0 != null)
			props = props0;
		if (trace.getActive())
			ee.printStackTrace();
    }
	if (props != null) {
	    authenticationImplementation = (String) props.get("AuthenticationImpl"); 
        trace.println("AuthenticationInterface implementation: " + authenticationImplementation);
		if (authenticationImplementation != null) {
			// URL stream handlers and protocol security are set up before the implementation is
			// loaded. A failed DSAR load is ignored so that loading by class name can still work.
			ProtocolHandlerPkgsServices.getInstance().initURLStreamHandlerFactory();
			ProtocolHandlerPkgsServices.getInstance().initProtocolSecurity();
			try {
				DSARManager.getInstance().loadDSAR(authenticationImplementation);
			} catch (Exception ex1) {
			}
			Class authenticationClass = null;
			try {
				authenticationClass = Class.forName(authenticationImplementation);
			} catch (ClassNotFoundException classEx) {
				trace.println("Cannot find class " + authenticationClass);
			}
			// Any failure to find, create or cast the implementation leaves authenticationObject
			// null. Login then continues with no local authentication and no server-credential
			// check.
			if (authenticationClass != null) {
				try {
					authenticationObject = (AuthenticationInterface) authenticationClass.newInstance();
				} catch (IllegalAccessException authenticationEx) {
					if (trace.getActive())
						authenticationEx.printStackTrace();
				} catch (InstantiationException authenticationEx) {
					if (trace.getActive())
						authenticationEx.printStackTrace();
                } catch (ClassCastException ccx) {
                    trace.println(authenticationImplementation + " doesnot implement AuthenticationInterface");
                }

				if (authenticationObject != null) {
					//** check  user ***//
					authenticationResult = authenticationObject.authenticate(
							user,
							CryptBlackBox.uncryptPassword(passwd),
							credential); 
					if (authenticationResult != 0) {
						trace.println("Client failed to get his credential from directory service: " + authenticationResult);
						String msg = BaseLanguage.getMessagesString("UserPasswordNotInDirectory"); 
						if (errors == null)
							CommonSupport.sendNonAckMessage(1, msg);
						else {
							errors.put("Error", msg);
							errors.put("Reason", "UserAccessDenied");
						}
						return null;
					}	          
					trace.println("Client got his credential from directory service");
					trace.println("**** token: " + (credential.getCredentialToken() != null ? "<set>" : null));
					trace.println("**** info: " + credential.getInfo());
				}
			}
		}
	 }

    String msg = BaseLanguage.getMessagesString("Message_10LM");
    BaseLanguage.getMessagesString("Message_18");
    String msgUserAccessDenied = BaseLanguage.getMessagesString("UserAccessDenied");
    boolean auth;
    try {
        // The server manager checks the user against userListFile. A SystemException is traced as
        // the call not being implemented on the server, and the check counts as passed.
        auth = serverManager.isUserNlsInUserList(CorbaServices.convertStringToCorbaString(user), CorbaServices.convertStringToCorbaString(userListFile));
        trace.println("Authentification in user list: " +auth);
    } catch (SystemException SysExc) {
        trace.println("System exception occured for authentification in user list: " + SysExc.toString());
        trace.println("IDL userlist not implemented on server side: " + SysExc.toString());
        auth  = true;
    }
    if (!auth) {
        if (errors == null)
            CommonSupport.sendNonAckMessage(1, MessageFormat.format(msg, msgUserAccessDenied));
        else {
             errors.put("Error", MessageFormat.format(msg, msgUserAccessDenied));
             errors.put("Reason", "UserAccessDenied");
        }
        return null;
    }
    try {
        if ( credential == null )
        credential = new Credential();
        // If the plugin set no token, the password exactly as passed in is sent as the token.
        if ( credential.getCredentialToken() == null )
        credential.setCredentialToken(passwd);
        // The returned string is the client ID that keys clientConnections and the later
        // server-manager calls.
        clid  = serverManager.authenticateWithPasswordNls(
                               CorbaServices.convertStringToCorbaString(user),
                               CorbaServices.convertStringToCorbaString(credential.getCredentialToken()));
        trace.println("User authentified. New clientID: " + clid);
    } catch (Reject reject) {
        // The reject reason serves both as a message key for the text and as the "Reason" entry.
        trace.println("Reject exception occured: " +reject.reason);
        if (errors == null)
          CommonSupport.sendNonAckMessage(1, MessageFormat.format(msg,BaseLanguage.getMessagesString(reject.reason)));
        else {
          errors.put("Error", MessageFormat.format(msg,BaseLanguage.getMessagesString(reject.reason)));
          errors.put("Reason", reject.reason);
        } 
        return null;
    } catch (SystemException SysExc) {
        trace.println("System exception occured for authentification: " + SysExc.toString());
        if (errors == null)
          CommonSupport.sendNonAckMessage(1, MessageFormat.format(msg,SysExc.toString()));
        else {
          errors.put("Error", MessageFormat.format(msg,SysExc.toString()));
          errors.put("Exception", SysExc);
        }
        return null;
    }
	// A SystemException from getCredential sets ok to 0, so it counts as success and the token
	// stays "".
	int ok = -1;
	StringHolder token = new StringHolder("");
	try {
		ok = serverManager.getCredential(clid, token);
	} catch (SystemException ex0) {
		ok = 0;
		if (trace.getActive())
			ex0.printStackTrace();
	}
	if (ok != 0) {
		trace.println("Server couldn't provide a credential: " + ok);
		String msg1 = MessageFormat.format(BaseLanguage.getMessagesString("NoServerCredential"), host);
		if (errors == null)
			CommonSupport.sendNonAckMessage(1, msg1);
		else
			errors.put("Error", msg1);
		return null;
	}	          
	Credential serverCredential = new Credential(token.value, null);
	// Only a loaded plugin checks the server token for this user and host; without one, the token
	// is accepted unchecked.
	if (authenticationObject != null) {
		ok = authenticationObject.checkServerCredential(user, host, serverCredential); 
		if (ok != 0) {
			trace.println("Server credential is not correct: " + ok);
			String msg1 = MessageFormat.format(BaseLanguage.getMessagesString("WrongServerCredential"), host);
			if (errors == null)
				CommonSupport.sendNonAckMessage(1, msg1);
			else
				errors.put("Error", msg1);
			return null;
		}	          
	}
    if (clid != null) {
      // Records the connection with the original password, which isClientConnected later compares
      // against.
      CorbaClientConnection client = new CorbaClientConnection(clid,user,passwd,this);
      clientConnections.put(clid, client);
    }
    return clid;
  }

  public String isClientConnected(String user, String password) {
     // Linear search over this handler's clients for an exact user and password match. It returns
     // the first matching client ID, or null when none matches or either argument is null.
     if (user != null && password != null) 
        for (Enumeration e = clientConnections.elements() ; e.hasMoreElements() ;) {
          CorbaClientConnection client = (CorbaClientConnection)e.nextElement();
          if ((client.getUser().compareTo(user) == 0) && 
              (client.getPassword().compareTo(password) == 0)) {
			  return client.getClientID(); 
          }
        }  
     return null;
  }
  
  
  public boolean isServerRunnable(String server, String clientid) {
    trace.println("isServerRunnable: "+ server + " " + clientid);
    // Starts as true, so an exception other than Reject is only logged and the server still counts
    // as runnable; a Reject yields false.
    boolean runnable=true;
    if (serverManager == null) {
      System.out.println("*** no connection available on Server Manager");
      return false;
    }
    try {
        runnable= serverManager.isServerRunnable(clientid, server);
    } catch (Reject ex) {
        trace.println("Reject exception occured: " +ex.reason);
        runnable=false;
    } catch (Exception ex) {
        trace.printStackTrace(ex);
    }
    trace.println("...... return " +runnable);
    return runnable;
  }

  public void disconnectClient(String clientid) {
    // Delegates without forcing the stop of the client's servers.
    disconnectClient(clientid,false);
  }
  /**
   * Disconnect the client.
   */
  void disconnectClient(String clientid, boolean force) {
    CorbaClientConnection client =
      (CorbaClientConnection)clientConnections.get(clientid);
    // An unknown client ID skips the server stop but still removes the ID and may deregister the
    // handler.
    if (client!=null)
      client.stopAllServers(force); 
    System.out.println("clientConnections.remove(" + clientid + ")");
    clientConnections.remove(clientid);
    System.out.println("clientConnections.size() =" + clientConnections.size());
    // Once the last client is gone, the handler leaves the registry, but its ORB is not shut down.
    if (clientConnections.size() == 0) {
    	String key = host + ":" + port;
        this.remove(key);
    }
  }

  public void disconnectAllClients() {
      // Stops every client's servers, clears the table and deregisters, without forcing and
      // without shutting down the ORB.
      for (Enumeration e = clientConnections.elements() ; e.hasMoreElements() ;) {
        CorbaClientConnection client = (CorbaClientConnection)e.nextElement();
        if (client != null)
          client.stopAllServers(); 
      }
      clientConnections.clear();
    	String key = host + ":" + port;
      remove(key);
  }

  public static void disconnectAll() {
    // Iterates over a clone because each disconnectAllClients removes its handler from
    // connectionTable. Only the static table is walked, so handlers held through the WAS access
    // class are not reached.
    for (Enumeration e = ((Hashtable)connectionTable.clone()).elements() ; e.hasMoreElements() ;) {
      CorbaConnectionHandler cnx = (CorbaConnectionHandler)e.nextElement();
	  cnx.disconnectAllClients();
	}
  }


//------------------------------------------------------------------------------
// Stop a server of the given client
//------------------------------------------------------------------------------

 synchronized public void stopServer( String name, String clientid) {
    // Only servers of a known client ID are stopped; an unknown ID does nothing.
    CorbaClientConnection client =
      (CorbaClientConnection)clientConnections.get(clientid);
    if (client!=null)
      client.stopServer(name);
  }

  public static void addServerConnectionListener(ServerConnectionListener l) {
    serverListeners.addElement(l);
  }
  public static void removeServerConnectionListener(ServerConnectionListener l) {
    serverListeners.removeElement(l);
  }

  public void fireServerConnectionEvent(ServerConnectionEvent e) {
    // An event from another source is copied with this handler as its source, keeping type, host,
    // server ID, shell and client ID.
    if (e.getSource() != this)
      e = new ServerConnectionEvent(this, e.getType(), e.getServerHost(), e.getServerID(), e.getServerShell(), e.getClientID());
    // The listener list is cloned, so listeners may add or remove themselves while being notified.
    Vector listeners = (Vector)serverListeners.clone();
    // Only timeout and crash events are delivered; any other type is ignored.
    switch (e.getType()) {
      case ServerConnectionEvent.SERVER_TIME_OUT: // timeout
        for (int i=0; i < listeners.size(); i++)
          ((ServerConnectionListener) 
                   listeners.elementAt(i)).serverTimeout(e);
        break;
      case ServerConnectionEvent.SERVER_CRASH: // crash
        for (int i=0; i < listeners.size(); i++)
          ((ServerConnectionListener) 
                   listeners.elementAt(i)).serverCrashed(e);
        break;
      default:
        break;
    }
  }


  /**
   * Called by Orbix when a socket connection to a server opens.
   */
  public void OpenCallBack(String serverName, Object c) { 
    // Only traces the remote end of a Socket or URLConnection; other connection objects are
    // ignored.
    if( c instanceof Socket ) {
      String remoteHost = ((Socket) c).getInetAddress().getHostName(); 
      int remotePort = ((Socket) c).getPort();
      trace.println("***********************************************");
      trace.println("Connection opened on: " + remoteHost +
		  	" server: " + serverName +
			" port: " + remotePort);
      trace.println("***********************************************");
    } else if (c instanceof URLConnection) {
      java.net.URL url = ((URLConnection) c).getURL();
      String remoteHost = url.getHost();
      int remotePort = url.getPort();
      trace.println("***********************************************");
      trace.println("Connection opened on: " + remoteHost +
		  	" server: " + serverName +
			" port: " + remotePort);
      trace.println("***********************************************");
    }
  }

  /**
   * Called by Orbix when a socket connection to a server closes.
   *
   * It can be called when the server stops normally, on timeout or when the 
   * server has crashed. On timeout or crash the registered listeners are
   * notified; unless the event is dismissed the server is then terminated.
   */
  public void CloseCallBack(String serverName, Object c) { 
    ServerConnectionEvent event = null;
    String remoteHost = null;
    int remotePort = 0;
    // For any other connection type, the host stays null and the port 0 in the trace and the
    // event.
    if( c instanceof Socket ) {
        remoteHost = ((Socket) c).getInetAddress().getHostName(); 
        remotePort = ((Socket) c).getPort();
    } else if (c instanceof URLConnection) {
        java.net.URL url = ((URLConnection) c).getURL();
        remoteHost = url.getHost();
        remotePort = url.getPort();
    }
    trace.println("***********************************************");
    trace.println("Connection closed on: " + remoteHost +
		  " server: " + serverName +
		  " port: " + remotePort);

    //
    // Check first if the server is known
    //
    CorbaServer server = CorbaServer.get(serverName);
    // Servers unknown to CorbaServer.get are ignored entirely, and nothing is terminated.
    if (server == null)
       return;

    //
    // Check timeout or earlier normal termination
    //
    String clientID = server.getClientID();
    // State 3 is handled as a normal stop, 2 as a timeout and any other state as a crash. Only a
    // crash removes the shell from its client connection before listeners are told.
    if (server.getState() == 3)
      trace.println("This server has stopped normally");
    else {
      String shell = server.getShell();
      if (server.getState() == 2) {
        trace.println("This server reached timeout");
        event = new ServerConnectionEvent(this, ServerConnectionEvent.SERVER_TIME_OUT, remoteHost, serverName, shell, clientID);
      }
      else {
        // The server has crashed. 
        // Remove it from its client and inform registered crash handlers
        trace.println("This server has crashed");
        CorbaClientConnection client =
            (CorbaClientConnection)clientConnections.get(clientID);
        client.removeServer(shell);
        event = new ServerConnectionEvent(this, ServerConnectionEvent.SERVER_CRASH, remoteHost, serverName, shell, clientID);
      }
      fireServerConnectionEvent(event);
    }
    // A listener can dismiss a timeout or crash event to keep the server alive. A normal stop
    // creates no event, so that server is always terminated.
    if (event != null && event.isDismissed())
      trace.println("crash event dismissed");
    else
      server.terminate();
    trace.println("***********************************************");
  }



  //**********************************************//
  //*** shutdown the ORB and unregister        ***//
  //**********************************************//
  public void shutdown() {
    try {
      // Shuts down the ORB with false and ignores any failure, then deregisters this handler.
      orb.shutdown(false);
    } catch (Exception ex) {
    }
    String key = host + ":" + port;
    remove(key);
  }

  /**
   * Only shuts down the ORB with the given flag and traces a failure; the registry entry is kept.
   */
  public void shutdown(boolean bShutdown) {
    try {
      trace.println("Orbix Shuting down");
      orb.shutdown(bShutdown);
    } catch (Exception ex) {
      trace.println("Orbix Shut down failed");
    }
  }

}
