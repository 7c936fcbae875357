package com.lanvebex.pprdispatcherserver.pprdsservices;

import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.pprdispatcherserver.pprdsservices.pool.PoolConsumer;
import com.lanvebex.pprdispatcherserver.pprdsservices.pool.PooledConnection;

import java.util.Calendar;

public class DispatcherClient implements PoolConsumer
{
  private static final CATIMonitor mon = CATMonitorManager.get("DispatcherServerServices");
  private String username;
  private String password;
  private String info;
  private Calendar startTime;
  private String token;
  private static int counter = 0;
  
  private Object clientSocket; // the "external client" socket
  
  public PooledConnection pooledConnection = null;
  public PPRDSConsumerORBImpl consumer = null;
  
  
  public DispatcherClient(String username, 
                          String password,
                          String info,
                          Object clientSocket)
  {
    this.username = username;
    this.password = password;
    this.info = info;
    this.clientSocket = clientSocket;
    
    startTime = Calendar.getInstance();
    long timeInMillis = startTime.getTime().getTime();
    // The token is the creation time in milliseconds plus the counter value read before the
    // increment, e.g. "1700000000000_3" for the fourth client.
    String tokenPrefix;
    
    // the visibility of the counter is in the process, so we must be careful
    // with this variable in multithreading
    synchronized(DispatcherClient.class) { tokenPrefix = timeInMillis + "_" + counter; counter ++; }
    token = tokenPrefix;
  }
  
  public final String getUsername() 
  { 
    return username; 
  }
  
  public final String getPassword() 
  { 
    return password; 
  }
  
  public final String getInfo() 
  { 
    return info; 
  }
  
  public final Calendar getStartTime() 
  { 
    return startTime; 
  }
  
  public final String getToken() 
  { 
    return token; 
  }
  
  public final Object getSocket() 
  { 
    return clientSocket; 
  }
  
  /**
   * Notification that a connection has arrived for this Consumer.
   * Stores the connection and wakes up a thread waiting on this object.
   * @return true
   */
  public synchronized boolean connectionReady(PooledConnection connection)
  {
    if(mon.isTracing(5))
      mon.traceText("received pooled connection= " + connection);
    pooledConnection = connection;
    // Wakes a single thread waiting on this client's monitor; only one waiter is expected per
    // client.
    notify();
    return true;
  }
  
  /**
   * Returns null until connectionReady has delivered a pooled connection.
   */
  public final String getClientID() {
    if(pooledConnection != null) {
      return pooledConnection.getClientID();
    }
    return null;
  }
}
