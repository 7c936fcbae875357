/*
 * Authenticates clients and keeps the registry of logged-on clients that every consumer operation
 * checks. logon checks the credentials against the first pooled server, creates a
 * DispatcherClient, and indexes it by its generated token and by the ORB socket of the request.
 * logoff and clientConnectionLost remove the client from all three structures, and
 * clientConnectionLost also returns its pooled connection through the consumer.
 * checkDispatcherToken is the lookup the consumer uses to turn token bytes back into a client.
 */
package com.lanvebex.pprdispatcherserver.pprdsservices;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.portalbaseorb.plbodispatcherserver.DispatcherTokenORB;
import com.lanvebex.portalbaseorb.plbodispatcherserver.PPRDSExceptionORB;
import com.lanvebex.portalbaseorb.plbodispatcherserver._PPRDSLogonORBImplBase;

import java.net.Socket;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Vector;

/**
 *	<p> Describes the PPRDS Logon, which implements methods that can be accessed
 * by the client.
 * 
*/

public class PPRDSLogonORBImpl
	extends _PPRDSLogonORBImplBase
{
    // Tracing Monitor
    private static CATIMonitor mon = CATMonitorManager.get("DispatcherServerServices");


	// This is the timeout in seconds for the dispatcher token.
	private static int DISPATCHER_TIMEOUT = 3600; // 3600 = 60 minutes	

	
	/**
	 * The Vector and both Hashtables always hold the same clients; every add or remove touches all
	 * three.
	 */
	private Vector    connectedClients;
	private Hashtable tokenToClientTable;
	private Hashtable socketToClientTable;
    /**
     * The consumer wired in by the constructor, used here only to release pooled connections on a
     * lost connection.
     */
    private PPRDSConsumerORBImpl pc=null;
    
	// ORB operations identifiers
	public static final String op_logon                 = "logon";
	public static final String op_logoff                = "logoff";

	/** 
	 * Constructor: initializes all the structures required for the dispatcher.
	 */
	public PPRDSLogonORBImpl (PPRDSConsumerORBImpl pc) 
	{
		if (mon.isTracing(10))
		{
			mon.traceEntry (new String ("PPRDispatcherServer_LogonImpl constructor"), null);
        }
	
		connectedClients = new Vector ();
		tokenToClientTable = new Hashtable ();
		socketToClientTable = new Hashtable ();
        this.pc=pc;
        // Hands this object to the consumer, whose operations need it for token checks, so the
        // consumer must be created first and passed in here.
        pc.update(this);
	}


	/**
	 * Operation to authenticate as a user of the server.
	 *	@param username  Name of the user trying to authenticate: "CATUserName".
	 *	@param password  Password of the user to authenticate the user.
	 *	@param domain	 Domain to which the user belongs.
	 *
	 *	@return DispatcherToken which contains the disptcher token used by a client.
	 */ 

	public DispatcherTokenORB logon (String username, String password, String domain) throws PPRDSExceptionORB
	{
        // Locking the DispatcherTokenORB class object serialises logon and logoff with each other;
        // clientConnectionLost and checkDispatcherToken do not take this lock.
        synchronized (com.lanvebex.portalbaseorb.plbodispatcherserver.DispatcherTokenORB.class)
		{
			if (mon.isTracing(10))
			{
				mon.traceEntry (new String ("PPRDispatcherServer_LogonImpl.logon"), new Object [] { username, "****", domain } );
        	}
		
			// trace incoming user name
			if (mon.isTracing(3))
			{
				mon.traceText("********************************");
				mon.traceText("  INFO: Client <"+username+"> authenticate.");
			}

			// The socket of the current ORB request becomes a key in socketToClientTable so
			// clientConnectionLost can find the client later.
			Object socket = _OrbixWeb.Current().get_socket();
			if (mon.isTracing(5)){
					mon.traceText("Client socket = "+socket.toString());
					if (socket instanceof Socket) {
						Socket tmpSocket = (Socket) socket;
						mon.traceText("  INFO: Client address: <"+tmpSocket.getInetAddress()+"> and port: <"+tmpSocket.getPort()+">");
					}
			}
			
			String host,port;
			host = port = null;
				
			com.lanvebex.pprdispatcherserver.pprdsservices.pool.ServerPoolingServices _serverPoolingServices = com.lanvebex.pprdispatcherserver.pprdsservices.pool.ServerPoolingServices.getInstance();
			
			if(null != _serverPoolingServices)
			{
				// Credentials are checked against the first pooled connection as "host:port", e.g.
				// "h1:9000"; with no pool instance or no list the client is registered without
				// this call.
				Vector vPC = _serverPoolingServices.getPooledConnectionList();
				if(null != vPC)
				{
					com.lanvebex.pprdispatcherserver.pprdsservices.pool.PooledConnection pc = (com.lanvebex.pprdispatcherserver.pprdsservices.pool.PooledConnection)vPC.firstElement();
					if(null != pc)
					{
						host= pc.getPooledServer();
						port = String.valueOf(pc.getPooledPort());
					
						// Authenticate user for accessing the first pooled server
						String serverName = host+":"+port;

						ServerAuthenticationServices.authenticate (serverName, username, password);

					}
				}
			}

			// Register the user with its socket and a token
			DispatcherClient client = new DispatcherClient (username, password, domain, socket);

			connectedClients.addElement (client);			
			tokenToClientTable.put (client.getToken(), client);
			socketToClientTable.put (socket, client);
			// return a dispatchertokenorb, that is to say the clientToken and timeout value
			if (mon.isTracing(3))
			{
				mon.traceText("DipatcherToken assigned to user: <" + client.getToken()+ ">");
				mon.traceText("********************************");
			}

			// The client keeps the returned token bytes and sends them with every later call; they
			// are decoded with the platform default charset.
			return new DispatcherTokenORB	(  client.getToken().getBytes(), new Timestamp (System.currentTimeMillis()).toString(),  DISPATCHER_TIMEOUT);
		}
	}

	/**
	 * Operation to disconnect as a user with the server.
	 *	@param dispatcherToken  String used to identify a user.
	 *
	 *	@return boolean Returns true is the dispatcher has been successfully released.
	 */

    public boolean logoff (byte[] dispatcherToken) throws PPRDSExceptionORB
	{
		if (mon.isTracing(10))
		{
			mon.traceEntry(new String ("PPRDispatcherServer_LogonImpl.logoff"), new Object [] { dispatcherToken } );
		}	
	    
		synchronized (com.lanvebex.portalbaseorb.plbodispatcherserver.DispatcherTokenORB.class)
	    {   

			DispatcherClient client = null;

			try
			{
				// An unknown token is traced and rethrown, so nothing is removed.
				client = checkDispatcherToken(new String(dispatcherToken));
			}
			catch (PPRDSExceptionORB e)
			{
				mon.traceText ("Disconnect: No client with token <" + dispatcherToken + "> is registered");
				throw e;
			}

			// trace incoming user name
			if (mon.isTracing(3))
			{
				mon.traceText("********************************");
				mon.traceText("Client: <" + client.getUsername() + "> disconnected");
				mon.traceText("********************************");
			}
			connectedClients.removeElement (client);
			tokenToClientTable.remove (client.getToken());
			socketToClientTable.remove (client.getSocket());
			client = null;
			return true;
		}
	}

	public void clientConnectionLost (Object socket)
	{
		if (mon.isTracing(10))
		{
			mon.traceEntry(new String ("PPRDispatcherServer_LogonImpl.clientConnectionLost"), new Object [] { socket } );
		}	
		// A socket with no registered client is ignored, so a second call for the same socket
		// finds nothing and returns.
		DispatcherClient client = (DispatcherClient)socketToClientTable.get(socket);
		if(client == null)  return;
		// trace lost user name
		if (mon.isTracing(3))
		{
			mon.traceText("********************************");
			mon.traceText("Lost connection with client "+ client.getUsername() + " with socket "+socket);
			mon.traceText("********************************");
		}
		connectedClients.removeElement (client);
		tokenToClientTable.remove (client.getToken());
		socketToClientTable.remove (client.getSocket());
        // Returns the client's pooled connection to the pool through the consumer.
        pc.releaseConnection(client);
		client = null;
		return;
	}

	public Vector getListOfConnectedClients()
	{
		// Returns the live Vector, so callers see later logons and logoffs.
		return connectedClients;
	}

	/**
	 * The token string must equal the one returned by logon; a miss throws UnknownReason, which
	 * stops every consumer operation before it touches state.
	 */
	public DispatcherClient checkDispatcherToken(String proxyDispatcherToken) throws PPRDSExceptionORB
	{
		DispatcherClient out = (DispatcherClient)tokenToClientTable.get(proxyDispatcherToken);
		if (out == null)
		{
			throw new PPRDSExceptionORB (com.lanvebex.portalbaseorb.plbodispatcherserver.ExceptionReasonORB.UnknownReason);
		}
		return out;
	}
}
