package com.lanvebex.catweb.base.util;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catweb.base.catlet.model.CryptBlackBox;
import com.lanvebex.catweb.context.CATContext;

import java.util.Hashtable;

/** Services to perform authentication.
  * Keeps the Authentication server address (host + port) and the
  * current client ID of the first successful authentication.
  * These are reset by cleanup or when the kept clientID is no longer valid.
  */
public class  ServerAuthenticationServices {

  /** The common Trace correspondent
    */
  private static Trace trace = Trace.getInstance("ServerAuthentication");

  /** The host name of the active Server Authentication interface */
  private static String authenticationHost = null;
  /** The port number of the active Server Authentication interface */
  private static int authenticationPort = 0;
  /** The identification of the active client in kept sessions */
  private static String authenticationClientID = null;

  /** Default constructor, mainly used to avoid any initialization.
    */
  private ServerAuthenticationServices () {
  }

  /** Internal method called by the accessors to check if current authenticationClientID
    * is still valid. If it is not the case the three attributes are reset
    */
  private static void checkAuthenticationConnection() {
    // its aim is to make empty the three attributes if the clientID they keep is no longer valid
    if (authenticationClientID == null ) return;

    // A missing connection for the kept clientID means it is no longer valid, so all three fields
    // are reset.
    CorbaClientConnection connection =  CorbaClientConnection.get(authenticationClientID);
    if (connection == null) {
      cleanup();
    }
  }

  /** Returns the authentication port when one is known or
    * 0 if authentification has never been performed in this session
    */
  public static  int getAuthenticationPort() {
    checkAuthenticationConnection();
    return authenticationPort;
  }

  /** Returns the authentication Host when one is known or
    * null if authentification has never been performed in this session
    */
  public static  String getAuthenticationHost() {
    checkAuthenticationConnection();
    return authenticationHost;
  }

  /** Returns the authentication client id when one is known or
    * null if authentification has never been performed in this session
    */
  public static  String getAuthenticationClientID() {
    checkAuthenticationConnection();
    return authenticationClientID;
  }

  /** Resets all attributes i.e. sets them back to null (port to 0).
    * The purpose of this is to ease recognition of case
    * authentification has never been performed (or has been
    * canceled).
    */
  public static void cleanup() {
    authenticationHost = null ;
    authenticationPort = 0;
    authenticationClientID = null;
  }


  /**
   * Encrypt a clear text password and returns an instance of this
   * password encrypted.
   * This method is the front to CryptBlackBox.cryptPassword.
   */
  public static String cryptPassword (String aString) {
    return CryptBlackBox.cryptPassword (aString);
  }

  /** Performs an authentication and returns the associated client ID.
    * Connection is either reused as default or re-created depending on
    * the CATSession.property("EV5_SocketsPorts")
    * @param host the host where authentication is to be performed 
 * @param userName the authentication username
 * @param encryptedPassword the authentication crypted password see cryptPassword method
  */
  public static String authenticate(String host, String userName, String encryptedPassword) {
    return ServerAuthenticationServices.authenticate( host, userName, encryptedPassword, null);
  }

    /** Performs an authentication and returns the associated client ID.
    * @param hostName the new authentication HostName
    * @param userName the authentication username
    * @param cryptedPassword the authentication crypted password see cryptPassword method
  */
  public static String authenticate (String hostName, String userName, String cryptedPassword, Hashtable userContext) {
      Boolean useOrbix = Boolean.FALSE;
      CATSession currentSession = CATSession.getCurrentSession();
      if (null != currentSession) {
         // The property is read as a Boolean; when it is absent or false an existing client is
         // reused.
         useOrbix = (Boolean) currentSession.getProperty("EV5_SocketsPorts");
      }
      
      if (useOrbix != null && useOrbix.booleanValue())
         return authenticateOnServer(hostName, userName, cryptedPassword, false, userContext);
      else
         return authenticateOnServer(hostName, userName, cryptedPassword, true, userContext);
  }

  /** Performs an authentication and returns the associated client ID.
    * @param hostName the new authentication HostName
    * @param userName the authentication username
    * @param cryptedPassword the authentication crypted password see cryptPassword method
    * @param returnExistingClient indicates whether an existing clientID
    * should be reused.
  */
  public static String authenticateOnServer (String hostName,
                                      String userName,
                                      String cryptedPassword,
                                      boolean returnExistingClient) {
    return authenticateOnServer (hostName, userName, cryptedPassword, returnExistingClient, null);
  }

