package com.lanvebex.pprdispatcherserver.pprdsservices;

import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catweb.base.util.CorbaConnectionHandler;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.portalbaseorb.plbodispatcherserver.PPRDSExceptionORB;
import com.lanvebex.portalbaseorb.plbodispatcherserver.ServerTokenORB;
import com.lanvebex.portalbaseorb.plbodispatcherserver._PPRDSConsumerORBImplBase;
import com.lanvebex.pprdispatcherserver.pprdsservices.pool.ServerPoolingServices;

import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 *	<p> Describes the PPRDS Consumer, which implements methods that can be accessed
 * by the client. The parameter dispatcherToken, represents the password known to the client to be authenticated
 * and the sessionToken, represents the information that identifies the client and the session.
 * 
*/

public class PPRDSConsumerORBImpl
    extends _PPRDSConsumerORBImplBase
    implements com.lanvebex.catweb.base.event.ServerConnectionListener
{		
    // Tracing Monitor
	private static CATIMonitor mon = CATMonitorManager.get("DispatcherServerServices");
	private static String DispatcherServerPluginFileName = "DispatcherServerPlugin.properties";

	// Plugin fields
	private Hashtable dispPlugins=null;


    // Internal session timeout in seconds
    private static int SESSION_TIMEOUT   = 3600; // 3600 = 60 minutes
	private static int SERVER_TIMEOUT    = 300;  // 300  = 5 minutes


	private PPRDSLogonORBImpl logon = null;
	private Vector sessions = null;
	private Hashtable sessionTokenToSession = null;
	private Hashtable clientToContextInfo = null;
	private Hashtable serverMarkerToCurrentClient = null;
	private Hashtable serverMarkerToPreviousClient = null;
	private ServerPoolingServices _serverPoolingServices;

	/**
	 * Method to get access to the logon object.
	 */
	final public void update(PPRDSLogonORBImpl proxy) 
	{
		logon = proxy;
	}

	// ORB operations identifiers
	public static final String op_createSession           = "createSession";
	public static final String op_deleteSession           = "deleteSession";
	public static final String op_getServerToken         = "getServerToken";
	public static final String op_releaseServerToken     = "releaseServerToken";


	/** 
	 * Constructor: initializes all the structures required for the dispatcher.
	 */
	public PPRDSConsumerORBImpl ()
	{
        if (mon.isTracing(10))
		{
			mon.traceEntry(new String ("PPRDispatcherServer_ConsumerImpl constructor"), null);
        }
	
		sessions = new Vector ();
		sessionTokenToSession = new Hashtable ();
		clientToContextInfo = new Hashtable ();
		serverMarkerToCurrentClient = new Hashtable ();
		serverMarkerToPreviousClient = new Hashtable ();
		loadPlugins();

		ServerConnectionServices.getInstance();
		com.lanvebex.catweb.base.util.ServerConnectionServices.addServerConnectionListener(this);
		_serverPoolingServices = ServerPoolingServices.getInstance();
	}

	/**
	 * Operation to create a session, or to return the already existing one.
	 *	@param dispatcherToken  Token identifying the logged on client.
	 *	@param sessionKey  Key of the session.
	 *	@param clientName  Name of the client.
	 *	@param flags  Session flags.
	 *
	 *	@return SessionToken which contains the session token used by the client.
	 */
    public com.lanvebex.portalbaseorb.plbodispatcherserver.SessionTokenORB createSession (byte[] dispatcherToken, byte[] sessionKey, String clientName, short flags) throws com.lanvebex.portalbaseorb.plbodispatcherserver.PPRDSExceptionORB
    {
		if (mon.isTracing(10))
		{
			mon.traceEntry("PPRDispatcherServer_ConsumerImpl.createSession", new Object[] { dispatcherToken, sessionKey, clientName, new Short(flags) } );
		}

		DispatcherSession session=null;

		DispatcherClient client = logon.checkDispatcherToken(new String(dispatcherToken));

		synchronized (client)
		{
			String sessionKeyStr = new String (sessionKey) ;
			session = (DispatcherSession)sessionTokenToSession.get(clientName + sessionKeyStr);
			if (session == null)
			{
				session = new DispatcherSession (sessionKeyStr, clientName, flags);
				sessions.addElement (session);
				sessionTokenToSession.put (session.getToken(), session);
			}
		}
        return (new com.lanvebex.portalbaseorb.plbodispatcherserver.SessionTokenORB (
			session.getToken().getBytes(), 
			new Timestamp (System.currentTimeMillis()).toString(),
			SESSION_TIMEOUT
		));
    }

	/**
	 * Operation to delete a session.
	 *	@param dispatcherToken  Token identifying the logged on client.
	 *	@param sessionToken  String used to identify a particular session.
	 */
    public void deleteSession (byte[] dispatcherToken, byte[] sessionToken) throws com.lanvebex.portalbaseorb.plbodispatcherserver.PPRDSExceptionORB  
	{
		if (mon.isTracing(10))
		{
			mon.traceEntry("PPRDispatcherServer_ConsumerImpl.deleteSession", new Object[] { dispatcherToken, sessionToken } );
		}
		
		DispatcherSession session= null;
	    DispatcherClient client = logon.checkDispatcherToken(new String(dispatcherToken));

		synchronized (client)
		{
			// The argument sessionToken is transmitted through a byte array and is just recasted
			// into a new String object
			String sessionTokenStr = new String (sessionToken) ;
			session = (DispatcherSession) sessionTokenToSession.get(sessionTokenStr);
			
			if (mon.isTracing(5))
			{
				mon.traceText (" sessionToken="+session);
			}

			// Lookup the session with respect to the given sessionToken and remove
			// this session successively from both: the vector and the hashtable
			sessions.removeElement (session);
			sessionTokenToSession.remove (sessionTokenStr);
			session = null;
			if (mon.isTracing(5))
			{
				mon.traceText (" end of deleteSession");
			}
		}
    }
		
	/**
	 * Operation to get a pooled server, launch the requested shell on it and connect to it.
	 *	@param dispatcherToken  Token identifying the logged on client.
	 *	@param sessionToken  String used to identify a particular session.
	 *	@param shellName  Name of the shell to launch.
	 *	@param args  Arguments of the shell.
	 *	@param flags  Represents the requirements for this server.
	 *	@param acceptableTimeShort  Specifies how much time the client accepts to wait for getting its server.
	 *
	 *	@return ServerToken which contains the server token and the other information helping the client to set up its connection with the server, or null on failure.
	 */
    public com.lanvebex.portalbaseorb.plbodispatcherserver.ServerTokenORB getServerToken (byte[] dispatcherToken, byte[] sessionToken, String shellName, String[] args, short flags, int acceptableTimeShort) throws com.lanvebex.portalbaseorb.plbodispatcherserver.PPRDSExceptionORB 
	{
		try
		{
			if (mon.isTracing(10))
			{
				mon.traceEntry("PPRDispatcherServer_ConsumerImpl.getServerToken", new Object[] { dispatcherToken, sessionToken, shellName, args, new Short(flags), new Integer(acceptableTimeShort) } );
			}

			DispatcherClient client = logon.checkDispatcherToken(new String(dispatcherToken));

			synchronized (client)
			{
				client.consumer=this;
				if (mon.isTracing(5))
				{
					mon.traceText (" requestPooledConnection");
				}

				int pos = _serverPoolingServices.requestPooledConnection (client);

				if (mon.isTracing(5))
				{
					mon.traceText (" is number "+pos+" in the waiting list"+_serverPoolingServices.dumpPoolState()); 
				}

				try
				{
					client.wait();

					if (client.pooledConnection==null)
					{
						throw new PPRDSExceptionORB (com.lanvebex.portalbaseorb.plbodispatcherserver.ExceptionReasonORB.UnknownReason);
					}
					else if (mon.isTracing (5))
					{
						mon.traceText ("pooled connection= "+client.pooledConnection.toString());
					}
				}
				catch (IllegalMonitorStateException ex) 
				{
					ex.printStackTrace();
					throw new PPRDSExceptionORB(com.lanvebex.portalbaseorb.plbodispatcherserver.ExceptionReasonORB.UnknownReason);
				}
				catch (InterruptedException ex) 
				{
					ex.printStackTrace();
					throw new PPRDSExceptionORB(com.lanvebex.portalbaseorb.plbodispatcherserver.ExceptionReasonORB.UnknownReason);
				}

				String clientID = client.getClientID();
				if (mon.isTracing(5))
				{
					mon.traceText (" clientID= "+clientID);
				}
				if (clientID==null)
				{
					throw new PPRDSExceptionORB(com.lanvebex.portalbaseorb.plbodispatcherserver.ExceptionReasonORB.UnknownReason);
				}

				// Launch the server on the pooled host and connect to it
				String currentServer = client.pooledConnection.getPooledServer();
				int currentPort = client.pooledConnection.getPooledPort();

				String serverID = null;

				try
				{
					serverID = ServerConnectionServices.launchServer(shellName, args, currentServer+":"+currentPort, clientID);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}

				if (!ServerConnectionServices.connectServer (serverID, 100, currentServer+":"+currentPort))
				{
					throw new PPRDSExceptionORB(com.lanvebex.portalbaseorb.plbodispatcherserver.ExceptionReasonORB.UnknownReason);
				}

				DispatcherClient newClient = client;
				DispatcherClient oldClient = (DispatcherClient)serverMarkerToPreviousClient.get(serverID);

				PPRDSPlugin.ContextInfo newContext = (PPRDSPlugin.ContextInfo) clientToContextInfo.get(newClient);
				if (newContext == null) 
					newContext = new PPRDSPlugin.ContextInfo(sessionToken);

				PPRDSPlugin.ContextInfo oldContext = null;
				if(oldClient != null) 
					oldContext = (PPRDSPlugin.ContextInfo) clientToContextInfo.get(oldClient);

				PPRDSPlugin.ContextInfo switchedOutContextInfo = switchTo(shellName, newContext, new PPRDSPlugin.ServerInfo(serverID, CorbaConnectionHandler.get(currentServer+":"+currentPort).getORB(), currentServer, currentPort), oldContext);

				if (oldClient != null && switchedOutContextInfo != null)
				{
					clientToContextInfo.put (oldClient, switchedOutContextInfo);
					serverMarkerToPreviousClient.put (serverID, newClient);
				}

				ServerTokenORB out = new ServerTokenORB ((new String (sessionToken) + ":" + serverID).getBytes(), serverID, currentServer, currentPort, shellName, args, sessionToken, new Timestamp ( System.currentTimeMillis()).toString(), SERVER_TIMEOUT);

				if (mon.isTracing(5))
				{
					mon.traceExit ("ServerTokenORB=", out);
				}
				return out;
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * Operation to release a server, that is to say deconnect the client from a server.
	 *	@param dispatcherToken  Token identifying the logged on client.
	 *	@param sessionToken  String used to identify a particular session.
	 */
    public void releaseServerToken (byte[] dispatcherToken, byte[] sessionToken) throws com.lanvebex.portalbaseorb.plbodispatcherserver.PPRDSExceptionORB  
	{
		if (mon.isTracing(10))
		{
			mon.traceEntry("PPRDispatcherServer_ConsumerImpl.releaseServerToken", new Object[]  { dispatcherToken, sessionToken } );
		}

		DispatcherClient client = logon.checkDispatcherToken(new String(dispatcherToken));

		synchronized (client)
		{
			releaseConnection (client);
		}
    }
	public void releaseConnection (DispatcherClient client)
	{
		_serverPoolingServices.releasePooledConnection(client.pooledConnection);
		client.pooledConnection = null;
	}
    public String getRef (byte[] dispatcherToken, byte[] sessionToken, String refName) throws PPRDSExceptionORB {
	
		throw new PPRDSExceptionORB();
	}

    public void putRef (byte[] dispatcherToken, byte[] sessionToken, String refName, String ref) throws PPRDSExceptionORB  
	{
		throw new PPRDSExceptionORB();
    }

    public String toString()
    {
		return "PPRDispatcherServer_ConsumerImpl:"+Thread.currentThread();
    }


	// Switch some contextInfo out, returns its contextInfo out
    private PPRDSPlugin.ContextInfo switchTo(String shellName,
						 PPRDSPlugin.ContextInfo newContext, 
						 PPRDSPlugin.ServerInfo serverInfoIn, 
						 PPRDSPlugin.ContextInfo oldContext)
    {
		if (mon.isTracing(5))
			mon.traceText("switchTo ShellName=" + shellName + " , ContextInfo=" + newContext + " and ServerInfo="
							+ serverInfoIn);

		PPRDSPlugin.ContextInfo out = null;
		try
		{
			PPRDSPlugin iPlugin = null;
			if ( dispPlugins != null )
			{
				iPlugin = (PPRDSPlugin)dispPlugins.get(shellName);
			}
			if ( iPlugin != null )
			{
				if(oldContext == null)
				{
					out = iPlugin.switchTo(newContext, serverInfoIn);
				}
				else
				{
					// Lock both contexts in a fixed order
					PPRDSPlugin.ContextInfo context0;
					PPRDSPlugin.ContextInfo context1;
					if(compare(newContext, oldContext) > 0)
					{
						context0 = newContext;
						context1 = oldContext;
					}
					else
					{
						context0 = oldContext;
						context1 = newContext;
					}
					synchronized(context0)
					{
						synchronized(context1)
						{
							out = iPlugin.switchTo(newContext, serverInfoIn);
						}
					}
				}
			}
			else
			{
				System.out.println("No Plugin has been registered for the shellname " + shellName);
			}
		}
		catch(Throwable logical)
		{
			System.out.println("An error occurred in the plugin while switching on server " 
								  + serverInfoIn._markerServer + " for shellname " + shellName);
			logical.printStackTrace();
		}
		if (mon.isTracing(5))
			mon.traceText("switchedOutContextInfo="+out);

		return out;
    }


	/**
	* Called when the orbserver died unexpectedly
	*/
	public void serverCrashed(com.lanvebex.catweb.base.event.ServerConnectionEvent event)
	{
		if (mon.isTracing(10))
		{
			mon.traceEntry("PPRDispatcherServer_ConsumerImpl.serverCrashed", new Object[]{event});
        }
		if(event == null) return;
		String serverID = event.getServerID();
		if( mon.isTracing(10))
		{
			mon.traceEntry( "PPRDispatcherServer_ConsumerImpl.serverCrashed", new Object[]{serverID});
        }
    }

	/**
	* Called when the idle timeout occurs
	*/
    public void serverTimeout(com.lanvebex.catweb.base.event.ServerConnectionEvent event)
    {
		if (mon.isTracing(10))
		{
			mon.traceEntry("PPRDispatcherServer_ConsumerImpl.serverTimeout", new Object[]{event});
        }
		if(event == null) return;
		String serverID = event.getServerID();
    }

    
    private boolean loadPlugins()
    {
		dispPlugins = new Hashtable();
	
		if (mon.isTracing(10))
		{
			mon.traceEntry( "PPRDispatcherServer_ConsumerImpl.loadPlugins", null);
        }

		java.io.InputStream propFile = DispatcherUtilities.getInputStream(DispatcherServerPluginFileName);
		if(propFile == null)
		{
			System.out.println ( "Error the properties file " + DispatcherServerPluginFileName + " could not be found");
			return false;
		}
			
		Properties props = new Properties();
		try
		{
			props.load(propFile);
		}
		catch (java.io.IOException ioException)
		{
			System.out.println("Error while loading properties file " + DispatcherServerPluginFileName);
			return false;
		}

		for(Enumeration e = props.keys(); e.hasMoreElements();)
		{
			String key = (String)e.nextElement();
			if(key.startsWith ("plugin.") && (key.endsWith (".shellname")))
			{
				String pluginName  = key.substring("plugin.".length(),key.indexOf(".shellname"));
				String shellname  = (String)props.get(key);
				String classname =  (String)props.get("plugin."+pluginName+".classname");
				if (mon.isTracing(5))
				{
					mon.traceText("registering "+pluginName+" for shellname "+shellname+" with classname "+classname);
                }

				Class pluginClass = null;
				try
				{
					pluginClass = Class.forName(classname);
				}
				catch (ClassNotFoundException e1)
				{
					System.out.println("Error: could not find " + classname);
					e1.printStackTrace();
					continue;
				}
				Object obj  = null;
				try
				{
					obj = pluginClass.newInstance();
				}
				catch (InstantiationException inst)
				{
					System.out.println("Error: could not instantiate " + pluginClass);
					inst.printStackTrace();
					continue;
				}
				catch (IllegalAccessException illegal)
				{
					System.out.println("Error: illegal access exception for " + pluginClass);
					illegal.printStackTrace();
					continue;
				}
				if(obj != null)
				{
					if(obj instanceof PPRDSPlugin)
					{
						PPRDSPlugin iPlugin = (PPRDSPlugin)obj;
						dispPlugins.put(shellname, (Object)iPlugin);
					}
					else
					{
						System.out.println("Error: " + obj + " is not an instance of PPRDSPlugin!");
					}
				}
			}
		}
		return true;
    }
	
	
	/**
	 * Compares two ContextInfo objects. A null value is considered less than any ContextInfo.
	 * @ parameters:
	 * @ param ContextInfo ctx0 first object for comparison
	 * @ param ContextInfo ctx1 second object for comparaison
	 * @ return : 
	 * @          0 if both objects are equal or null
	 * @          1 if ctx0 is larger than ctx1
	 * @         -1 if ctx0 is less than ctx1
	 */
	final public static int compare(PPRDSPlugin.ContextInfo ctx0, PPRDSPlugin.ContextInfo ctx1) 
	{
			
		if (ctx0 == null) {
			if (ctx1 == null) return 0;
			return -1;
		}
		if (ctx1 == null) return 1;
	
		int length0 = ctx0._contextID.length;
		int length1 = ctx1._contextID.length;
		
		if ( length0 > length1 ) return 1;
		if ( length0 < length1 ) return -1;
		
		for (int i=0; i<length0; i++) 
		
		{
			if (ctx0._contextID[i] != ctx1._contextID[i]) {
				if (ctx0._contextID[i] > ctx1._contextID[i]) {
					return 1;
				}
				else {
					return -1;
				}
				
			}						
		}		
		return 0;
	}
}
