package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.base.event.ServerConnectionListener;
import com.lanvebex.catweb.base.event.ServerDataListener;
import com.lanvebex.catweb.base.licensing.LicensingUserExitIF;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The ServerConnectionServices handles connections to servers.
 */
public class ServerConnectionServices {

	/**
	 * Launches a server with user exit parameters and no arguments.
	 * @param serverShell the server shell.
	 * @param serverHost the host where the server is launched.
	 * @param clientID the client ID.
	 * @param serverUEParam the user exit parameters.
	 * @return ":" followed by the server information, or <tt>null</tt> if the server could not be launched.
	 */
	public static final synchronized String launchServer(String serverShell, String serverHost, String clientID, Hashtable serverUEParam) 
    {
		return launchServer( serverShell, null, serverHost, clientID, serverUEParam);
	}

	
	/**
	 * Launches a server through the client's connection, or reuses it if available; returns null
	 * on success and ":" followed by the server info or failure otherwise.
	 */
	public static final synchronized String launchServer(String serverShell, String[] serverArgs, String serverHost, String clientID, Hashtable serverUEParam) 
    {
        // Null client ID or shell returns null, which is the same value as a successful launch.
        if((clientID == null) || (serverShell == null)) { return null; }

        // Check if we already have the instance
        if (instance==null) instance = new ServerConnectionServices();

		// Reuse the server if it is already available
		trace.println("============================================================= ");
        trace.println("ServerConnectionServices.launchServer " + serverShell + " on " + serverHost + " with ID " + clientID);
        CorbaClientConnection connection = CorbaClientConnection.get(clientID);
        if (connection == null) return null;
		// An already available server is reused and reported with the same ":" prefix as a launch
		// failure, so callers cannot tell the two apart from the prefix alone.
		String info = connection.isServerAvailable(serverShell);
		if (info != null) {
			return ":" + info;
		}
		String failure = connection.startServer(serverShell, serverArgs, serverUEParam);
		trace.println("============================================================= ");			
		// A null failure from startServer means the launch succeeded, so null is returned on
		// success and ":" plus the message on failure.
		if (failure == null) {
			return null;
		} else {
			return ":" + failure;
		}
	}

	/**
	 * Returns ":" followed by the server info if the shell is started on this client's connection,
	 * otherwise null.
	 */
	public static final String isServerLaunched(String serverShell, String serverKind, String clientID) 
    {
		if((clientID == null) || (serverShell == null)) { return null; }
		CorbaClientConnection connection = CorbaClientConnection.get(clientID);
		if (connection == null) return null;
		String info = connection.isServerStarted(serverShell);
		if (info != null) {
			return ":" + info;
		}
		return null;
	}

	/**
	 * Asks the connection handler of the given host whether the shell can run for this client; any
	 * null argument or unknown host gives false.
	 */
	public static final boolean isServerRunnable(String serverShell, String serverHost, String clientID) 
    {
		trace.println("isServerRunnable" + " : shell="+ serverShell + " host=" + serverHost + " clientID=" + clientID);
		if(clientID == null || serverShell == null || serverHost == null) { return false; }
		if (instance==null) instance = new ServerConnectionServices();
		CorbaConnectionHandler connection = CorbaConnectionHandler.get(serverHost);
		if (connection == null) return false;
		return connection.isServerRunnable(serverShell, clientID);
	}

	public static final synchronized String launchServer(String serverShell, String serverHost, String clientID) 
    {
		return launchServer( serverShell, null, serverHost, clientID, null);
	}

	public static final synchronized String launchServer(String serverShell, String[] serverArgs, String serverHost, String clientID) 
    {
		return launchServer( serverShell, serverArgs, serverHost, clientID, null);
	}
	
	public static final boolean connectServer(String clientID, String serverHost) {
		// 100 is the default timeout shared with connectServerAndCheckLicensing.
		return connectServer(clientID, 100, serverHost);
	}


    /**
	 * Connects a server with the default timeout.
	 * <br>If the connection fails and the licensing UserExit is set, the licensing user exit will try to find another solution to continue.
	 * @param clientID the client ID.
	 * @param serverHost the host of the server.
	 * @exception ServerConnectionException if the connection fails and the licensing user exit does not allow to continue.
	 */
	public static final void connectServerAndCheckLicensing(String clientID, String serverHost) throws ServerConnectionException {
		connectServerAndCheckLicensing(clientID, 100, serverHost);
	}

