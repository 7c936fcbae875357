/*
 * Manages one pooled session on a shell server, identified by user, host:port and instance number.
 * Calling run authenticates with the stored credentials to get a client ID, launches every listed
 * shell under that ID, and tells the ServerPoolingServices singleton when at least one launch
 * succeeded. run can be called again: when a client ID is already held, it first stops the shells
 * running under that ID and disconnects, so each run restarts the session. The host:port string is
 * rebuilt on each run, so changes made through the setters take effect on the next run.
 */
package com.lanvebex.pprdispatcherserver.pprdsservices.pool;

import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;

import java.util.Date;
import java.util.Vector;

public class PooledConnection implements Runnable{
	
  private static CATIMonitor mon = CATMonitorManager.get ( "PooledConnection" );
 
  private String pooledUser = null;
  private String pooledPassword = null;
  private String pooledServer = null;
  private int pooledPort = -1;
  private String pooledServerPort = null;
  private Vector listShells = null;
  private int instanceNumber = -1;
  private String pcid = null;
  
  private String clientID = null;
  private int status = -1;
  
  protected long timeout = 0L;
  protected long requestDate = 0L;
  protected long restart = 0L;
  protected long startDate = 0L;
  protected long restartOffset = 0L;
  
  
  // STATUS
  public static final int DISCONNECTED = 0;
  public static final int AUTHENTICATING= 1;
  public static final int AUTHENTICATED = 2;
  public static final int LAUNCHING = 3;
  public static final int LAUNCHED = 4;
  public static final int STOPPING = 5;
  public static final int STOPPED = 6;
  public static final int READY = 7;
  public static final int BUSY=8;
  

  
  
	/*
	 * Constructor
	 */
  public PooledConnection(String pooledUser, String pooledPassword, String pooledServer, int pooledPort, int instance, int timeoutValue, int restartValue, int restartOffsetValue, Vector shells) {
    this.pooledUser = pooledUser;
    this.pooledPassword = pooledPassword;
    this.pooledServer = pooledServer;
    this.pooledPort = pooledPort;
    // Example: server "srv" and port 7000 give "srv:7000", which is the address string passed to
    // every authentication and connection call.
    this.pooledServerPort = new StringBuffer().append(this.pooledServer).append(":").append(this.pooledPort).toString();
    this.instanceNumber = instance;
    this.timeout = timeoutValue;
    this.restart = restartValue;
    this.restartOffset = restartOffsetValue;
    this.listShells = shells;
    
    // The tag is placed at the start of trace lines. For example, user "u" on "srv:7000", instance
    // 2, gives "[u-srv:7000-2]".
    this.pcid = new StringBuffer().append("[").append(this.pooledUser).append("-").append(this.pooledServerPort).append("-").append(instance).append("]").toString();
    // Every trace in this class is guarded at level 5, so the message strings are built only when
    // that level is traced.
    if( mon.isTracing (5) )
    {
      mon.traceText( new StringBuffer()
        .append( "constructor for " ).append( pooledUser )
        .append( " on " ).append( this.pooledServer )
        .append( " instance " ).append( instance ).toString()
      );
    }
  }
  
  
  protected void authenticate() {
    // The stored password is passed through cryptPassword before it is sent. The returned ID is
    // then the key used by every later launch, lookup, stop and disconnect call.
    clientID = ServerAuthenticationServices.authenticateOnServer( pooledServerPort, pooledUser, ServerAuthenticationServices.cryptPassword(pooledPassword), false);
    if( mon.isTracing (5) )
    {
      mon.traceText( new StringBuffer().append(pcid).append(" authenticated").append(" clientID=").append(clientID).toString());
    }
    ServerAuthenticationServices.cleanup();
  }
  
  
  /**
   * Ends the session on the server. Clearing clientID keeps the next run from stopping and
   * disconnecting it a second time, and a startDate of 0 marks the session as not started.
   */
  protected void disconnectClientID() {
    ServerConnectionServices.disconnectClient( pooledServerPort, clientID);
    if( mon.isTracing (5) )
    {
      mon.traceText( new StringBuffer().append(pcid).append(" disconnect clientID=").append(clientID).toString());
    }
    clientID = null;
    startDate = 0L;
  }
  
  
  
  /** 
    * Returns the clientID of this PooledConnection instance
    */
  public String getClientID() {
    // increment the reference counter in pool
    ServerPoolingServices.getInstance().reference( this );
    // The reference call on the pool singleton above runs on every read, so each call to this
    // getter, including one made only for tracing, is passed to the pool.
    return clientID;
  }
  
  /**
    * Returns the instance number of this PooledConnection in the ServerPoolingServices
    */
  public int getInstanceNumber() {
    return instanceNumber;
  }
  
  
  
  /**
    * Returns the list of server shells associated to this PooledConnection
    */
  public Vector getListShells() {
    return listShells;
  }
  
  /**
    * Returns the password used when creating this PooledConnection
    */
  public String getPooledPassword() {
    return pooledPassword;
  }
  
  /**
    * Returns the port used when creating this PooledConnection
    */
  public int getPooledPort() {
    return pooledPort;
  }
  
  
  /** 
    * Returns the server name used when creating this PooledConnection
    */
  public String getPooledServer() {
    return pooledServer;
  }
  
  /**
    * Returns the user name used when creating this PooledConnection
    */
  public String getPooledUser() {
    return pooledUser;
  }
  
  
  
