package com.lanvebex.catweb.base.util;

import com.lanvebex.portalbase.plblight.LightTrace;

import java.util.Date;
import java.util.Vector;

/** server connection keeper
 *
 */
public class PooledConnection implements Runnable {

    /**
      * Common LightTrace
      */
    private static LightTrace trace = LightTrace.getInstance("PooledConnection");

    private String pooledUser = null;

    private String pooledPassword = null;

    private String pooledServer = null;

    private int pooledPort = -1;

    private String pooledServerPort= null;

    private Vector listShells = null;

    private int instanceNumber = -1;

    private String pcid = null;

    /**
     * Unique client identifier <br> 
     * The clientID is a key definition to perform all exchanges with the server. It gives us information about the currentUser.
     */
    private String clientID = null;

    private int status = -1;

    protected long timeout = 0;

    protected long requestDate = 0;

    protected long restart = 0;

    protected long startDate = 0;

    protected long restartOffset = 0;

    public static int DISCONNECTED = 0;
    public static int AUTHENTICATING = 1;
    public static int AUTHENTICATED = 2;
    public static int LAUNCHING = 3;
    public static int LAUNCHED = 4;
    public static int STOPPING = 5;
    public static int STOPPED = 6;
    public static int READY = 7;
    public static int BUSY = 8;


/**
 * Create a pooled connection keeper
 * @param aPooledUser  server connection user
 * @param aPassword user password, crypted at authentication
 * @param aPooledServer
 * @param aPooledPort
 * @param instance server number instance
 * @param timeoutValue timeout value in seconds
 * @param restartValue restart server value in seconds
 * @param restartOffsetValue restart server value in seconds relatively of startDate
 * @param serverShells server shells list at launch
 */

