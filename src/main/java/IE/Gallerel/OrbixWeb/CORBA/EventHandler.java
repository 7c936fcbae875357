package IE.Gallerel.OrbixWeb.CORBA;

import java.util.Vector;

import org.omg.CORBA.INITIALIZE;

public class EventHandler
    implements Runnable
{

	// the boa that this handler is working for...
    //
    BOA _boa;

	// array of listeners we are to manage
	// the set of endpoints to wait for connections on
	//
    private Listener[] _listeners;

	// the number of listeners...
	// cached copy of _listeners.length...
	//
	private int _num_ports;

	// boolean value indicating whether this object
	// should accept requests or not...
	// If false, a thread waiting in nextRequest
	// is unblocked.
	//
    private boolean _accept_requests;

    // Vector of current server-side connections
    private Vector srvConns = new Vector();

    // the EventHandler constructor takes the BOA and the list of
    // ports that the Listeners should Bind() to.
    //
    public EventHandler(BOA p_boa) 
    {
        _boa = p_boa;
    }

    public EventHandler(BOA p_boa,int[] p_ports)
    {
        _boa = p_boa;

        // With no ports, _num_ports stays 0 and _listeners stays null; every loop over _num_ports
        // then does nothing, and port() returns -1.
        if (p_ports == null)
            return;

		// get the number of listeners we should have...
		//
        _num_ports = p_ports.length;

		// create the array...
		//
        _listeners = new Listener[_num_ports];

		// has SSL been activated?
		//
		boolean useSSL = _boa.orb().getSecurityPolicy().getCanSecureAccept();
		int port;

        for(int i = 0; i < _num_ports; i++)
        {
            port = p_ports[i];
            // Tell Listener to create a free available port for
            // communications if magic numbers ANY_PORT_PLAIN or
			// ANY_PORT_SSL are specified.			
            //
            if (port == ANY_PORT_SSL || port == ANY_PORT_PLAIN)
                port = 0;

			// see if we should setup a non-SSL listener
			//
            if (!useSSL)
            {
				if (_boa.diagOn())
					_boa.log("SSL off - setting up insecure listener",false);

				// create a new listener on the specified port...
				//
                _listeners[i] = 
                    newListener(port,"IE.Gallerel.OrbixWeb.CORBA.Listener");
            }
            else
            { 
				if (_boa.diagOn())
					_boa.log("SSL on - setting up secure listener",false);
					
				// create the SSLListener for this port...
            	// 
				_listeners[i] = 
                    newListener(port,"IE.Gallerel.OrbixWeb.SSL.SSLListener");
            }

			// log the creation of the listener...
			// 
			if (_boa.diagOn() && _listeners[i] != null)
				_boa.log("created listener: " + _listeners[i],true);
        }
    }

	//
	// Utility method to create and Bind a Listener on the specified port...
	//
	protected Listener newListener(int portnum,String lstnr_classname)
	{
		Listener l = null;
		try
		{
			// get the class for the listener class...
			//
			Class lstnr_class = Class.forName(lstnr_classname);

			// create an instance of the given listener class...
			//
			l = (Listener) lstnr_class.newInstance();

		}
		catch (Exception e)
		{
			if (_boa.diagOn())
				_boa.log("could not create listener: " + e,false);

			// A listener that cannot be loaded leaves a null slot; callers skip null slots rather
			// than failing.
			return null;
		}

		l.boa(_boa);
		l.Bind(portnum);

		return l;
	}

	//
	// Spin up (or shut down) each listener we've got.
	//
	public void acceptClients(boolean p_on_off)
	{
		if (p_on_off)
		{
			// Locking here keeps two callers from starting a second thread on the same listener;
			// the check on an existing live thread makes repeated calls harmless.
			synchronized(this)
			{
				for(int i = 0; i < _num_ports;i++)
				{
					if (_listeners[i] != null)
					{
						Thread t = _listeners[i].getListenerThread();
						if (t == null || !t.isAlive())
							_listeners[i].startListenerThread();
					}
				}
			}
		}
		else 
		{
			for(int i = 0; i < _num_ports;i++)
			{
				if (_listeners[i] != null)
				{
					if (_listeners[i].isListening())
						_listeners[i].stopListening();
					// Clearing the slot makes shutdown final: a later acceptClients(true) finds no
					// listener to restart.
					_listeners[i] = null;
				}
			}
		}
	}

	//
	// Return true if the first of our Listeners is currently listening.
	//
	public boolean clientsAccepted()
	{
		// Only the first listener is consulted; others may be in a different state.
		if (_num_ports <= 0)
			return false;
		else
			return (_listeners[0] != null) ? 
				_listeners[0].isListening() : false; 
	}

	//
	// Turn on (or off) request dispatching...
	// 
	public void acceptRequests(boolean on_off)
	{
		// The flag is set before the notify so that the woken thread in nextRequest sees false and
		// leaves its loop.
		_accept_requests = on_off;

		if (!on_off)
		{
			synchronized(_boa.getLock())
			{
				// notify all waiters on the BOA lock...
				//
				_boa.getLock().notifyAll();
			}
		}
	}

	//
	// Are we in request-accept state or daydreaming?
	// 
	public boolean requestsAccepted()
	{
		return _accept_requests;
	}

	//
	// Return socket port of the specified listener...
	//
	public int port(int sock_num)
	{
		// Returns -1 for an index out of range, a handler built without ports, or a listener that
		// failed to load or was shut down.
		return (_listeners != null && _listeners.length > sock_num && _listeners[sock_num] != null) ? 
			_listeners[sock_num].port() : -1;
	}

	//
	// Implementation of Runnable interface; enable this EventHandler
	// to run in its own thread
	// 
	public void run()
	{
	    try 
	    {
		    _boa.processEvents(
			    _boa.config().get_OBJECT_CONNECT_TIMEOUT());
	    }
	    catch(INITIALIZE initEx)
	    {
		// Nothing more to do.
	    }
	}

	//
	// Wait for the next request dispatched by one of its Listeners.
	// A timeout of -1 waits without limit; 0 does not wait at all.
	//
	public ServerRequest nextRequest(long optional_timeout)
    	{
            // A timeout of -1 becomes 0, which Object.wait treats as waiting without limit; an
            // explicit 0 is caught below before any wait, so it returns at once instead.
            long timeout = (optional_timeout == -1 ? 0 : optional_timeout);
			ServerRequest sreq = null;
			long strt = 0, sofar;

			// loop looking for requests while they are still being accepted...
			//
        	while(_accept_requests) 
			{
				if (_boa.diagOn())
					_boa.log("fetching next request from cache",true);

				synchronized(_boa.getLock())
				{
	            	if ((sreq = _boa.requestCache().get_next_request()) != null) 
					{
		   	        	if(_boa.diagOn())
							_boa.log("got request from cache: " + sreq,true);
	                	return sreq;
	            	}

	            	if(optional_timeout == 0)
					{
	                	//
	                	// don't wait for requests if none available!
	                	//
	                	return null;

	            	}

	            	if (!_accept_requests)
	            		break;

	            	// wait for requests...
	            	//
	            	if(_boa.diagOn())
						_boa.log("waiting for next request (timeout=" + timeout + ")",false);

	            	strt = System.currentTimeMillis();
	            	try 
					{
	        			_boa.getLock().wait(timeout);
	            	}
					catch(InterruptedException ex) 
					{
	                	_boa.log("request processing wait() interrupted",true);
	            	}
				}

	        	// On return either:
	        	// a. there is a new Request available
	        	// b. timeout expired
	        	// c. dispatcher was interrupted while waiting
	        	// If (b) or (c) then *maybe* we have timed out.
			//
	        	if(timeout == 0) continue;
	        	sofar = System.currentTimeMillis();
	        	// Elapsed time is subtracted from the remaining timeout, so spurious wakeups or
	        	// interrupts do not restart the full wait; e.g. a 5000 ms timeout woken after 1200
	        	// ms waits 3800 ms next time.
	        	if(timeout <= sofar-strt) 
				{
	            	//
	            	// the wait has used up the remaining time; keep
	            	// waiting only while hangup is disabled and
	            	// clients are still connected
	            	//
	            	if (_boa.noHangup() && _boa.anyClientsConnected()) 
					{
				// Here the remaining timeout is already zero or negative, so the next pass waits
				// for a non-positive time; a negative value makes Object.wait throw
				// IllegalArgumentException.
				continue;

					}
					
					if (_boa.diagOn())
						_boa.log("request processing timed out",false);

	               	return null;

				} 

				else
					timeout -= (sofar-strt);
			}

			// we've exited loop - log this fact...
			//
			if (_boa.diagOn())
				_boa.log("event processing deactivated",false);

			return null;
    	}

	public void finalize() 
	{
		acceptClients(false);
		_accept_requests = false;
	}

	//
	// Shut down the Listeners, close the server connections
	// and stop request dispatching.
	//
	protected synchronized void shutdown()
	{
		if (_boa.diagOn())
			_boa.log("shutting down event handler",false);

		// Listeners are stopped first so no new connections arrive while the existing ones are
		// closed.
		acceptClients(false);
        closeServerConnections();
		acceptRequests(false);
	}

    // Closes all server-side connections.
    // Helper function to shutdown
    //
    private void closeServerConnections()
    {
        if (_boa.diagOn())
            _boa.log("closing server connections",true);

        ServerConnection srvConn;

        if (srvConns != null)
        {
        	for(int i=0; i<srvConns.size(); i++)
        	{
            	srvConn = (ServerConnection) srvConns.elementAt(i);
            	try 
            	{
					if (srvConn != null)
		            {
						if (_boa.diagOn())
							_boa.log("attempting to close: " + srvConn,true);

                		// Each close is attempted separately; a failure on one connection does not
                		// stop the others from being closed.
                		srvConn.close(true,
                    		new String("closing server connection; removing conn table entry: " + this)); 
					}
            	}
            	catch(Exception e) 
            	{
                	// Ignore. Keep trying with the rest
            	}
        	}

        	srvConns.removeAllElements();
        	// After this, srvConns is null, so track and untrack calls become no-ops and
        	// getServerConnections returns null.
        	srvConns = null;
        }
    }

    //
	// Tracking of server connections:
    //
    public synchronized void trackServerConnection(ServerConnection srvConn)
    {
        if (srvConns != null) 
            srvConns.addElement(srvConn);
    }
    
    public synchronized void unTrackServerConnection(ServerConnection srvConn)
    {
        if (srvConns != null) 
            srvConns.removeElement(srvConn);
    }
    
    // Accessors:
    //
    public Vector getServerConnections()
    {
		return srvConns; 
	}

    public final static int ANY_PORT_PLAIN = -1;
    public final static int ANY_PORT_SSL   = -2;
}