    /**
     * Connect a server according to several parameters.
     * <br><b>Role:</b> Connect a server.
     * <br>If the connection fails and the licensing UserExit is set the licensing user exit will try to find another solution to continue.
     * @param clientID the client ID.
     * @param msTimeout the timeout passed to the server connection.
     * @param serverHost the host of the server.
     * @return <tt>true</tt> if the server was connected, <tt>false</tt> otherwise. 
     */
	public static final synchronized boolean connectServer(String clientID, int msTimeout, String serverHost) {
		// Wraps the licensing-aware connect and turns its exception into false, so callers cannot
		// tell a refused license from another failure.
		try {
			connectServerAndCheckLicensing(clientID, msTimeout, serverHost);
			return true;
		} catch (ServerConnectionException e) {
            return false;
		}
	}
	
    /**
     * Disable Server Termination
     * <br><b>Role:</b> Disable Server Termination
     * @param clientBoot the server boot
     * @return <tt>true</tt> if the server was found.
     */	
    public static boolean disableServerUpcomingTermination(String clientBoot) 
    {
        // Look for the server
        CorbaServer server = CorbaServer.get(clientBoot);
        if (server == null) return false;
        server.enableTerminate(false);
        return true;        
    }

    
    /**
     * Connect a server according to several parameters.
     * <br><b>Role:</b> Connect a server.
     * <br>If the connection fails and the licensing UserExit is set the licensing user exit will try to find another solution to continue.
     * @param clientBoot the client boot.
     * @param msTimeout the timeout passed to the server connection.
     * @param serverHost the host of the server.
     * @exception ServerConnectionException if the connection fails and the licensing user exit does not allow to continue.
     */
 	public static final synchronized void connectServerAndCheckLicensing(String clientBoot, int msTimeout, String serverHost) throws ServerConnectionException
    {
        // A null boot is a silent no-op, so connectServer reports true for it.
        if(clientBoot == null)    return;
        trace.println("*** connection to Server " + clientBoot + " host " + serverHost);
        // The first character of clientBoot is dropped before the server lookup, so a
        // one-character prefix is expected; an empty string would throw
        // StringIndexOutOfBoundsException.
        CorbaServer server = CorbaServer.get(clientBoot.substring(1));
        try {
        	if(server != null) {
        		// this may throw a ServerConnectionException
        		server.connect(msTimeout);
        	}
        }
        catch (ServerConnectionException e) 
        {
        	if (e.getFailureReason() == 0) {
        		throw e;
        	}
        	
        	// we consider the failure was a license error
    		int result = -1;
    		// try loading LicensingUserExit class 
            LicensingUserExitIF licensingUserExit = null;
            // The failure is treated as a licensing problem only when the reason is non-zero; a
            // zero reason is rethrown untouched.
            String providerClassName = "com.lanvebex.catweb.licensing.LicensingUserExit";
            try 
            {
            	// The user exit is loaded by name at run time, so the licensing module is
            	// optional; any failure to load or instantiate it leaves result at -1 and the
            	// original exception is rethrown.
            	licensingUserExit = (LicensingUserExitIF) Class.forName(providerClassName).newInstance();
            	result = 0;
            }
            catch (Exception eInner) {
                System.out.println("Warning : licensing error : Could not launch the license selector");
            }
            
            if (licensingUserExit != null) {
                // Only a launch result of 0 lets the connection continue without an exception; any
                // other value rethrows the original failure.
                result = licensingUserExit.launch(clientBoot, serverHost, e);
            }
            if (result != 0) {
            	throw e;
            }
            
        }
    }

    /**
	 * Disconnects a client specified by its ID.
	 * @param serverBoot the server boot (unused).
	 * @param clientID the client ID.
	 */
    public static final void disconnectClient(String serverBoot, String clientID) {
        if(clientID == null) return ;
        trace.println("*** disconnectClient clientID = " + clientID);
         			
        CorbaClientConnection connection = CorbaClientConnection.get(clientID);
        if (connection != null) {
        	connection.getConnectionHandler().disconnectClient(clientID);
        }
        
    }