  /**
   * Requires clientID to be set, so authenticate must come first.
   */
  protected final void launchServerShells() {
    String markerID = null;
    boolean connected = false;
    boolean ready = false;
    String serverShell = null;
    ServerPoolingServices serverPooling = ServerPoolingServices.getInstance();
    
    // Shells are launched in list order. A failed launch, shown by a null marker, is only traced,
    // and the loop moves on to the next shell.
    for (int i=0; i<listShells.size(); i++) {
      serverShell = (String)listShells.elementAt(i);
      
      if( mon.isTracing (5) )
      {
        mon.traceText(new StringBuffer().append(pcid).append(" launching shell =").append(serverShell).toString());
       }
      
      markerID =  ServerConnectionServices.launchServer( serverShell, pooledServerPort, clientID);
      if (markerID == null) {
        if( mon.isTracing (5) )
        {
          mon.traceText(new StringBuffer().append(pcid).append("launchServer failed with shell ").append(serverShell).toString());
        }
       } 
      else {
        if( mon.isTracing (5) )
        {
          mon.traceText(new StringBuffer().append(pcid).append(" markerID=").append(markerID).append(" for launched shell =").append(serverShell).toString());
         }
        // The connection result is only traced. It does not affect readiness.
        connected = ServerConnectionServices.connectServer( markerID, 100, pooledServerPort);
        if( mon.isTracing (5) )
        {
          mon.traceText(new StringBuffer().append(pcid).append(" connected=").append(connected).append(" for launched shell =").append(serverShell).toString());
         }
        // Readiness depends only on receiving a marker, even if connectServer returned false.
        ready = true;
      }
    }
    // Signalled ready once, after every shell was launched, if one of them launched.
    if (ready) {
      serverPooling.setPooledConnectionReady( this );
    }
  }
  
  /**
   * Requires listShells to be non-null, because the launch and stop loops read its size.
   */
  public void run() {
    if (clientID != null) {
      // Stop runs before disconnect because the lookup of running shells uses the current
      // clientID, which disconnectClientID clears.
      stopServer();
      disconnectClientID();
    }
    this.pooledServerPort = new StringBuffer().append(this.pooledServer).append(":").append(this.pooledPort).toString();
    authenticate();
    launchServerShells();
    // restartOffset is counted in seconds and moves the start time into the past. For example,
    // with restartOffset 30, startDate is set 30000 ms before the current time.
    startDate = new Date().getTime() - 1000 * restartOffset;
    // Reset so that a later run records the real start time unless a new offset is set.
    restartOffset = 0;
    
  }
  
  /**
   * Setting a non-null ID here makes the next run stop and disconnect that ID before it
   * authenticates again.
   */
  protected void setClientID(String clientID) {
    this.clientID = clientID;
  }
  
  /**
    * Sets the instance number of this PooledConnection in the context
    * of the Server Side Services Pooling.
    */
  protected void setInstanceNumber(int instanceNumber) {
    this.instanceNumber = instanceNumber;
  }
  
  
  /**
    * Sets the list of Server Shells to launch in the context of the Server Side
    * Services Pooling.
    */
  protected void setListShells(Vector listShells) {
    this.listShells = listShells;
  }
  
  /**
    * Set the password to be used for this Pooled Connection.
    */
  protected void setPooledPassword(String pooledPassword) {
    this.pooledPassword = pooledPassword;
  }
  
  /**
    * Set the server port value to be used for this Pooled Connection.
    */
  protected void setPooledPort(int pooledPort) {
    this.pooledPort = pooledPort;
  }
  
  /**
    * Set the server name value to be used for this Pooled Connection.
    */
  protected void setPooledServer(String pooledServer) {
    this.pooledServer = pooledServer;
  }
  
  /**
    * Set the user login name value to be used for this Pooled Connection.
    */
  protected void setPooledUser(String pooledUser) {
    this.pooledUser = pooledUser;
  }
  
  /**
   * For each shell, asks the server whether one is running for the current clientID and stops only
   * those that are. Shells that are not running are only traced.
   */
  protected void stopServer() {
    String markerID = null;
    String releaseID = null;
    String serverShell = null;
    
    
    if( mon.isTracing (5) )
    {
      mon.traceText(new StringBuffer().append(pcid).append(" stopping all servers associated to this clientID...").toString());
    }
    for (int i=0; i<listShells.size(); i++) {
      serverShell = (String)listShells.elementAt(i);
      markerID = ServerConnectionServices.isServerLaunched( serverShell, pooledServerPort, clientID);
      if (markerID == null) {
        if( mon.isTracing (5) )
        {
          mon.traceText(new StringBuffer().append(pcid).append(" no active server with shell ").append(serverShell).append(" for clientID ").append(clientID).toString());
        }
       } 
      else {
        // The release ID is the marker without its first character. For example, "abc" becomes
        // "bc".
        releaseID = markerID.substring(1);
        ServerConnectionServices.stopServer( releaseID, clientID, pooledServerPort);
        if( mon.isTracing (5) )
        {
          mon.traceText(new StringBuffer().append(pcid).append("  stopped server ").append(releaseID).append(" for ").append(serverShell).toString());
        }
       }
    }
    if( mon.isTracing (5) )
    {
      mon.traceText(new StringBuffer().append(pcid).append(" all servers associated to this clientID are now stopped").toString());
    }
  }
  
  
  
  /**
   * Example: user "u" on "srv:7000", instance 2, with shells "s1" and "s2" gives "PooledConnection
   * for u on srv:7000 instance 2 with server shells =  [0]=s1 [1]=s2".
   */
  public String toString() {
    String res = null;
    String serverShell = null;
    res = new StringBuffer().append("PooledConnection for ").append(pooledUser).append(" on ").append(pooledServerPort).append(" instance ").append(instanceNumber).append(" with server shells = ").toString();
    for (int i=0; i<listShells.size(); i++) {
      serverShell = (String)listShells.elementAt(i);
      res = new StringBuffer().append(res).append(" [").append(i).append("]=").append(serverShell).toString();
    }   
    return (res);
  }
  
}