 public PooledConnection(String aPooledUser, String aPassword, String aPooledServer, int aPooledPort, int instance,
                             int timeoutValue, int restartValue, int restartOffsetValue, Vector serverShells)
    {
    pooledUser = aPooledUser;
    pooledPassword = aPassword;
    pooledServer = aPooledServer;
    pooledPort = aPooledPort;
    // Server and port are joined here and again by run, so setPooledServer and setPooledPort
    // afterwards take effect at the next run; pcid keeps the first ones.
    pooledServerPort= pooledServer + ":" + pooledPort;

    instanceNumber = instance;

    timeout = timeoutValue;
    restart = restartValue;
    restartOffset = restartOffsetValue;

    listShells = serverShells;
    // pcid tags every trace line of this keeper, e.g. user "adm" on "host:1570" instance 2 gives
    // "[adm-host:1570-2]".
    pcid = "[" + pooledUser + "-" + pooledServerPort+ "-"+ instance + "]";
    trace.println("constructor for " + aPooledUser + " on " + pooledServer + " instance "  + instance);
    } //end of constructor


/**
 * perform server authentication and store the result
 */
protected void authenticate()
    {
    ServerAuthenticationServices server =   null;
    // Static methods are called through a null-typed local, so no instance is needed;
    // returnExistingClient false always asks the server for a new clientID.
    clientID = server.authenticateOnServer( pooledServerPort,pooledUser, server.cryptPassword(pooledPassword), false);
    trace.println( pcid + " authenticated clientID=" + clientID);
    // Clears the shared authentication host, port and clientID kept by
    // ServerAuthenticationServices when they are this keeper's, so a user's own stay kept.
    if ( clientID != null && clientID.equals(ServerAuthenticationServices.getAuthenticationClientID()) )
         ServerAuthenticationServices.cleanup();
    } // end of authentication method


/**
 * disconnect the result clientID
 */
protected void disconnectClientID()
    {
    ServerConnectionServices server =  null;
    server.disconnectClient( pooledServerPort, clientID );
    trace.println( pcid + " disconnect clientID=" + clientID);
    // After this the keeper is unauthenticated and startDate 0 marks it as not started.
    clientID = null;
    startDate = 0;
    } // end of disconnectClientID method


/**
 * return the clientID and increment the reference counter
 */
public String getClientID()
     {
     ServerPoolingServices  server = null;
     // Every caller of this getter is counted as a reference to this keeper, so it should not be
     // used as a plain accessor.
     server.reference(this);
     return clientID;
     }

public int getInstanceNumber()
     {
     return instanceNumber;
     }

public Vector getListShells()
     {
     return listShells;
     }

public String getPooledPassword()
     {
     return pooledPassword;
     }

public int getPooledPort()
     {
     return pooledPort;
     }

public String getPooledServer()
     {
     return pooledServer;
     }

public String getPooledUser()
     {
     return pooledUser;
     }


/**
 * launch the server shells of the shell list <br>
 * for each shell item:
 *        - launch the server, this creates a server instance
 *        - connect to the server with the given markerID
 */
protected final void launchServerShells()
     {
     String markerID = null;
     ServerConnectionServices launch = null;
     String theName = null;
     boolean ready = false;
     for (int i = 0; i < listShells.size() ; i++)
          {
          theName = (String) listShells.elementAt(i);
          trace.println(pcid + " launching shell =" +  theName);
          // A null markerID means the launch failed; the loop goes on with the next shell.
          markerID = launch.launchServer(theName, pooledServerPort,  clientID);
          if ( markerID == null )
               {
               trace.println(pcid+ "launchServer failed with shell " +  theName);
               }
          else
               {
               trace.println(pcid + " markerID=" +  markerID  +  " for launched shell =" + theName);
               boolean connected = launch.connectServer(markerID, 100,  pooledServerPort);
               trace.println(pcid + " connected=" +  connected + " for launched shell =" + theName);
               ready = true;
               } // end of markerID null else case
          } // end of for loop
     ServerPoolingServices serverpool = null;
     // Reported ready once, after every shell was launched, if one of them launched.
     if ( ready )
          serverpool.setPooledConnectionReady( this );
     } // end of launchServerShells method


public void run()
    {
    // A non-null clientID means an earlier run left servers up; they are stopped and the client
    // dropped before authenticating again.
    if ( clientID != null )
         {
         stopServer();
         disconnectClientID();
         }
    pooledServerPort= pooledServer + ":" + pooledPort;
    authenticate();
    launchServerShells();
    // startDate is moved back by restartOffset seconds, e.g. an offset of 60 makes the keeper look
    // one minute older.
    startDate = (new Date()).getTime() - restartOffset * 1000;
    // The offset applies only to the first run; later restarts start from the real time.
    restartOffset = 0;
    } //end of run


protected void setClientID(String clientIDValue)
    {
    clientID = clientIDValue;
    }

protected void setInstanceNumber(int instance)
    {
    instanceNumber = instance;
    }

protected void setListShells(Vector shells)
    {
    listShells = shells;
    }

protected void setPooledPassword(String pass)
    {
    pooledPassword = pass;
    }

protected void setPooledPort(int port)
    {
    pooledPort = port;
    }

protected void setPooledServer(String server)
    {
    pooledServer = server;
    }

protected void setPooledUser(String user)
    {
    pooledUser = user;
    }


/**
 * Stop all servers associated to the given clientID <br>
 * for each shell item:
 *         - check if server is launched and getting its name
 *         - stop this server
 */ 
protected void stopServer()
     {
     ServerConnectionServices launch = null;
     String theName = null;
     String serverLaunched = null;
     String serverName = null;
     trace.println(pcid + " stopping all servers associated to this clientID...");
     // Reads listShells, so the shell list must be set before stopServer or toString is called.
     for (int i = 0, s = listShells.size(); i < s ; i++)
          {
          theName = (String)listShells.elementAt(i);
          // A null answer means no server runs for this shell and clientID; otherwise the name
          // starts after its first character.
          serverLaunched = launch.isServerLaunched( theName, pooledServerPort, clientID );
          if (serverLaunched == null )
               trace.println(pcid + " no active server with shell " + theName + " for clientID " + clientID);
          else
               {
               serverName = serverLaunched.substring(1);
               launch.stopServer(serverName,  clientID,  pooledServerPort);
               trace.println(pcid + "  stopped server " + serverName + " for " + theName);
               } // end of serverLaunched null else case
          } // end of for loop
     trace.println(pcid + " all servers associated to this clientID are now stopped");
     } // end of stopServer method


public String toString()
     {
     String result = null;
     result = "PooledConnection for "+ pooledUser + " on "+ pooledServerPort+
                             " instance " + instanceNumber+ " with server shells = ";
     for (int i = 0, s = listShells.size(); i < s ; i++)
          {
          result += " ["+ i+ "]="+ (String) listShells.elementAt(i);
          } 
     return result;
     }


} //end of class