    /**
     * Disconnects a client specified by its ID.
     * @param serverBoot the server boot (unused).
     * @param clientID the client ID.
     * @param force passed to the connection handler.
     */
    public static final void disconnectClient(String serverBoot, String clientID, boolean force) 
    {
        if(clientID == null) return ;
        trace.println("*** disconnectClient clientID = " + clientID);
                    
        CorbaClientConnection connection = CorbaClientConnection.get(clientID);
        if (connection != null) {
            connection.getConnectionHandler().disconnectClient(clientID, force);
        }
        
    }

    public static void disconnectAllClients() 
    {
        CorbaConnectionHandler.disconnectAll();
    }
    
    /**
     * Stops a server.
     * <br><b>Role:</b> Stop a server through the connection of the given client.
     * @param clientBoot the server to stop.
     * @param serverBoot the client ID.
     * @param serverHost the host of the server (unused).
     */
    public static final synchronized void stopServer(String clientBoot, String serverBoot, String serverHost) 
    {
     	// Note the argument roles: serverBoot is looked up as the client connection and clientBoot
     	// names the server to stop.
     	if((clientBoot == null) || (serverBoot == null)) { return; }
        // Look for the client
        CorbaClientConnection connection = CorbaClientConnection.get(serverBoot);
        if (connection != null) {
        	connection.stopServer(clientBoot);
        }
		return;
    }

	 /**
	  * Returns the list of the server hosts.
	  */
     public static Vector getServerHostList()  {
        return CorbaConnectionHandler.getHostList();
     }

    /**
     * Resolves a Corba object on a server.
     * <br><b>Role:</b> Get a Corba object according to the server ID and its name.
     * @param clientID the server ID.
     * @param serverHost the host of the server (unused).
     * @param objectName the object name.
     */
    public static org.omg.CORBA.Object resolveCorbaObject(String clientID, String serverHost, String objectName) {
        if(clientID == null) { return null; }
        if(objectName == null) { return null; }
        trace.println( "...resolve Corba Object on server " + clientID + " with name : " + objectName);
        // Look for the server
        CorbaServer server = CorbaServer.get(clientID.substring(1));
        trace.println("resolveCorbaObject server="+ server);
        if (server == null) return null;
        return server.resolveCorbaObject(objectName);
   }


    /**
     * Defaults to 2000 and only ever changes to a positive value through setDelayTime.
     */
    private static int delayTime = 2000;
    
    // singleton
    private static ServerConnectionServices instance;

    private ServerConnectionServices() {}

    /**
     * Lazy creation is unsynchronized here; the synchronized launchServer paths also create the
     * instance.
     */
    public static final ServerConnectionServices getInstance() {
        if(instance == null) instance = new ServerConnectionServices();
        return instance;
    }



    /**
     * Changes the delay time; values that are not positive are ignored.
     */
    public static final void setDelayTime(int delay) {
        if(delay > 0) delayTime = delay;
    }

    /**
     * Returns the delay time.
     */
    public static final int getDelayTime() {
        return delayTime;
    }

    private static Trace trace = Trace.getInstance("ServerConnection");

    /**
     * Adds a server connection listener.
     * @param listener the listener to add
     */
     public static void addServerConnectionListener(ServerConnectionListener listener) {
    	 CorbaConnectionHandler.addServerConnectionListener(listener);
     }
     
    /**
     * Removes a server connection listener.
     * @param listener the listener to remove
     */
     public static void removeServerConnectionListener(ServerConnectionListener listener) {
    	 CorbaConnectionHandler.removeServerConnectionListener(listener);
     }

     /**
      * Registers the listener on the server found for this boot; a null or unknown boot is
      * ignored.
      */
     public static void addServerDataListener(ServerDataListener listener, String serverBoot) {
    	 if (serverBoot == null) return;
    	 // Unlike the connect and resolve paths, the boot string is used here as given, without
    	 // stripping a leading character.
    	 CorbaServer server = CorbaServer.get(serverBoot);
    	 if (server != null) server.addServerDataListener(listener);
     }
     
     public static void removeServerDataListener(ServerDataListener listener, String serverBoot) {
    	 if (serverBoot == null) return;
    	 CorbaServer server = CorbaServer.get(serverBoot);
    	 if (server != null) server.removeServerDataListener(listener);
     }
     
}
