package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Activator.Activator;
import IE.Gallerel.OrbixWeb.Features.ActivationHandler;
import IE.Gallerel.OrbixWeb.Features.JvmSupport;
import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb.Features.LoaderListClass;
import IE.Gallerel.OrbixWeb.Features.OrbConfig;
import IE.Gallerel.OrbixWeb.Features.Stringable;
import IE.Gallerel.OrbixWeb.Features.ThreadFilter;
import IE.Gallerel.OrbixWeb.IIOP.IOR;
import IE.Gallerel.OrbixWeb.IIOP.LOCATION_FORWARD;
import IE.Gallerel.OrbixWeb._CORBA;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import java.util.Vector;

import netscape.security.PrivilegeManager;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.Current;
import org.omg.CORBA.DynamicImplementation;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.SystemException;

/**
* This class implements an Orbix IIOP BOA which supports IIOP.
*/

public class BOAImpl
	implements BOA, Stringable
{

    /**
	* The activator for this BOA. The activator is used when this
	* server wishes to coexist with object activation features
    * of one or more Orbix daemons.
    */
	public Activator 		_act 			= null;

    /**
    * The code activation protocol negotiated during server registration 
    * with your local orbixd.
    */
	protected String 		_codeProtocol 	= null;

    /**
    * The transport protocol negotiated during server registration 
    * with your local orbixd.
    */
	protected String 		_commsProtocol	= null;

    /**
    * The communication port negotiated during server registration 
    * with your local orbixd.
    */
	public int 				_commsPort		= 0;

    /**
    * Marker registered with the Orbix daemon for this server.
    */
	protected String 		_markerName		= null;

    /**
    * The marker pattern to which this server conforms.
    */
	protected String 		_markerPattern	= null;

    /**
    * The method which this server may implement.
    */
	protected String 		_methodName		= null;

    /**
    * The activation policy used by this server.
    */
	protected int 			_myActPolicy	= 2;

    /**
    * Current wellknown port as configured in local config file.
    */
    protected int            _wellKnownPort   = 0;

    /**
    * The name of this server.
    */
    protected String	 		_myServerName  	= null;

    /**
    * A unique 'id' name for this server. 
    */
	private String			_id;

    /**
    * A unique Server name for this server. 
    */
	private String			_serverName;

    /**
    * The OrbixWeb Orb for the this server
    */
	private ORB			_orb;

    /**
    * The daemon associated with a Server. (local daemon)
    */
    protected DaemonMgr 	_myDaemon 		= null;

    /**
    * Did this server indicate that it wished to register with its local 
    * Orbix daemon during impl_is_ready(..)?
    */
    protected boolean		_registerServer	= false;	

    /**
    * This server's event handler
    */
    protected EventHandler _eventHandler = null;

    /**
    * Was impl is ready called - has event handler thread been created
    */
	protected boolean 	_implIsActive = false;

    /**
    * Value used to indicate if loader code should be used
    */
    private boolean 			_useLoaders = true;

    /**
    * New requests are serviced by the thread which created the BOA
    */
	Thread	_serverThread; 
    
    /**
    * Thread created to service requests without calling impl_is_ready. 
    */
	Thread	_connectThread;

    /**
    * The servers active impl object table.
    */
	ServerObjectTable	_objectTable;

    /**
    * The length of time to wait in event handler
    */
    private int			_timeOut;	

    /**
    * Should sockets to servers connected to during processing of a request 
    * be left open after completion of processing.
    */
	protected boolean	_noHangup;	

    /**
    * Will a proxy server be used when communicating with new servers
    */
	private boolean			_useProxy = false;

    /**
    * If a proxy server is to be used what is its port
    */
	private int			_proxyPort;

    /**
    * If a proxy server is to be used what is its host.
    */
	private String		_proxyHost;

    /**
    * The value configured in the IT_IIOP_LISTEN_PORT env var
    */
    private int			_iiopPort 			= 0;

    /**
    * The value to be used to advertise the port available for IIOP 
    * connections to this server. This can be either user configured
    * or orbixd assigned. 
    */
	private int			_exportIIOPPort 	= 0;

    /**
    * The value configured in the IT_SSL_IIOP_LISTEN_PORT env var
    */
    private int			_sslPort 			= 0;

    /**
    * Object used for synchronisation purposes while this BOA
    * updates the object table.
    */
    private Object      m_objLock           = new Object();

    /**
    * Is this BOA a transient server or a persistant server.
    */
	private boolean			_transient;

    /**
    * The class which holds and provides control over the Current request
    */
    CurrentRequest _current_request;

    /**
    * The collection of loaders associated with this server.
    */
	LoaderListClass _loaders;
    	
    /**
    * A cache of requests received while waiting for replies during nested
    * requests to other servers.
    */
	ServerRequestCache	_requestCache;

	private static int _boanum	= 0;
    
    /**
    * Flag used to indicate that this BOA has been shutdown.
    */
    private boolean _shutdown = false;


	// PROTECT AGAINST DIRECT CONSTRUCTION OF THIS CLASS
	//
	private BOAImpl() { }

	/**
    * Constructs a BOA. This constructor should only be called once. 
    * Multiple BOAs within a single server are not supported.
    */
	protected BOAImpl (ORB orb)
	{ 
        this._set_parameters(orb, null);
    }

	/** 
	* Constructs a BOA. This constructor should only be called once.
    * Multiple BOAs within a single server are not supported.
	*/
    protected BOAImpl (ORB orb, String server)
    {
        this._set_parameters(orb, server);
    }
    
    /**
    * 
    * Sets the orb and server parameters - used to support multiple construction
    * paths.
    */
    
    protected void _set_parameters(ORB orb, String server) 
    {
	    // Set our orb reference

	    _orb = orb;
				   
	    // Get the communications port from the orb config obj
		_commsPort = orb.config().get_COMMS_PORT();
		
        // Set current request holder based on MT policy
        if (orb.config().get_MULTI_THREADED_SERVER())
        {            
            _current_request = new CurrentRequestTable();
        }
        else
        {
            _current_request = new CurrentRequestHolder();
        }

	// Only the Orbix ORB reads the activation environment and can be persistent, when the locator
	// is not used. Other ORBs are always transient.
	if( orb == _CORBA.Orbix )
	    {
		_transient = !orb.config().get_IIOP_USE_LOCATOR();
		// Get the current activation environment 
		setActivationEnvironment(server);
	    }
	else
	    {
		_transient = true;
	    }

        // Create the loader list class
     
        _loaders = new LoaderListClass();
        
        // Create the object request cache

        _requestCache = new ServerRequestCache(orb);
        
        // say who we are (application interface)
        _serverThread = Thread.currentThread();
    }
   
    /** 
    * Returns a server identifier string.
	*/
	public String toShortString()
	{
	    // For example, a server named "Bank" gives BOA[server="Bank"].
	    String s = "BOA[" +
		"server=\"" + myServer() + "\"" +
		"]";

	    return s;

	}


    /** 
    * Prints a server identifier string.
	*/
	public String toString()
	{
            return toShortString();
	}

	/**
	* boa::create
	* Not supported; always throws NO_IMPLEMENT.
	*/
	public org.omg.CORBA.Object create( byte[] objId,
							   String intfName,
                               String implName)
	{
	    throw new NO_IMPLEMENT();
	}

	/**
	* boa::get_id
	* Not supported; always throws NO_IMPLEMENT.
	*/
	public byte[]	get_id( org.omg.CORBA.Object anyObj)
	{
	    throw new NO_IMPLEMENT();
	}

	/**
	* boa::get_principal
	*
	* Returns the Principal of the current client.
    * The current client is either the Principal associated with the current 
    * request or the Principal associated with the current thread. 
	*/
	public org.omg.CORBA.Principal get_principal()
        {
	    // Null when no request is current on this thread.
	    ServerRequest nextReq = _current_request.retrieve();
	    if ( nextReq != null )
		return nextReq.get_principal();
	    else 
		return null;
	}

	/**
	* boa::get_principal_string
	*
	* Returns the Principal of the current client.
	*/
	public String	get_principal_string()
	{
	    ServerRequest nextReq = _current_request.retrieve();
	    if ( nextReq != null )
		return nextReq._caller;
	    else
		return null;
	}

    /**
     *  boa::disconnect
	 * Forces removal from the Server Object Table.
	 * Application request to cause the BOA to remove the impl 
     * from the server object table. 
     * If _non_existent() is invoked on a disconnected object the result is 
     * not guaranteed.
	 */
    public synchronized void disconnect(org.omg.CORBA.Object target) {
        if( target == null ) {
            throw new org.omg.CORBA.BAD_PARAM(
              ErrorMsgs.getMessage(10024, null),
              10024, CompletionStatus.COMPLETED_NO);
        }

        ObjectRef ref = _OrbixWeb.Object(target);

        // Only objects of this ORB are removed, and only when a table exists. The loader is given
        // the object to save before it leaves the table.
        if((_objectTable != null) && (ref._orb()==_orb))
        {
            Object obj = ref;
            if (obj!=null) {

                /* try to get loader to save */
                if (ref._loader() != null)
                    ref._loader().save(target,1);

                /* we can now remove the object from the table */
				_objectTable.remove(ref._marker(), ref._interfaceMarker());
            }

            // if its the last one and IMPL_READY_IF_CONNECTED, 
            // we'll stop listening  

            if ( _orb.config().get_IMPL_READY_IF_CONNECTED() 
              && _objectTable.isEmpty()) 
            {
                stopEventHandler ();
            }
        }
    }


	/**
	* boa::change_implementation
	*/
	public void change_implementation( org.omg.CORBA.Object target, 
                                String newImplName)
	{
	    setServerName( newImplName );
	}

	/**
	* <I>Application interface:</I> Processes a single request from the queue.
    * @param  timeOut  Maximum time to wait for a request (in milliseconds).
	* @return  <TT>true</TT> if no request was processed (no event handler or
	* no request available), otherwise the result of processRequest.
	*/
	protected boolean processOneEvent (int timeOut)
	{ 
		/*
		 * This method processes a single request from the 
		 * request queue.
		 */

        // If we are capable of handling incoming requests
	    if (_eventHandler==null)
		    return true;
	
	    // Is request available ?

	    ServerRequest nextRequest = _eventHandler.nextRequest (timeOut);
 
        // If we have a request

		if (nextRequest != null) {
            if (diagOn()) { log ("found a pending request in cache", false); }

	        boolean result = processRequest (nextRequest);
            nextRequest = null;  

			return result;
	    }

	    return true;		// not our job to time out
	}

	/**
    * <I>System and Application interface:</I> Processes the specified request.
	* @param request Request to be processed
    * @return always <TT>false</TT>
	*/
	public boolean processRequest(ServerRequest nextRequest) {
	/*
	 *	Dispatch a request
	 */
	try
        {
            String op;

            // We now have a request to handle - set the BOA current to it
            //
            _current_request.store(nextRequest);

            ServerObjectMgr target = null;
            String diagOn2 = null;

            op = nextRequest.operation();
            
            // Get the target object
            
            try
            {
            	target = nextRequest.getTarget();
            }
            catch(org.omg.CORBA.SystemException e)
            {
            	// A target that cannot be resolved is answered with the exception in the reply.
            	// Failures while sending are ignored because the request is finished anyway.
            	nextRequest.convertToException(e);
            	try
                {
                    nextRequest.send (true);
                } catch (Exception notInteresting) {}
                
                _current_request.remove();
				return false;
            }
        
            if (diagOn())
            {
				log ("about to dispatch request \"" + op + "\"", false);
				log ("request to dispatch : " + nextRequest, true);
            }

// handle special requests next
//
			if (op.charAt(0) == '_')
				if ( ServerDispatcher.dispatchSpecial(nextRequest, 
                                                      target, op) )
                {
                    /* we processed the request - clear current context */
                    _current_request.remove();
    				return false;
                }

// handle object specific system ops next
//
            if( target != null )
            {
                try
                {
                    // Call each instrumentation layer's pre-marshal filter
                    if(_orb.threadFilter() != null)
                    {
                        ThreadFilter threadFilter = _orb.threadFilter();

                        // Filters are chained through m_next. Any filter returning false drops the
                        // request with no reply sent.
                        while(threadFilter != null)
                        {
                            if( !threadFilter.inRequestPreMarshal( nextRequest) )
                            {
                        		_current_request.remove();
        						return false;
                            }
                            
                            threadFilter = threadFilter.m_next;
                        }
                    }
                }
                catch(SystemException e)
                {
                	nextRequest.convertToException(e);
                	try
                    {
                        nextRequest.send (true);
                    } catch (Exception notInteresting) {}
                    
            		_current_request.remove();
					return false;
            	}
                ServerDispatcher.system_dispatch(nextRequest, target);
                
        		_current_request.remove();
                return false;
            }

// Should be a call on an application object at this point.
//
			if (diagOn()) { 
			    log ("target object not found for request : " + nextRequest, true); 
			}

// it's not a oneway request - return an exception
//
            if (!nextRequest.isOneway())
            {
                if (diagOn()) { log ("returning INV_OBJREF exception to client", true); }

                // Non-oneway requests on an unknown object get an object-not-exist reply with
                // minor code 10100. Oneway requests are dropped silently, since no reply is
                // expected.
                nextRequest.convertToException(
                    ExceptionHelper.get_obj_notexist_exc(
                        _orb, "", 10100, CompletionStatus.COMPLETED_NO));
    
                try
                {
                    // send it in reply packet
                    nextRequest.send (true); // send now..
                }
                catch (Exception bomb) {	}

                _current_request.remove();
                return false;
            }

            _current_request.remove();
            return false;
        }
        catch(LOCATION_FORWARD e)
        {
        	// LOCATION_FORWARD from anywhere in dispatch becomes a forward reply to the given host
        	// and port.
        	nextRequest.forward(e.host, e.port);
            try
            {
            	nextRequest.send(true);
            }
            catch(Exception e2)
            {
            	// ignore
            }
            _current_request.remove();
			return false;
        }
	}

	/*
	 * Throws INITIALIZE if this BOA has been shut down.
	 */
	private void checkShutdown()
	{
		// throw the exception if server shutdown has been called
		if (_shutdown)
		{
            throw new org.omg.CORBA.INITIALIZE(
              ErrorMsgs.getMessage(12255, null), 
              12255,
              CompletionStatus.COMPLETED_NO);
		}
	} 

	/**
    * <I>System interface (internal):</I> Constructor for an associated event handler.
	*/
	protected synchronized void initEventHandler()  {

		// Holds at most three listeners: the insecure IIOP port, the orbixd comms port and the SSL
		// port, each added at most once below.
		int commsPorts[]   = new int [3];
		int portCnt 	   =  0;
        int SSL_portOld    = -1;
        int commsPortOld   = -1;
        
        /* get out if shutdown has been called */
		checkShutdown();

		/*
		 * Construct the server event handler.
		 */
		if (_eventHandler != null)
			return;

        // Check to see if we should disable UDP events
       
        if (!_orb.config().get_ACCEPT_CONNECTIONS())
        {
		    _eventHandler = new EventHandler (this, null);
			return;
        }

		_iiopPort = _orb.config().get_IIOP_LISTEN_PORT();
		_sslPort  = _orb.config().get_SSL_IIOP_LISTEN_PORT();

		if (diagOn()) {
		    log ("IT_IIOP_LISTEN_PORT :- "+_iiopPort, true);
		    log ("IT_SSL_IIOP_LISTEN_PORT :- "+_sslPort, true);
		    log("commsPort :- "+ _commsPort,true);
		}

		boolean  haveSSL = _orb.hasSSL() ;
		boolean  use_daemon_port = _orb.config().get_IT_USE_DAEMON_PORT();
		boolean  standalone = _orb.getStandAloneFlag();

        if (standalone)
		{
			if( haveSSL )
			{
				// __ check for the default & valid port

				if( _sslPort <= 0 ) {
					if (diagOn())
						log("Set IT_IIOP_LISTEN_PORT  for insecure server's and IT_SSL_IIOP_LISTEN_PORT for Sercure server's incase of absence of orbix daemon", true);
				}
			}
			else
			{
					// __ check for the default & valid port

				if( _iiopPort <= 0 ) {
					if (diagOn())
						log("Set IT_IIOP_LISTEN_PORT  for insecure server's and IT_SSL_IIOP_LISTEN_PORT for Sercure server's incase of absence of orbix daemon", true);
				}
			}
        }

		// A standalone server listens on one port only. The SSL port wins over the IIOP port, and
		// both are zeroed so they are not added as extra listeners or reported as separate ports.
		if( standalone )
		{
			// __ standalone servers listen on the configured port directly.

			if( haveSSL ) { // __ it takes precedence     
				_commsPort  = _sslPort; 
				_sslPort	= 0;	
				_iiopPort	= 0;
            }
			else { 
				// __ remove this port no. before setting as the communication port.
				_commsPort	= _iiopPort;
				_iiopPort   = 0;	// __ default 
				_sslPort	= 0;
			}
		}
 
		int buildCommsPorts[] = null;
		int   tempCommsPort   =  0;
		int  useCommsPort     = -1; // __ re-initialize to 'NO' port present
		boolean haveOrbixdIIOPListenPort = false;

		if( !standalone && !use_daemon_port)
		{

        // build up listening sockets
        // 
            if (!haveSSL && _iiopPort>0) // insecure
            { // set up insecure socket first, if any
                commsPorts[portCnt++]=_iiopPort;
            }
            else
                _iiopPort = 0;

            // The comms port is only added when it differs from the IIOP port, so one port is
            // never bound twice.
            if (_commsPort>0 && _commsPort!=_iiopPort)
				commsPorts[portCnt++] = _commsPort;
            // -1 stands in when no usable port is configured. Worked example: SSL on, _sslPort
            // 3000, _commsPort 0 gives the list [-1, 3000]; no SSL, _iiopPort 2000, _commsPort
            // 1571 gives [2000, 1571].
            if (portCnt==0)
                commsPorts[portCnt++] = -1; // orbixd always
            
            if (haveSSL && _sslPort>0) 
            {
                commsPorts[portCnt++] = _sslPort;
                if (_orb.diag()>1 && _sslPort==_commsPort) 
                    _orb.log().loEntry(_orb, "Error initialising SSL listener port :  already an IIOP or Orbix listener there!" );
            }

            // Trimmed to the ports actually collected so the handler sees no unused zero slots.
            buildCommsPorts = new int[portCnt];

            for (int x=0; x<portCnt; x++)
                buildCommsPorts[x]=commsPorts[x];  

		}
		else { // __ standalone or daemon-port servers listen on the single comms port.

			buildCommsPorts = new int [1];

			buildCommsPorts[0] = _commsPort;
			useCommsPort       = 0;
			haveOrbixdIIOPListenPort = false;

			if( diagOn() )
				log ( "IIOP listener will be established on port" + _commsPort, true );
		}
 
        _eventHandler = new EventHandler(this, buildCommsPorts);
        // _iiopPort now holds the port the first listener actually bound, which may differ from
        // the configured value, for example when -1 was requested.
        _iiopPort = _eventHandler.port(0);

		if( use_daemon_port && !standalone )
		{
			String daemonPort = _orb.config().getConfigItem("IT_ORBIXD_PORT");
			// Throws NumberFormatException if IT_ORBIXD_PORT is missing or not numeric. The
			// daemon's port is then exported in IORs and reported as the SSL port as well.
			useCommsPort = Integer.parseInt(daemonPort);
			haveOrbixdIIOPListenPort = true;
			_exportIIOPPort = useCommsPort; // __ export the orbixd port
			_sslPort		= _exportIIOPPort;
		} else {
            // With SSL but no SSL port configured, the SSL port reported by getSSLPort mirrors the
            // real listener port.
            if (haveSSL && _sslPort<=0)
                // if no ssl port was configured, use the listener port
                _sslPort = _iiopPort;
        }
		if (diagOn())
		    log ("IIOP listener established on port "+_iiopPort,false);
	}
	

	/** 
    * <I>System interface (internal):</I> ready the EventHandler to receive client 
    * connects and requests.
	*/
	protected synchronized void readyEventHandler() {
		if (diagOn()) { log ("ready event handler", false); }
		initEventHandler();
		_eventHandler.acceptClients(true);
		_eventHandler.acceptRequests(true);
	}

	/**
    * <I>System interface (internal):</I> stop the EventHandler receiving requests
    * from clients.
	*/
	public synchronized void stopEventHandler() {
	    if (diagOn()) { log("stop event handler",false); }
	    if ( _eventHandler != null ) {
		   	_eventHandler.acceptRequests(false);
			
		// When the listener socket is kept open the handler and export port survive, and only
		// requests stop; clients can still connect.
		if( !_orb.config().get_KEEP_LISTENER_SOCKET_OPEN() )
	    {
			// event handler will not accept any further clients either
			
                	_eventHandler.acceptClients(false);
                
			// set event handler to null

			_eventHandler  = null;
			_exportIIOPPort= 0;
		}

	    }

	    // set connection thread to be null

	    _connectThread = null;

		// Wakes any thread waiting on the constructing thread's monitor after processing stops.
		synchronized( _serverThread ) {
			_serverThread.notifyAll();
		}
	}


	/** 
    * <I>System interface (internal):</I> close the EventHandler (free all resources)
	*/
	public synchronized void closeEventHandler() {
	    if (diagOn()) { log("close event handler",false);	}
	    if ( _eventHandler != null ) {
		// Frees the handler's resources. The next initEventHandler builds a fresh one.
		_eventHandler.shutdown();
		_eventHandler = null;
	    }
	}


	/** 
    * <I>Application interface:</I> Wait for a single request to arrive.
    * @param timeOut <I>Optional:</I>Time in milliseconds to wait for a connection
    * to be established (0 to 4294967295). 
	* The default value is OrbixConfig.get_DEFAULT_TIMEOUT()
    * @return <TT>1</TT> if no request was processed; <TT>0</TT> otherwise.
	*/
	public int processNextEvent (int timeOut) {
        // get event handler ready
		readyEventHandler();
		// 
		if ( processOneEvent (timeOut) ) {
			return 1;
		} else {
			return 0;
	    }
	}

	/** 
    * <I>Application interface:</I> Wait for a single request to arrive. Default
	* timeout value.
    * @return  <TT>1</TT> if no request was processed; <TT>0</TT> otherwise.
	*/
	public int processNextEvent () {
	    return processNextEvent (_orb.config().get_DEFAULT_TIMEOUT());
	}

	/**
    * <I>Application interface:</I> Process incoming requests until no further
    * request is available.
    * @param  timeOut  Time in milliseconds to wait for a connection to be 
	*                  established (0 to 4294967295)
	* @return always <TT>1</TT>.
	*/
	public int processEvents (int timeOut) {
            boolean quit = false;

            // ready the event handler to receive...
	    readyEventHandler();

			try {
				// processRequest always returns false, so the loop keeps going while requests
				// arrive and ends on the first call that finds no request.
				for ( ; quit == false; ) {

				    quit = processOneEvent( timeOut);

				} // end for
			} // end try 
			finally {
			    // A timeout of 0, or a registered activator, leaves the listener running after the
			    // loop ends.
			    if (_act==null && timeOut>0)  
				{ /* if no activator, stop listening */
				   	stopEventHandler();
				}
			}

	    return 1;
	}


	/**
    * <I>Application interface:</I> Process incoming requests until no further
    * request is available. Default timeout value.
    * @return always <TT>1</TT>.
	*/
	public int processEvents () {
	    return processEvents (_orb.config().get_DEFAULT_TIMEOUT() );
	}

	/**
    * <I>Application interface:</I> See to see if events are pending (not yet processed).
	*
    * @return  <TT>true</TT> if there are some pending events;
	*                   <TT>false</TT> if there are no pending events.
	*/
	public boolean isEventPending () {
	    return _requestCache.poll_request ();
	}

	/**
    * <I>Application interface:</I> See to see if any clients are connected to this server.
	*
    * @return <TT>true</TT> if there are some connected clients;
	*                   <TT>false</TT> if there are no connected clients.
	*/
	public boolean anyClientsConnected () {
	    // see if anything is in the connection queue
		if (ServerConnection.numClients() > 0)
	    	return true;
		return false;
	}

	/** 
	* <I>Application interface:</I> See how many client connections are established.
	* @return Returns the number of client connections to this server.
    */
	public int numClientsConnected () {
	    return ServerConnection.numClients ();
	}


	/** 
	* <I>Application interface:</I> Set the 'no hangup' value. OrbixWeb cannot automatically 
	* detect when a servant process has no further use for a client's connection.
	* Having too many connections does impact performance, although not to the same extent
	* as using too many UDP sockets.
	*/
	public boolean setNoHangup (boolean aVal) {
	    // Returns the previous setting so callers can restore it.
	    boolean lastSetting = _noHangup;
	    _noHangup = aVal;
	    return lastSetting;
	}

	/**
    * <I>Application interface:</I> Finds the current setting for no hangover
	*
	* @return <TT>true</TT> if server/agents should all be left running
	*	false if they should be deallocated on completion
	*/
	public boolean noHangup () {
	    return _noHangup;
	}
	
	/** 
    * <I>Application interface:</I> Set the host and port number for the default proxy server.
	*/
	public void setProxyServer (String aHost, int aPort) {
	    _proxyPort = aPort;
	    _proxyHost = aHost;
	} 

	/** 
    * <I>Application interface:</I> Get the current default proxy server host.
	* @return The current default proxy server host. Returns null if no proxy server is used.
	*/
	final public String proxyHost () {
	    // The stored host and port are reported only while the proxy is enabled.
	    return _useProxy == true ? _proxyHost : null;
	} 


	/**
    * <I>Application interface:</I> Get the current default proxy server port.
	* @return The current default proxy server port. Returns zero if no proxy server is used.
	*/
	final public int proxyPort () {
	    return _useProxy == true ? _proxyPort : 0;
	} 


	/**
    * <I>Application interface:</I> Enable or disable use of the default proxy server.
	*/
	public void enableProxyServer (boolean aVal) {
	    _useProxy = aVal;
	}

	/**
    * <I>Application interface:</I> Sets the activator associated with the BOA.
	*/
	public void activator (Activator activator) {
	    _act = activator;
	}

	/** 
    * <I>Application interface:</I> Returns the current activator associated with the BOA.
	*/
	public Activator activator () {
	    return _act;
	}

    /**
    * <I>Application interface:</I>Sets the name of this server for activation.
    *
    * @param name The name to be assigned to this server.
    */
	public synchronized void setServerName (String name) {
	    // With an activator the name is never changed here.
	    if( _act != null ) {
	        return; /* ignore */
		}

	    if( name == null || "".equals (name) ) {
	        return;
	    }

	    // A rename is refused while a code protocol is set, that is, after daemon activation or
	    // registration. Null, empty or unchanged names and a present activator are ignored as
	    // well.
	    if( _myServerName == null || !_myServerName.equals(name) ) {
            if( _codeProtocol != null && _codeProtocol.length() >= 1 ) {
	            return;
            } else {
		        _myServerName = name;
                if( _objectTable != null ) {
                    // Objects already in the table are moved under the new server name.
                    _objectTable.reOrganise( _myServerName );
                }
            }
	    }
	}

    /** 
    * get a field out of a colon-separated string
    */
	private String env_field (String s, int fieldnum) 
	{
	    // Fields are numbered from 1. For example, ("a:b:c", 2) gives "b", and a number past the
	    // last field gives the last field. Field 0 makes substring(0, -1) throw, which is caught
	    // and gives "".
	    if (s==null) return null;
	    int to   = -1;
	    int from = 0;

	    final int TOKENSEP = ':';

	    try {

			// walk the string looking for fields

			for (int i=0; i<fieldnum; i++)
	    	{
				from  = to + 1;
				to    = s.indexOf(TOKENSEP, to+1);
				if (to == -1)	// last field may be null
				{
		    		to = s.length();	// go to end of string
		    		break;
				}
	    	}  

            return s.substring(from, to);  
	    } catch (Exception e) {
            if (diagOn()) { log("exception parsing server environment property : " + e, true); }
			return new String("");
		}
	}


	/**
	* boa::initActivationEnvironment
	*
    *	Read server activation environment - called during construction.
	* The environment was read by the Orbix agent which launched this
	* server.
	* If a server name was specified by the application it overrides the
	* activation environment.
	*/
	private void setActivationEnvironment (String serverName)
	{       
		String comms_spec = null;
		String comms_port = null;
		String server_pid = null;

	    if (diagOn()) { log("reading activation environment",true); }
	    // Read the activation environment
	    //
	    if(!_orb.runningInApplet())
	    {	

		try {    

		    ActivationHandler act  = _CORBA.getActivationHandler(_orb);

		    _commsProtocol	= act.getServerComms();
		    _codeProtocol	= act.getServerCode();

		    _myServerName	= act.getServerName();

		    comms_spec    = act.getServerPort();
		    server_pid	= act.getServerPid(); 
		    _markerPattern = act.getMarkerPattern();
		    _markerName	= act.getMarkerName();
		    String actPolicy = act.getActPolicy();

		    _methodName	= act.getMethodName();
		    String iiopPort = act.getIIOPPort();

		    // Values of one character or less are ignored, both here and for the pid below.
		    if (comms_spec!= null && comms_spec.length()>1)
			_commsPort = Integer.parseInt(comms_spec);

		    if ( _myServerName==null || _myServerName.equals("") ) {
			_myServerName	=	null;
		    }

		    if ( server_pid!=null && server_pid.length()>1 ) {
			_orb.myPid(Integer.parseInt(server_pid));	// snap servant Pid if reported
		    }		    

		    // Policy mapping: empty gives 2, "shared_m" 3, "unshared_m" 1, "permethod_m" 0,
		    // anything else 4. obj_is_ready and deactivate_obj accept only 1.
		    if( actPolicy == null || "".equals ( actPolicy ) ) {
		        _myActPolicy = 2;
		    } else {
                if( actPolicy.equals( "shared_m" ) ) {
                	_myActPolicy = 3;
                } else  if ( actPolicy.equals( "unshared_m" ) ) {
                    _myActPolicy = 1;
                } else  if ( actPolicy.equals( "permethod_m" ) ) {
                    _myActPolicy = 0;
                } else {
                    _myActPolicy = 4;
                }
		    }

		    // Any daemon-supplied code protocol or port means orbixd launched this process.
		    if((_codeProtocol != null && _codeProtocol.length()>=1) || _commsPort > 0)
		    {	
			/**
			 * This is not a standalone server - this Orb was
			 * created automatically within the context of an orbixd
			 * activation
			 */

			_orb.setStandAloneFlag(false);
		    }

		}
		catch (Exception exc) { // EndOfEnvironment, Bad field
		    // Presume manually launched server
		    
		    if (diagOn()) { log("exception getting activation environment, presume manual launch", true); }
		}
		} /* NOT running in applet */

	    // An application-given name overrides the environment. Setting "xdr" makes impl_is_ready
	    // skip daemon registration and blocks later renames through setServerName.
	    if (serverName != null) {
		if (diagOn()) {
			log ("merging application-specified server name=\""
				+serverName+"\"",true);
		}
		_myServerName=serverName;
		_commsProtocol = "tcp";
		_codeProtocol  = "xdr";
	    }
	}

	
	/*
	 * Tell the agent that this server is ready to process
	 * incoming request 
	 */

	/**
	* Registers this servers with the Orbix daemon and start processing 
	* events. <tt>impl_is_ready</tt> will register the servant process 
	* with the daemon if it was not launched by the daemon, and then
	* process events.
	* @param implName <I>Optional:</I> The implementation name registered with the daemon.
	* @param  timeOut  Time in milliseconds to wait for a connection to be 
	*			established (0 to 4294967295).
	*/
	public void impl_is_ready(String implName, int timeOut) {
        checkShutdown();

	    final String NilStr = new String ("");

            boolean registeredServerWithDaemon = false;

	    if (implName==null) implName = NilStr;

	    setServerName (implName);

	    // Set before registration so that connect() with IMPL_READY_IF_CONNECTED does not call
	    // impl_is_ready again on this BOA.
	    _implIsActive = true;

	    // An empty code protocol means orbixd did not launch this process, so it has to register
	    // itself. A server name given to the constructor sets the code protocol to "xdr", which
	    // skips this registration.
	    if (_codeProtocol == null || _codeProtocol.length()<1)
	    {
		registeredServerWithDaemon = true;
	    }
	    else
	    {
		// pay no attention to impl_is_ready
		// orb inited via agent

		_orb.setStandAloneFlag(false);
	    }

        if (registeredServerWithDaemon) {
            // Registration needs a name. impl_is_ready() and impl_is_ready(int) pass "", so
            // outside daemon activation they throw BAD_PARAM here.
            if (implName.equals (NilStr)) {
                throw new org.omg.CORBA.BAD_PARAM(
                  ErrorMsgs.getMessage(10021, null), 
                  10021,
                  CompletionStatus.COMPLETED_NO);
            }

	    if (_myDaemon==null) {
		// __ use the localhost always
		_myDaemon = _orb.connect_table().get_daemon("localhost", true);
	    }


	    // we are not a proper activatable server,
	    // so we won't be invoked by the agent - register
	    // for inspection by agent and proxy

	    StringHolder hCspec = new StringHolder();
	    StringHolder hCprot = new StringHolder();
	    StringHolder hPort  = new StringHolder();
                    
            // The daemon fills the holders with the negotiated code protocol, comms protocol and
            // port. parseInt throws if the returned port text is not numeric.
            _myDaemon.registerServer (implName, _orb.myPid(), hCspec, hCprot, hPort);

		_codeProtocol  = hCspec.value;
		_commsProtocol = hCprot.value;
		_commsPort	   = Integer.parseInt(hPort.value);

            _iiopPort = 0;
            _wellKnownPort = _orb.config().get_ORBIXD_IIOP_PORT();

            // server now registered, we will not get 
            // reactivate requests
            stopEventHandler ();
            closeEventHandler ();

	    if (_orb.diag()>=2)
	    {
			String msgstr = 
			    "registered persistent server ("	+
				implName							+
				","									+
				_codeProtocol						+
				"/"									+
				_commsProtocol						+
		    	","									+
		    	"port="								+
		    	_commsPort          			    +
		    	",pid="								+
		    	_orb.myPid()						+
		    	")"                                 ;

                // Diagnostic level 2 logs a short entry; higher levels log a full entry at that
                // level.
                if (_orb.diag() == 2)
                    _orb.log().hiEntry(_orb, msgstr);
                else
                    _orb.log().entry(_orb, _orb.diag(), _orb.diag(), _orb, msgstr,false);
			}
        }

	    // A daemon-assigned protocol or port marks the ORB as non-standalone, which changes how
	    // initEventHandler builds its listeners.
	    if((_codeProtocol != null && _codeProtocol.length()>0) || _commsPort > 0)
		{	
			/*
		     * This is not a standalone server - this Orb was
			 * created automatically within the context of an orbixd
			 * activation
			 */

			_orb.setStandAloneFlag(false);
	    }

	    if (diagOn()) { log ("impl_is_ready : about to begin processing events",false); }

        // tell the activator that this server is ready
        if (_act != null) {
            _act.serverReady (implName, myMarkerName(), null);
        }

        // start processing
	    processEvents( timeOut );
	}


	/**
	* Registers this servers with the Orbix daemon and start processing events.
	* @param  timeOut  Time in milliseconds to wait for a connection to be established (0 to 4294967295)
	*/
	public void impl_is_ready( int timeOut ) {
		impl_is_ready("", timeOut);
	}

	/**
	* <I>Application interface:</I> Registers this servers with the Orbix daemon and start
	* processing events. Uses the default timeout.
	* @param implName <I>Optional:</I> The implementation name registered with the daemon.
	*/
	public void impl_is_ready (String implName) {
		impl_is_ready(implName, _orb.config().get_DEFAULT_TIMEOUT() );
	}
	

	/**
	* Registers this servers with the Orbix daemon and start processing events. Uses the 
	* default timeout.
	*/
	public void impl_is_ready ()
	{
		impl_is_ready ("", _orb.config().get_DEFAULT_TIMEOUT() );
	}

	/**
	* <I>Application interface:</I> Escape from an impl_is_ready, processEvents loop
	* @param implName <I>Optional:</I> The implementation name registered with the daemon.
	*/
	public void deactivate_impl (String implName) {
	    // With an activator the activator is told the server is not ready; otherwise processing
	    // stops locally.
	    if (_act!=null) {
			_act.serverNotReady (implName, myMarkerName(), null);
	    } else {
			stopEventHandler ();
	    } 
	}


    public Thread connectThread()
    {
        return _connectThread;
    }



/* Object member functions */


	/**
	* <I>Application interface:</I>
	* Registers an implementation object with the BOA. 
	*/
	public void connect (org.omg.CORBA.Object target) {
		connect (target, null, null);
	} 


	/**
	* <I>Application interface:</I>
	* Registers an implementation object with the BOA. 
	* @param marker The marker which is associated with this object. If you wish this 
	* object to have the Orbix default marker pass <TT>null</TT> or "".
	*/
	public void connect (org.omg.CORBA.Object target, String marker) {
	    connect (target, marker, null);
	} 

	/**
	* <I>Application interface:</I>
	* Registers an implementation object with the BOA. 
	* @param loader The loader which will be asked to deal with requests on this marker.
	*/
	public void connect (org.omg.CORBA.Object target, LoaderClass loader) {
	    connect (target, null, loader);
	} 

	/**
	* <I>Application interface:</I>
	* Registers an implementation object with the BOA. 
	* @param marker The marker which is associated with this object. If you wish this 
	* object to have the Orbix default marker pass <TT>null</TT> or "".
	* @param loader The loader which will be asked to deal with requests on this marker.
	*/
	public synchronized void connect (org.omg.CORBA.Object target, String marker, LoaderClass loader) {
	    if( target == null )
        {
            throw new org.omg.CORBA.BAD_PARAM(
              ErrorMsgs.getMessage(10024, null), 
              10024, CompletionStatus.COMPLETED_NO);
        } 
     
        _orb.getSecurityPolicy();
     
	    ServerObjectMgr impObjMgr = null;
	    
            checkShutdown();
        
        /* implement the IMPL_READY_IF_CONNECTED features */
        if (!_implIsActive || _connectThread==null) {
            if ( _orb.config().get_IMPL_READY_IF_CONNECTED() ) {
				if( !_implIsActive ) {
					try {
						impl_is_ready (_myServerName, 0);
					} catch (SystemException e) {
						//  Move to standalone mode
						_orb.setStandAloneFlag(true);
						if (diagOn()) {
							log ("Exception calling impl_is_ready() during connect() : "
							+ e.toString(), true);
						}
					}
				}
				readyEventHandler();
                if (_connectThread==null) {
					// The privileged path puts the thread in the ORB's thread group. Any failure
					// there is swallowed and the plain thread below is used.
					if (_orb.config().get_USE_EXTENDED_CAPABILITIES() && 
                   	JvmSupport.hasNetscapeCapabilities() && _orb.needPrivsToMakeThread()){
						try
						{
							PrivilegeManager.enablePrivilege("UniversalThreadGroupAccess");
							_connectThread = new Thread(_orb.getOrbThreadGroup(),_eventHandler);
						}
						catch( Throwable i_err )
						{
						}
					}
					if (_connectThread == null){
						_connectThread = new Thread (_eventHandler, "Request Processor");	
					}
					_connectThread.start();
				}
            }
		}
        
	    

	    // first, get the object name from the ++Orbix key
        
        try {
        	ObjectRef implObj = _OrbixWeb.Object(target);
        	
        	// A null marker takes the object's own marker when it has a non-empty one.
        	if(marker == null)
        	{
        		String m = implObj._marker();
        		if(m != null && m.length() > 0)
        			marker = m;
        	}
        	
            // see if present in table      
            if (_objectTable!=null)
            {
            	impObjMgr = _objectTable.findObject(marker, implObj._interfaceMarker());
            }
        }
        catch(org.omg.CORBA.BAD_OPERATION e)
        {
        	impObjMgr = null;
        }

	    // An object already in the table under the same marker and interface is left as it is, so
	    // a repeated connect adds nothing.
	    if (impObjMgr==null) {	// not found
			DynamicImplementation obj;
	     		try {
			  		// Only DynamicImplementation servants can be connected. Other types are
			  		// rejected with object-not-exist, minor code 10100.
			  		obj = (DynamicImplementation) target;
			   	obj._set_delegate(new DummyDelegate());
			} catch (java.lang.ClassCastException e) {
                throw ExceptionHelper.get_obj_notexist_exc(
                    _orb, ErrorMsgs.getMessage(10100, null), 
                    10100,
                    CompletionStatus.COMPLETED_NO);
			}

            // store types if this object is multi if
            if (obj._ids().length>1)
                _orb.baseInfo().put(obj._ids()[0], obj._ids());
            
            new ServerObjectMgr(
              this,
              IOR.toOrbixType( obj._ids()[0]),
              marker,
              loader,
		      obj);
	     }
	}


        /** 
	* <I>Application interface:</I> Disposes of an object by disconnecting
	* it from the BOA.
	* @param target Object to be disposed.
	*/
	public void dispose (org.omg.CORBA.Object target) { 
        disconnect(target);   
	}

	/**
	* <I>Application interface:</I>
	* Signal that an object has come into existence.
	*/
	public void obj_is_ready (org.omg.CORBA.Object target,
                                String implName,
                                int timeOut) { 
	    // Only policy 1, from "unshared_m", accepts this; any other policy throws BAD_OPERATION
	    // 10257.
	    if (this._myActPolicy == 1) // unshared activation mode
            impl_is_ready (implName, timeOut);
	    else
            throw new org.omg.CORBA.BAD_OPERATION(
              ErrorMsgs.getMessage(10257, null), 
              10257, CompletionStatus.COMPLETED_NO);
	}

	/**
	* <I>Application interface:</I>
	* Signal that an object has come into existence.
	*/
	public void obj_is_ready(org.omg.CORBA.Object target, 
                                String name) { 
        obj_is_ready(target, name, _orb.config().get_DEFAULT_TIMEOUT());
	}

	/**
	* <I>Application interface:</I>
	* Signal that an object has gone out of existence.
	*/
	public void deactivate_obj (org.omg.CORBA.Object target) {
	    if (this._myActPolicy == 1) // unshared activation mode
            deactivate_impl (null);
	    else
            throw new org.omg.CORBA.BAD_OPERATION(
              ErrorMsgs.getMessage(10257, null), 
              10257, CompletionStatus.COMPLETED_NO);
	}


	/**
	* boa::continueThreadDispatch
	* Continue processing a dynamically dispatched request on a new thread.
	*/
	public void continueThreadDispatch( org.omg.CORBA.Request request)
	{       
		ServerRequest nextReq = (ServerRequest) request;

            // Makes the request current on this thread for the dispatch and removes it afterwards.
            _current_request.store(nextReq);

	    //check target assoc with obj

    	ServerDispatcher.system_dispatch(nextReq, nextReq.getTarget());
        
        _current_request.remove();

    } 


	public final DaemonMgr myDaemon()
	{
	    return _myDaemon;
	}

	/**
	  * Not implemented; always throws NO_IMPLEMENT.
	  */
	public String myImpRepPath()
	{
	    throw new NO_IMPLEMENT(ErrorMsgs.getMessage(10200, null),
              10200, CompletionStatus.COMPLETED_NO);
	}

	/**
	  * Not implemented; always throws NO_IMPLEMENT.
	  */
	public String myIntRepPath()
	{
	    throw new NO_IMPLEMENT(ErrorMsgs.getMessage(10200, null),
              10200, CompletionStatus.COMPLETED_NO);
	}

	/**
	  * Get the an implementation identifier for this server.
	  * @return The implementation identifer for this server implementation.
	  */
	public String myImplementationName()
	{
            return myServer();
	}

	/**
	  * Get the an marker for this server.
	  * @return The marker for this server. Return's "*" if no marker is known.
	  */
	public String myMarkerName()
	{
            // "*" is returned when neither the environment nor an activator supplies a marker.
            if( _markerName != null )
                return _markerName;

            if(_act!=null)
                return _act.myMarkerName();

            // Standalone impl with no markers in its table
            return "*";
	}

	/**
	  * Get the pattern for marker names for this server.
	  * @return The marker pattern for this server. Return's "" if no pattern was specified.
	  */
	public String myMarkerPattern()
	{
            if (_markerPattern!=null) return _markerPattern;

            if(_act!=null)
                return _act.myMarkerPattern();

            return "";
	}

	/**
	  * Get the name of the method that will be dispatched to by this server.
	  * @return The name of the method.
	  */
	public String myMethodName()
	{
            if (_methodName!=null) return _methodName;

            return "";
	}

	/**
	  * Get the activation policy mode from the activation mode for this server.
	  * @return The activation policy mode.
	  */
	public short myActivationMode()
	{
            return (short) _myActPolicy;
	}

		
	/**
	  * Not implemented; always throws NO_IMPLEMENT.
	  */
	public boolean propagateTIEdelete( boolean deleting )
	{
	    throw new NO_IMPLEMENT(ErrorMsgs.getMessage(10200, null),
              10200, CompletionStatus.COMPLETED_NO);
	}

	/**
	  * Not implemented; always throws NO_IMPLEMENT.
	  */
	public boolean filterBadConnectAttempts( boolean filter )
	{
	    throw new NO_IMPLEMENT(ErrorMsgs.getMessage(10200, null),
              10200, CompletionStatus.COMPLETED_NO);
	}

	
	/**
	  * Indicate whether the service loaders registered with the loader
	  * list class should be used by this BOA.
	  * @return The previous setting.
	  */
	public boolean enableLoaders(boolean doUseLdrs)
	{
            boolean previous = _useLoaders;
            _useLoaders = doUseLdrs;
            return previous;
	}

	/**
	  * Find out if the service loaders registered with the loader list
	  * class should be used by this BOA.
	  */
	public boolean doUseLoaders()
	{
            return _useLoaders;
	}

	/**
	* <I>Application interface:</I> Returns the SSL listen port.
	*/
	public int getSSLPort()
	{   return _sslPort; }
	
	/**
	* <I>System interface (internal):</I>
	* Returns the port which should be used in the host field
	* when creating IORs.
	*/
	public int getIIOPListenPort()
	{
		if (diagOn ())
			log("checking for IIOP port to export, current value="+
			_exportIIOPPort,true);
		// Port priority for IORs: a cached export port, then the proxy port, then the orbixd
		// well-known port for persistent servers, then the configured IIOP port, then the
		// orbixd-assigned comms port. Only the last two are cached in _exportIIOPPort. A proxy or
		// well-known port is worked out again on each call, so enabling the proxy later still
		// changes new IORs.
		if (_exportIIOPPort > 0)
			return _exportIIOPPort;
		else if (_useProxy)
		{
			if (diagOn ())
				log("created IORs embed proxy port",true);
			return _proxyPort;
		}
		else if (!_transient && _wellKnownPort>0)
		{
			if (diagOn ())
				log("created IORs embed persistent (orbixd) port",true);
			return _wellKnownPort;
		}
		else if (_iiopPort > 0)
		{
			if (diagOn ())
				log("created IORs embed configured server port",true);
			// For example, with no cache, no proxy, a transient server and _iiopPort 2000, 2000 is
			// cached and returned from then on.
			_exportIIOPPort = _iiopPort;
		}
		else if (_commsPort > 0)
		{
			if (diagOn ())
				log("created IORs embed transient server port set by orbixd",true);
			_exportIIOPPort = _commsPort;
		}

		// If nothing has produced a port yet, a listener is built so that IORs never carry port 0.
		// initEventHandler sets _iiopPort from the handler's first listening port.
		if (_exportIIOPPort <= 0 )
		{
			if (_iiopPort <= 0)
			{
				if (diagOn ()) log("no port for IORs yet, Initialising event handler to get one",true);
				initEventHandler();
			}
			_exportIIOPPort = _iiopPort;
		}

		if (diagOn ())
			log("IIOP port to export="+_exportIIOPPort,false);

		return _exportIIOPPort;
	}

    
	/**
    * <I>Application interface:</I> Returns the server's name.<P>
    * <I>System interface (internal):</I>
    * Returns the name of the server or if that is empty then returns the process id.
    */

	public String myServer()
	{
        // A server name carried by the current request takes precedence. Without any name the pid
        // string is used, and the server is marked as not to register.
        String cr = _current_request.server();
        if (cr!=null) return cr;
		if (_myServerName==null) {
			_registerServer = false;
			return _orb.myPidStr();
		}
		return _myServerName;
	}
    
	/**
    * Sets a new marker for an existing object, or moves an object to a new interface,
    * but not both!
    *
    *
    * @param oldMarker      The unique marker for the object as it exists prior to the move.
    * @param newMarker      The new marker to be associated with the object.
    * @param interfaceName  Name of the new object interface (format SCOPED::NAME).
    * @return the result of the object table, or 0 if there is no object table.
	*/

    public synchronized short changeObjectMarker(String oldMarker, 
                                                 String newMarker,
                                                 String interfaceName) 
    {
        if (_objectTable!=null)
            return _objectTable.changeObjectMarker(
                oldMarker, 
                newMarker, 
                interfaceName);

        return 0;
    }

    /**
    * <I>System interface (internal):</I> Check Server Object Table 
    */
    public org.omg.CORBA.Object checkServerObjectTable(
        String objRef, boolean performImplIs) {
        String marker = BaseObject.objref_field(objRef,3);
        String iFace  = BaseObject.objref_field(objRef,6);

        if (diagOn()) {
            log("checking server object table for : marker="+marker+",interface="+iFace,false);
        }

        // if no table, and not using loaders
        if (_objectTable==null && !doUseLoaders()) {
            /* there can be no connecteds */
            if (diagOn()) {
                log("no table and loaders not in use",true);
            }
            return null;
        }
        
        // look in table first
		ServerObjectMgr obj = 
			objectTable().findObject (marker, iFace);

		// With IT_KEYOBJECTTABLE_USINGPORT, a table hit whose port differs from field 7 of the
		// reference counts as not found. A non-numeric port field skips this check.
		if (obj != null && _orb.config().get_IT_KEYOBJECTTABLE_USINGPORT())
		{
			String sport = BaseObject.objref_field(objRef,7);
			int port = 0;
			try{
				port = Integer.parseInt(sport);
				if (obj.getObj()._port() != port)
				{
				   log("returned object port num:"+obj.getObj()._port()+",does not match required port num:"+port,false);
				   return null;
				}
			}
			catch(NumberFormatException e)
			{
                                /* drop through and lookup by interface/marker */
			}
		}

		if (obj==null) {
			if (doUseLoaders ()) {
				if (diagOn()) {log("not in table, try loaders...",true);}
				// The interface name is trimmed before it goes to the loaders.
				return tryLoaders(marker, iFace.trim(), performImplIs);
			} else {
                if (diagOn()) {log("target not in table and loaders not in use",true);}
                return null;
            }
		}

		return obj.getImplObj();
	}

    public org.omg.CORBA.Object tryLoaders(String marker, String iFace, boolean performImplIs) {
        ObjectRef loadedObj = null;

        try {
            return _loaders.load(marker, iFace, performImplIs);
        } catch (SystemException sys) {
            throw sys;
        }
    }

    
    /**
	* <I>System:</I> Clean up at garbage collection.
    */

	public void finalize() {
        // Shutting down again on an already shut-down BOA only repeats the cleanup steps.
        shutdown(true);
    }

    
	/**
	* <I>Application Interface:</I> Shutdown the BOA.
	*/
	public synchronized void shutdown (boolean waitForClientsToLeave)
	{
		// Set first so that connect, impl_is_ready and initEventHandler throw INITIALIZE from now
		// on.
		_shutdown = true;

        if( diagOn() ) { log( "shutting down BOA", false ); }

		try {
            Thread.yield();
		} catch (Exception e) {}

		// Without an activator the listener is closed, and the table is cleaned only when loaders
		// are in use. With an activator, the activator is only told the server is not ready.
		if( _act == null)
		{
            closeEventHandler();
            try {
                if (doUseLoaders()) {
                    if (_objectTable!=null) {
                        if( diagOn() ) { log( "cleaning out object table", true); }
                        _objectTable.cleanUp();
                        _objectTable = null;
                    }
                }
            } catch (SystemException e) {
                if( diagOn() ) { log( "exception cleaning outobject table : "+e, true); }
            }
		}
		else
		{
            _act.serverNotReady(myServer(), myMarkerName(), null);
		}
	}

    
	/**
	* <I>Application interface:</I>Get a list of all the persistent objects associated
	* with this server/orbixd 
	*/
	public Vector serverObjects (String svr) { 
		if(_objectTable == null)
			return new Vector(0);
		else
        	return _objectTable.serverObjects(svr);
	}

// Requires the OMG dynamic ORB package
//
	public Current get_current()
	{
	    return new OrbCurrent(this);
	}

	public void set_current(ServerRequest sr)
	{
	    _current_request.store(sr);
	}

    public LoaderListClass loaders() { return _loaders; }

    public ServerRequestCache requestCache() { return _requestCache; }

    public ServerObjectTable objectTable() { 
        // Created on first use. The second check under the lock keeps two callers from building
        // two tables.
        if (_objectTable==null) {
            synchronized (this) {
                if (_objectTable==null) {
                    _objectTable = new ServerObjectTable (this);
                }
            }
        }
		return _objectTable; 
	}

    public EventHandler eventHandler() { return _eventHandler; }

	public CurrentRequest current_request() { return _current_request; }

    public void log( String e, boolean verbose ) { _orb.log().boaEntry(this, e, verbose); }

    /**
     * Tests bit value 8 of the ORB's diagnostic level.
     */
    public boolean diagOn() { return (_orb.diag() & 8)!=0;}

    public OrbConfig config() { return  _orb.config(); }
    
	public ORB orb() { return _orb; } 

    //
    // Get the object to be synched on.
    //
    public Object getLock() 
    {
        return m_objLock;
    }


};