  /** Performs an authentication and returns the associated client ID.
    * @param hostName the new authentication HostName
    * @param userName the authentication username
    * @param cryptedPassword the authentication crypted password see cryptPassword method
    * @param returnExistingClient indicates whether an existing clientID
    * should be reused.
 * @param userContext the context on CATSession on the client we should do authentication for
  */
  public static String authenticateOnServer(String hostName, String userName, String cryptedPassword,
            boolean returnExistingClient, Hashtable userContext) {
    trace.println("ServerAuthenticationServices.authenticateOnServer");
    trace.println(" .... host = " + hostName);
    trace.println(" .... user = " + userName);

    CATContext.getInstance().setUserName(userName);
    CATContext.getInstance().setServerHost(hostName);

    CorbaConnectionHandler connection = null;
    String connectionID = null;
    // key (host:port) used to look up an existing CorbaConnectionHandler
    String handlerKey = hostName;
    String authHost = hostName;
    // Starts from the kept port, so a host without a port reuses the port of an earlier
    // authentication.
    int myAuthenticationPort = authenticationPort;

    if (hostName.indexOf(":")!=-1) {
      authHost = hostName.substring(0, hostName.indexOf(":"));
      try {
        // "host:1571" gives authHost "host" and port 1571; a bad number leaves the kept port in
        // place, while handlerKey keeps the full "host:port" text.
        myAuthenticationPort = Integer.decode(hostName.substring(hostName.indexOf(":")+1)).intValue();
      } catch (NumberFormatException e) {
      }
    } else {
      // try with the Java applet parameter
      String appletParam = CommonSupport.getParameter("orbixweb.orbixd_port");
      if (appletParam != null) {
        handlerKey = hostName + ":" + appletParam;
        try {
          myAuthenticationPort = Integer.decode(appletParam).intValue();
        } catch (NumberFormatException e) {
        }
      } else {
        // Port 0 means no authentication so far; a handler opened with port 0 reports the port it
        // really used.
        if (myAuthenticationPort == 0) {
          // first authentication for this applet
          connection = new CorbaConnectionHandler(hostName, 0);
          myAuthenticationPort = connection.getPort();
        }
        handlerKey = hostName + ":" + myAuthenticationPort;
      }
    }

    // A handler just built for the first authentication is used as is, without a lookup.
    if (connection == null) {
      // check that the connection is still open
      trace.println( "Try to find a CorbaConnectionHandler in hashtable for " + handlerKey);
      connection = CorbaConnectionHandler.get(handlerKey);
    }

    if (connection == null) { // CorbaConnectionHandler is been destroyed
      connection = new CorbaConnectionHandler(authHost, myAuthenticationPort);
    } else if (returnExistingClient) {
      String rawResult = connection.isClientConnected(userName, cryptedPassword);

      // A non-null answer is the clientID of a client already connected with these credentials, so
      // no new connection is made.
      if ( rawResult != null) {
        connectionID = rawResult;
        return connectionID;
      }
    }

    trace.println( " .... authenticate on this host with this user");

    connectionID = connection.connectClient(userName, cryptedPassword, userContext) ;

    // update now authenticationXXX
    //
    if (authenticationPort == 0) {
      if (connectionID != null) {
        authenticationPort = myAuthenticationPort;
        authenticationHost = authHost;
        authenticationClientID = connectionID;
      }
    }
    return connectionID;
  }

  public static String getUserNameFromClientID(String clientID) {
    String userName = null;
    CorbaClientConnection tmp = CorbaClientConnection.get(clientID);
    if (tmp == null) {
      return null;
    }
    userName = tmp.getUser();
    trace.println("User name for clientID "+clientID+" is "+userName);
    return userName;
  }

  static protected String getPasswordFromClientID(String clientID) {
    String password = null;
    CorbaClientConnection tmp = CorbaClientConnection.get(clientID);
    if (tmp == null) {
      return null;
    }
    password = tmp.getPassword();
    trace.println("Password retrieved for clientID "+clientID);
    return password;
  }

} // end of class
