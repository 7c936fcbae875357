/*
 * Runs a blocking accept loop on a server socket and passes each connection, one at a time on the
 * running thread, to handleConnection, which by default just closes it. run repeats listen while
 * the synchronized running flag is set and the connection limit is not reached, with a limit of
 * zero meaning no limit. stop clears the flag, then connects to its own port to wake a pending
 * accept before closing the listener.
 */
package com.lanvebex.PortalBaseApps.PLBApclAppSvr.baseServer;

import com.lanvebex.PortalBaseApps.PLBApclAppSvr.manager.ServicesManager;
import com.lanvebex.PortalBaseApps.PLBApclAppSvr.utilities.PESTrace;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** 
 * Accepts socket connections on a port and hands each one to handleConnection.
 */
public class BaseServer implements Runnable
{
    protected 	int 			maxInputLines = 25;
    protected	String			serverName = "Personal Enterprise Server";
    protected 	ServerSocket		listener = null;

    /**
     * Counts accept attempts; read by both run and listen.
     */
    int		connectionCount = 0;
    boolean 	isRunning = true;
    protected	int 	 port = 0;
    protected	int	maxConnections =0;

    public BaseServer(int InPort , int InMaxConnectionCount)
    {
      port = InPort;
      maxConnections = InMaxConnectionCount;

      connectionCount = 0;
      try
      {
			 // each instance of the servers must have a unique port number
	listener = new ServerSocket(port);
      } catch (IOException e) {
	System.out.println ("PES |--> Exception in PESServer Constructor");
	e.printStackTrace ();
	// A port that cannot be bound ends the whole JVM, with exit status 0.
	System.exit (0);
      }
    }

    public void run()
    {
      PESTrace.println ("PES |--> Running");
      setRunning(true);
      while (isRunning () && (maxConnections == 0 || connectionCount < maxConnections))
        listen ();
      PESTrace.println ("PES |--> Running out of thread");
    }

    public void listen ()
    {
      try
      { 
	// The post-increment counts before comparing: with a limit of 2 the checks are 0<2 and 1<2, so
	// two connections are handled, and the failing check leaves the count at 3, which also ends
	// the loop in run.
	while (connectionCount ++ < maxConnections || maxConnections == 0)
	{
	    Socket incomingConnection = ServicesManager.getSandBoxServices().
	    accept (listener);
	    
					// see if we should wake up
	    if (!isRunning()) break;
	    
					// handle new connection
	    handleConnection (incomingConnection);
	}
      } catch (Exception e)
      {
	System.out.println ("PES |--> Exception in listen");
	e.printStackTrace ();
      }
    }

    public synchronized void setRunning(boolean running)
    {
      isRunning = running;
    }
    
    public synchronized boolean isRunning()
    {
      return isRunning;
    }
    
    public synchronized void stop()
    {
	


      // The flag is cleared before the wake-up connection so listen sees it and breaks instead of
      // handling that socket.
      setRunning(false);
					
					// close the listener
     try
      {	
				// connect to the listener to release a pending accept
	PESTrace.println ("PES |--> Closing Listener");	
	PESTrace.println ("PES |--> create socket to Listener");
	Socket theSocket = ServicesManager.getSandBoxServices().newSocket(InetAddress.getLocalHost(), port);
	theSocket.close();
	PESTrace.println ("PES |--> close socket to Listener");
	listener.close ();
	
	PESTrace.println ("PES |--> Closing Listener");
	ServicesManager.stop();
      } catch (Exception e)
      {
	e.printStackTrace ();
      }
      PESTrace.println ("PES |--> Finished with Server");
    }



    public void handleConnection (Socket incomingConnection)
						throws IOException
    {
       // overridden in subclasses
      PESTrace.println ("base |--> Handle new Connection");
      incomingConnection.close();
    }
}
