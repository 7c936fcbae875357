package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Features.JvmSupport;
import IE.Gallerel.OrbixWeb.Features.SecurityPolicy;
import IE.Gallerel.OrbixWeb.Features.ServiceContext;
import IE.Gallerel.OrbixWeb.Features.ServiceContextHelper;
import IE.Gallerel.OrbixWeb.Features.ServiceContextList;
import IE.Gallerel.OrbixWeb.Features.Stringable;
import IE.Gallerel.OrbixWeb.Features.WONDERWALL_TRANSIENT;
import IE.Gallerel.OrbixWeb.IIOP.IIOPProt;
import IE.Gallerel.OrbixWeb.IIOP.IOR;
import IE.Gallerel.OrbixWeb.IIOP.LOCATION_FORWARD;
import IE.Gallerel.OrbixWeb.IIOP.iiopBody;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import netscape.security.PrivilegeManager;

import org.omg.CORBA.Bounds;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class Request  extends org.omg.CORBA.Request implements Stringable
{
    private  Request(){}

    public Request(ObjectRef target)
    {
        _init(target, null, false);
    }

    public Request(ObjectRef target, String opname)
    {
        _init(target, opname, false);
        initialiseBuffer();
    }

    protected Request(String opname, boolean dyn, MarshalBuffer coder,
                        ClientConnection conn)
    {
        _init(null, opname, dyn);
	_orb = conn._orb;
        _conn = conn;
        this.coder = coder;
	this._have_response = true;
    }

    public Request(ObjectRef target, String opname, boolean dyn)
    {
        _init(target, opname, dyn);
        initialiseBuffer();
    }

    private void _init(ObjectRef target, String opname, boolean dyn)
    {
	if (target != null)
	{
            _target = (BaseObject) target;
	    _orb = _target._orb();
        }
        _opname      			= opname;
        _def_flags   			= org.omg.CORBA.ARG_IN.value;
        _is_dynamic  			= dyn;
        _can_insert  			= true;
	_exceptions  			= null;
    }

    /**
     * The following three methods deal with the establishment
     * of communications routes to the implementation
     */
    private int getDirectConnectType()
    {
        return (_orb.sslEnabled()) ? getConnectTryOrderForSSL() : 0;
    }

    //
    // Extract the IT_CONNECTION_ORDER, if present, otherwise return the
    // default connection order
    //
    private int[] getConnectTryOrder()
    {
	// According to the protocol configuration, what is the protocol for a
        // direct connection to the implementation?
        int protocol = getDirectConnectType();

        String arg = _orb.config().get_CONNECTION_ORDER().trim();

        if (arg == null || arg.equals(""))
        {
	    // default order: direct only for kind 0 references, otherwise
	    // direct, HTTP tunnel and IIOP proxy in the configured preference
	    int retval[] = new int[1];
	    retval[0] = protocol;
	    // Kind 0 references only ever connect directly. Other kinds get three entries whose order
	    // depends on the proxy and tunnel preferences, for example IIOP proxy preferred gives {3,
	    // direct, 2}.
	    if (_target._kind == 0) {
		return retval;
	    }
	    else {
		int[] retval2 = new int[3];
		if (_orb.config().get_IIOP_PROXY_PREFERRED()) {
	            retval2[0] = 3;
		    retval2[1] = retval[0];
	            retval2[2] = 2;
		}
                else if(_orb.config().get_HTTP_TUNNEL_PREFERRED()) {
	            retval2[0] = 2;
		    retval2[1] = retval[0];
	            retval2[2] = 3;
		}
		else {
	            retval2[0] = retval[0];
	            retval2[1] = 2;
	            retval2[2] = 3;
		}
		return retval2;
	    }
        }
        else
        {
            // room for up to 5 connect types
            int retval[] = new int[5];
            int size = 0;
            String[] connTypes = splitString(arg, retval.length);

            for (int i = 0; i < connTypes.length; i++)
            {
                 if (connTypes[i].equals("direct"))
                 {
                     retval[size++] = protocol;
                     if (size == retval.length) break;
                 }
                 else if (connTypes[i].equals("iiopproxy") && _target._kind != 0)
                 {
                     // treat any IIOP proxy specified in the IT_CONNECTION_ORDER
                     // as a direct connection if it's the same as iiopProxyRef
                     if( _orb.iiopProxyRef() != null && 
                           _target._is_equivalent(_orb.iiopProxyRef()) )
                     {
		         retval[size++] = protocol;
                     }
                     else 
		     {
		         retval[size++] = 3;
                     }
                     if (size == retval.length) break;
                 }
                 else if (connTypes[i].equals("http") && _target._kind != 0)
                 {
		     retval[size++] = 2;
                     if (size == retval.length) break;
                 }
                 else
                     if(diagOn())
                         log("unknown connect type in IT_CONNECTION_ORDER: " + connTypes[i], false);
            }

            // Create the return array (with the correct length)
            int retval2[] = new int[size];
            System.arraycopy(retval, 0, retval2, 0, size);
            return retval2;
        }
    }

    private void newConnection()
    {
        //Before search connect table we should consider release on old one
        releaseConnection();

        // Get the connection, passing the key, if there is one..
        //
        String key = _target._get_key();
        if (key != null)
            _conn = _orb.connect_table().get(key);

        // is there an available connection? if so it must be a 
        // valid reusable connection
        // if connected, incr client connection's ic
        // this ic will be used for server's registration 
        // and idle reaping.
        // if this is set just below, it will be released in 
        // releaseConnection().
        boolean connected = false;
        if (_conn != null)
        {
	    synchronized(_conn)
	    {
	        // An entry from the table is reused only if it is open and not failed. Its refcount is
	        // raised and it is recorded in _connectionHeld so that releaseConnection can drop the
	        // count later.
	        if ((_conn.connection_failed != true) && (_conn.is_open == true))
                {
                     _conn.refcount++;
		     connected = true;
		     _connectionHeld = _conn;    // set holding connection
                     if (_orb.diagOn())
		         _orb.log(_conn + " reference count incremented to "
		             + _conn.refcount, true);
                }
            }

            if (connected)
            {
                _orb.connect_table().access(_conn);
                return;
            }
        }
        if (diagOn())
            log("no connection found to target", false);

        boolean openanywhere = false;
        if (!_orb.runningInApplet())
            openanywhere = true;
        else if (_orb.config().get_USE_EXTENDED_CAPABILITIES() && JvmSupport.hasNetscapeCapabilities())
        {
            // Applets can open connections to any host only when these privileges are granted. A
            // refused grant is ignored and openanywhere stays false.
            try {
                PrivilegeManager.enablePrivilege("IIOPRuntime");
                PrivilegeManager.enablePrivilege("UniversalConnect");
                openanywhere = true;
            } catch (Throwable t) {}
        }

        if (diagOn())
            log("can open connections to any host? :  " + openanywhere, true);

        // only kind 1 references try the alternative connection types
        if (_target._kind != 1)
        {
 	    holdConnection(_target, getDirectConnectType());
            return;
        }

        int[] tryOrder = getConnectTryOrder();

        SystemException lastEx = null;
        // Each entry is tried in order until one connects; a return inside the switch ends the
        // search, and a caught exception moves on to the next entry.
        for (int i = 0 ; i < tryOrder.length; i++)
        {
            int currentType = tryOrder[i];

            try
            {
                switch (currentType)
                {
                case 0:
                    if (diagOn()) log("trying to connect using direct connection to target", false);

                    // go back to the original location unless a forward is still valid
                    if (_target._getIORInUse() != _target._getIOR())
                    {
                        if (_conn != null && _conn.connection_failed)
                        {
                            if (_orb.reconnect_on_failure())
                                _target._revertLocation();
                        }
                        else if (!_forwarded)
                            _target._revertLocation();
                    }
                    try
                    {
                        holdConnection(_target, currentType);
                        return;
                    }
                    catch (SystemException directEx)
                    {
                        // the forwarded location failed; retry the original one
                        if (_target._getIORInUse() != _target._getIOR())
                        {
                            _target._revertLocation();
                            holdConnection(_target, currentType);
                            return;
                        }
                    }
                    break;

                case 1:
                    break;

                case 2:
                    if (diagOn()) log("trying to connect using HTTP/HTTPS-tunnelled IIOP", false);
                    holdConnection(_target, currentType);
                    return;

                case 3: 

                    // check if an IIOP proxy exists
                    if (_orb.iiopProxyRef() != null)
                    {
                        if (diagOn()) log("trying to connect using IIOP proxy", false);
                        _tryConnectViaWonderwall();
                        return;
                    }

                    // otherwise, fall to next best way of connecting
                    continue;

                default:
                    if (diagOn()) log("unrecognised connection type, skip to next type", false);
                    continue;
                }

                // SSL connection; skipped when the IOR in use has no SSL port
                if (_target._getIORInUse() != null && _target._getIORInUse()._sslPort() == 0)
                    continue;
                if (diagOn()) log("trying to connect using SSL/IIOP", false);
                holdConnection(_target, currentType);
                return;
            }
            catch (SystemException se)
            {
                // retry the same connection type
                if (se.minor == 10699)
                {
		    // Minor code 10699 asks for the same connection type again, so the index is stepped
		    // back before the loop increments it. This repeats until a different outcome arrives.
		    i--; 
                    continue;           
                }

                // work out next
                if (diagOn())
                    log("exception raised : " + se + ", check for next connection type",false);
                if (lastEx == null)
                    lastEx = se;

                continue;
            }
        }
        throw lastEx;
    }

    private void initialiseBuffer()
    {
	if (_target == null)
	    throw new INV_OBJREF("target for request is nil");

	if (_initialised == true)
	    return;

	boolean orbixDaemonParsed = false;

	// On the first IIOP bind to the daemon port, for a target that is not the daemon itself, the
	// real server details are looked up. The request is then treated as forwarded.
	if (_target._iiopBind && _target._firstRequest )
        {
            if ( _target._port() == _orb.config().get_ORBIXD_IIOP_PORT() )
            {
                if ( !_target._implementation().equals("IT_daemon") )
                {
                    IIOPProt.getIIOPDetails(_target);
                    _forwarded = true;
		    orbixDaemonParsed = true;
                }
            }
        }
        try {
            newConnection();
        } catch (SystemException se) {
            inReplyFailure(se);
	    throw se;
        }

        // work out minor version
        if (orbixDaemonParsed) {
            if ( _orb.config().get_BIND_IIOP_VERSION().equals("11") )
            {
                if (diagOn())
                    log("bind using IIOP 1.1", false);
                _conn.iiop_minor((byte)1) ;
            }
        }

	// The order matters here: the minor version and sequence number need the connection from
	// newConnection, and the header is built only after the coder is reset.
	_target._firstRequest = false;
	setIIOPMinor();
        _set_seqn();

        if (coder == null)
            coder = _target._getProt().getCoder(this);

	coder.reset();
        coder.requestCoder(true);
	if (_orb.sclEnabled())
	    ServiceContextHelper.outboundRequestHandler(this);

        // marshal header etc into coder.
        _target._getProt().buildRequest(this);

        _can_insert = true;
        // run the outbound request filters
  	try {
            if (_target != null && _opname != null &&
                    !outRequestPreMarshal() )
        	throw ExceptionHelper.new_FILTER_SUPPRESS( ErrorMsgs.getMessage( 10502, null),  10502,
     				CompletionStatus.COMPLETED_NO);
	    // The buffer counts as initialised only once the outbound filters pass, so a suppressed
	    // request is rebuilt on the next attempt.
	    _initialised = true;
        } catch (SystemException se) {
            inReplyFailure(se);
	    throw se;
        }
    }

    private void _tryConnectViaWonderwall()
    {
        // Proxy routing is allowed only for kind 1 targets. A target that is the proxy, or that
        // shares the proxy's host and port, is refused, since connecting it through itself cannot
        // work.
        if (_target._kind != 1)
            throw new WONDERWALL_TRANSIENT(10695, CompletionStatus.COMPLETED_NO);

	// If the target and the IIOP proxy are the same IOR, throw a
	// WONDERWALL_TRANSIENT exception back up.
	if (_target._is_equivalent(_orb.iiopProxyRef()))
	    throw new WONDERWALL_TRANSIENT(10697, CompletionStatus.COMPLETED_NO);
	else if (_orb.connect_table().HostCompare(_target._persistent_ior.host(), _orb.iiopProxyRef()._host()) && 
	         _target._persistent_ior._port() == _orb.iiopProxyRef()._port())
	{
	    throw new WONDERWALL_TRANSIENT(10697, CompletionStatus.COMPLETED_NO);
	}

        // otherwise, we're ok to go - set the protocol so this is directly invoked
        _target._set_key(null);
        // Form a request to be sent to the wonderwall
	Request r = new Request(_orb.iiopProxyRef(), "_connectToObject", false);
	int connectType = 3;
	// obtain a dummy proxy object and  make a "fake" ior
	BaseObject tempO = (BaseObject)_target.clone();
        // get ior and set host port from the ior
	tempO._initIOR(_target._getIORInUse());
        if (!_forwarded) {
            tempO._host(_target._persistent_ior.host());
            tempO._port(_target._persistent_ior._port());
        }
	r.add_in_arg().insert_Object(tempO);
	r.set_return_type(ORB.init().get_primitive_tc(TCKind.tk_objref));
	r.invoke();
	org.omg.CORBA.Object proxify_target = r.return_value().extract_Object();
	if (r._conn != null)
	    connectType = r._conn.getConnectionType();

	// If the Object reference is actually nil, it means something went
	// wrong in the _connectToObject call which wasn't annotated.
	// Throw an exception which is caught by the connection mechanisms.
	if (proxify_target == null)
	    throw new WONDERWALL_TRANSIENT(10697, CompletionStatus.COMPLETED_NO);

	IOR proxyIOR = _OrbixWeb.Object(proxify_target)._getIOR();
	if (diagOn())
		log("proxified IOR="+proxyIOR.to_string(_orb),true);
        // From here on the target uses the proxified IOR and the proxy key. _forwarded is set so a
        // later direct attempt does not revert it.
        _target._setIOR(proxyIOR);
	_forwarded = true;
        // set _target._key
        _target._set_key(_orb.iiopProxyKey());
        // hold a new connection
        holdConnection(_target, connectType);
    }

    // Returns a string containing the name of the target implementation
    public String targetName()
    {
        return _target._implementation();
    }

    // Returns a string containing the name of the target operation
    public String operation()
    {
        return _opname;
    }

    // Sets the target operation
    public void setOperation(String opname)
    {
        reset(opname);
    }

    // Returns an Object which represents the target
    public org.omg.CORBA.Object target()
    {
        return new BaseObjectImpl(_target);
    }

    public Protocol getProt()
    {
        return _target._getProt();
    }

    // Sets the target of the request
    public void setTarget(org.omg.CORBA.Object target)
    {
        reset(target);
    }

    // Returns an NVList which gives information about
    // the operation arguments to a request
    public org.omg.CORBA.NVList arguments()
    {
        return _arguments;
    }

    protected void arguments(org.omg.CORBA.NVList args)
    {
        if (args == null)
            return;
        _arguments = (org.omg.CORBA.NVList) ((NVList)args).clone();
    }
                                        
    protected void result(org.omg.CORBA.NamedValue result)
    {
        _result_value = result.value();
    }

    // Returns the Context object associated
    // with a request, creating it if necessary
    public org.omg.CORBA.Context ctx()
    {
        if (_context == null)
            _context = new Context();
        return _context;
    }

    // Sets the operation context; null installs an empty one
    public void ctx(org.omg.CORBA.Context ctx)
    {
        if (ctx == null)
            _context = new Context();
        else
            _context = ctx;
    }

    // Returns a Named Value object associated with
    // the result of a Request
    public org.omg.CORBA.NamedValue result()
    {
        return new NamedValue("", _result_value, 2);
    }

    // Returns an EnvironmentClass object associated
    // with a Request, creating it if necessary.
    public org.omg.CORBA.Environment env()
    {
        if (_env == null)
            _env = new Environment();
        return _env;
    }

    public void env(org.omg.CORBA.Environment env)
    {
        _env = env;
    }

    public void exceptions(org.omg.CORBA.ExceptionList exceptions)
    {
        _exceptions = exceptions;
    }                                                                           
                                                                             
    public void contexts(org.omg.CORBA.ContextList contexts)
    {
        _contexts = contexts;
    }

    // Returns the ExceptionListClass object associated
    // with the Request, creating it if necessary.
    public org.omg.CORBA.ExceptionList exceptions()
    {
        if (_exceptions == null)
            _exceptions = new ExceptionList();
        return _exceptions;
    }

    // Returns the ContextListClass object associated with the Request,
    // creating it if necessary
    public org.omg.CORBA.ContextList contexts()
    {
        if (_contexts == null)
        {
            _contexts = new ContextList();
	    // Also create a context if it hasn't been already
	    if (_context == null)
		_context = new Context();
        }
        return _contexts;
    }

    // Resets a Request to the newly initialised state
    public void reset()
    {
        reset(_target, _opname);                                                              
    }

    // Resets a Request to the newly initialised state
    public void reset(org.omg.CORBA.Object target)
    {
        reset(target, _opname);
    }

    // Resets a Request to the newly initialised state
    public void reset(String opname)
    {
        reset(_target, opname);
    }

    // Resets a Request to the newly initialised state
    public void reset(org.omg.CORBA.Object target, String opname)
    {
	if (coder != null) {
	    // Reset the coder
	    coder.reset();
	}
	// Reset the Request variables
        _target     = (BaseObject) _OrbixWeb.Object(target);
        _opname     = opname;
        _arguments  = null;
        _def_flags  = org.omg.CORBA.ARG_IN.value;
        _context    = null;
        _exceptions = null;
        _contexts   = null;
	_result_value = null;
	_num_out_params = 0;
        _env 	    = null;

	if (_conn != null)
        {
            try
            {
                _conn.ignore_response(this);
                releaseConnection();
            }
            catch (SystemException e) {}
            _conn = null;
        }
	_have_response = false;
	_redirect_failed = false;
	_want_result = false;
        _can_insert  = true;
        _in_marshalable = 0;
        _seqn        = 0;
        _other       = null;
	_initialised = false;

	initialiseBuffer();
	_defSync = false;
    }

    // Add an argument to the NVListClass for the operation.
    public void add_arg(String name, org.omg.CORBA.Any value, int flags)
    {
	if (_arguments == null)
	    _arguments = new NVList();
	_arguments.add_value(name, value, flags);
    }

    private Any create_any()
    {
        return new Any(targetProtocol(), true, _orb);
    }


    // Adds a new named value as an argument to the request
    public org.omg.CORBA.Any add_in_arg()
    {
        return add_arg((String)null, create_any(), org.omg.CORBA.ARG_IN.value);
    }

    // Adds a new named value as an argument to the request
    public org.omg.CORBA.Any add_inout_arg()
    {
        return add_arg((String)null, create_any(), org.omg.CORBA.ARG_INOUT.value);
    }

    // Adds a new named value as an argument to the request
    public org.omg.CORBA.Any add_out_arg()
    {
        return add_arg((String)null, create_any(), org.omg.CORBA.ARG_OUT.value);
    }

    public org.omg.CORBA.Any add_named_in_arg(String name)
    {
        return add_arg(name, create_any(), org.omg.CORBA.ARG_IN.value);
    }

    public org.omg.CORBA.Any add_named_out_arg(String name)
    {
        return add_arg(name, create_any(), org.omg.CORBA.ARG_OUT.value);
    }

    public org.omg.CORBA.Any add_named_inout_arg(String name)
    {
        return add_arg(name, create_any(), org.omg.CORBA.ARG_INOUT.value);
    }

    private org.omg.CORBA.Any add_arg(String name, Any arg, int flags)
    {
        if (_arguments == null)
            _arguments = new NVList();
        _arguments.add_value(name, arg, flags);
        return arg;
    }

    public void set_return_type(org.omg.CORBA.TypeCode tc)
    {
        if (_result_value == null)
	    _result_value = create_any();
        _result_value.type(tc);
    }

    // return the result of the request;
    // can only be used to extract the result after the
    // request has been invoked and the response has been received
    public org.omg.CORBA.Any return_value()
    {
        if (_result_value == null)
            _result_value = create_any();

        return _result_value;

    }

    // returns the current default parameter mode;
    // the default for the default parameter mode is ARG_IN
    public int argFlag()
    {
        return _def_flags;
    }

    // changes the default argument mode for the request
    public void setArgFlag(int mode)
    {
        _def_flags = mode;
    }


    /**
     * Internal use
     */

    // Retries the request after a failure or a forward, or throws lastex
    private void retryRequest(SystemException lastex, boolean force)
    {
        // make sure to release connection
        // since we really don't know which line above the get_response() call
        // is set for the current connection.
        releaseConnection();

        // The sentinel 65535 marks "not yet loaded", so the ORB's retry limit is read only once
        // per request. Each later call counts down from that limit.
        if (_retries == limit_on_maximum_retries)
            _retries = _orb.max_connect_retries();

        // A forced retry, used for forwards and the security second try, ignores the remaining
        // count. _tryAgain must still be true, and rethrowException clears it.
        if (_tryAgain == true && (--_retries >= 0 || force))
        {
            _initialised = false;
	    _seqn = 0;
            initialiseBuffer();
            _tryAgain = true;
            _have_response = false;
	    _target.isProfChanged(true);
            return;
        }

        // no exception to report; use a generic TRANSIENT
        if (lastex == null)
            lastex = new TRANSIENT(ErrorMsgs.getMessage(10601, null), 10601, CompletionStatus.COMPLETED_NO);
        throw lastex;
    }
    
    // This method dispatches the request and
    // passes the result and any exception
    // back to the client
    public synchronized void invoke()
    {
	// The request is sent again for as long as get_response leaves _tryAgain set, which happens
	// after a forward or a successful reconnect.
	do
	{
            _tryAgain = true;
            _env = null;
            send(false);
	    get_response();
        } while (_tryAgain);
	// Resetting the sequence number lets the next send draw a fresh one from the connection.
	_seqn = 0;
    }

    // This method dispatches a request but does
    // not wait for a response. A subsequent
    // get_response() invocation is necessary to
    // locate the response
    public void send_deferred()
    {
	// a forwarded deferred request is resent from get_response()
	_defSync = true;
        send(false);
    }


    // This method supports the one-way invocation protocol
    public void send_oneway()
    {
       // A oneway call to the daemon goes through a full invoke with a reply; other oneway calls
       // set the oneway flag in the coder and send without waiting.
       if (_conn._isDaemon)
           invoke();
       else
       {
           _is_oneway = true;
	   coder.set_oneway(oneway_index);
           send(true);
       }

       releaseConnection();

       _conn = null;
       _seqn = 0;   
    }


    // This method helps invoke() and send_oneway()
    protected void send(boolean oneway)
    {
        // if not server side
	if (!_specialReply)
        {
            if (_target == null || _opname == null || _opname.length() < 1)
                throw ExceptionHelper.new_BAD_INV_ORDER(ErrorMsgs.getMessage(12324, null), 12324, CompletionStatus.COMPLETED_NO);
        }

	// Dispose of any previous coder maintained for waiting for a reply
        if (_have_response)
        {
	    coder = _other;
            _other = null;
            _have_response = false;
	    _env = null;		// Dispose of previous response
        }

        // Marshal the arguments into the begining of the buffer
     	_marshal();   

     	// must save length for now
     	int length = coder.length();

     	// Now insert context data
	_can_insert  = true;
     	if (_context != null)
     	{
	    _in_marshalable = 1;
       	    _OrbixWeb.Context(_context)._encode(this, _contexts);
	    _in_marshalable = 0;
        }

	if (_is_serverside_reply)	// then reply 
	    send_reply();
	else				// else request
            send_request(oneway); // invoke the actual send.

	_can_insert = false;
        coder.allDataSent();
	coder.length(length);
    }

    private void send_request(boolean oneway)
    {
	// check user can send message and process exceptions for him
	try
	{
	    if (!outRequestPostMarshal())
	        rethrowException(ExceptionHelper.new_FILTER_SUPPRESS( ErrorMsgs.getMessage( 10502, null),  10502,
     				CompletionStatus.COMPLETED_NO));
	} catch (SystemException e)
	{
	    inReplyFailure(e);
	    rethrowException(e);
	}

	if (diagOn())
	{
	    String msg = "Outgoing ";
	    if (oneway)
		msg += "oneway ";
	    msg += "request " + getOperation() + " to " + _target._implementation()
					+ "@" + _target._host();
	    if (_orb.diag() == 2)
		_orb.log().hiEntry(_orb, msg);
	    if (_orb.diag() >= 32)
		_orb.log().requestEntry(this, msg, true);
	}

	// A failed connection with no socket is replaced only if the ORB allows reconnect; otherwise
	// COMM_FAILURE with minor code 12081 is raised.
	if (_conn.connection_failed)
        {
            if (_conn.socket == null)
            {
                if (_orb.reconnect_on_failure())
		{
  		    // remove the client connection and the waiting thread
		    _orb.connect_table().destroy(_conn);

		    // create new connection
		    newConnection();
		}
		else
		    rethrowException(ExceptionHelper.get_com_failure_exc(_orb, ErrorMsgs.getMessage(12081, null), 12081, CompletionStatus.COMPLETED_NO));   
            }
        }

        //
        // check all the connection still in the table by
        // checking if  we can use the key to get it.
        // the reason we may fail is that : after we set up the conn,
        // the no-active request here was reaped up, and soon all
        // the stuff related to this connection was destroyed.
        // but our _conn will not reflect that.
        // we need a new connection here.
        //
        try
        {
            // The table may have reaped the connection while this request sat idle. A missing
            // table entry means _conn is stale and must be replaced.
            if ((_conn != null) && (_conn.key != null) && (_orb.connect_table().get(_conn.key) == null))
            {
                _conn = null;
		newConnection();
            }
        }
        catch (Exception e)
        {
            rethrowException(ExceptionHelper.get_com_failure_exc(_orb, ErrorMsgs.getMessage(12081, null), 12081, CompletionStatus.COMPLETED_NO));
        }

        // now send the current coder as request
        // need establish all below check the reconnect on failure
        try
        {
            _conn.send_request(this, oneway);
        }
        catch (COMM_FAILURE co)
        {
	    if (!reconnect_on_failure())
	    {
	        inReplyFailure(co);
		rethrowException(co);
            }
            
            // reconnect_on_failure has already installed a new connection, so a second failure
            // here propagates unchanged.
            _conn.send_request(this, oneway);
        }
        catch (TRANSIENT co)
        {
	    if (!reconnect_on_failure())
	    {
	        inReplyFailure(co);
		rethrowException(co);
            }

            // reconnected; send again on the new connection
            _conn.send_request(this, oneway);
        }
        catch (WONDERWALL_TRANSIENT wwx)
        {
	    // retry the whole send once
	    try
	    {
            	send(oneway);
	    } catch (WONDERWALL_TRANSIENT wxx)
	    {
		rethrowException(new TRANSIENT(wxx.minor, wxx.completed));
	    }

        }
    }

    private void send_reply()
    {
	_conn.send_reply(this);
    }

    // This function attempts to reconnect after a communications failure. It
    // tries to connect to the redirected IOR, and if that fails, tries to 
    // connect to the original IOR.
    private boolean reconnect_on_failure()
    {
	if (diagOn())
	    log("reconnect after failed connection?", true);
	// Only one attempt to reconnect is made per forward. Once a forwarded connection has failed,
	// _redirect_failed stops any further attempts until the next reply succeeds or the request is
	// reset.
	if (_redirect_failed != false)
	    return false;
	if (_forwarded)
	{
	    _conn.connection_failed = true; // Original redirect didn't work.
		_redirect_failed = true; // Record that we've tried
	}
	if (_conn != null)
	{
	    if (!_conn.is_open && _conn.connection_failed)
	    {
	        if (_orb.reconnect_on_failure())
	        {
		    if (diagOn())
		        log("attempting to reconnect after failed connection", false);
		    // newConnection replaces _conn, so the failed flag cleared next belongs to the new
		    // connection.
		    newConnection();
		    _conn.connection_failed = false;
		    return true;
	        }
	    }
	}
	// Can't reconnect.
	return false;
    }

    // Marshals the in and inout arguments into the coder
    public void _marshal()
    {
        if (_arguments == null || _is_serverside_reply)
        	return;

	Any a;

        org.omg.CORBA.NamedValue nv = null;

        for (int i = 0; i < _arguments.count(); i++)
        {
            try {
                nv = _arguments.item(i);
            } catch (Bounds b)
            {
                throw ExceptionHelper.new_BAD_TYPECODE();
            }

            // have to cast the result of value() since Any != Any (obviously)
            a = (Any)nv.value();

            // marshal in arguments.
            if (inarg(nv.flags()))
            {
           	a.write_value(coder);
            }
        }
    }

    /**
     * Flags are compared bit by bit; ARG_INOUT counts as both an in and an out argument.
     */
    public boolean inarg(int flags)
    {
        if ((flags & org.omg.CORBA.ARG_IN.value) == org.omg.CORBA.ARG_IN.value
	    || (flags & org.omg.CORBA.ARG_INOUT.value) == org.omg.CORBA.ARG_INOUT.value)
	    return true;
	else
	    return false;
    }

    public boolean outarg(int flags)
    {
        if ((flags & org.omg.CORBA.ARG_OUT.value) == org.omg.CORBA.ARG_OUT.value
	    || (flags & org.omg.CORBA.ARG_INOUT.value) == org.omg.CORBA.ARG_INOUT.value)
	    return true;
	else
	    return false;
    }

 
    // Returns true if Request was created using Request create operation
    public boolean isDynamic()
    {
        return _is_dynamic;
    }

    // returns the name of the operation that the request is for.
    public String getOperation()
    {
        return _opname;
    }

    // This method fetches the result of an earlier
    // send_deferred() or send() invocation.
    public void get_response()
    {
	try
	{
	    if (_have_response) return;
	    if (_seqn == 0)
		rethrowException(ExceptionHelper.new_BAD_INV_ORDER(ErrorMsgs.getMessage(12326, null), 12326, CompletionStatus.COMPLETED_NO));

	    // keep the connection in use, as get_response may replace _conn
	    ClientConnection conn = _conn;
	    try            
	    {
	        _conn.get_response(this);
	        if (_env != null)
	        {                      
		    if (diagOn())
		        log("get_response returned an exception", true);
	            Exception excep = _env.exception();
	            if (excep instanceof SystemException)                           
		        throw (SystemException)excep;
	            else if (excep instanceof LOCATION_FORWARD)
		        throw (LOCATION_FORWARD)excep;
	        }
		_tryAgain = false;
	        _redirect_failed = false;
	    }                
	    catch (LOCATION_FORWARD lf)                              
	    {
		boolean badLForward = false;
		// Check the port numbers, it's possible that this was a broken
		// forward for an implementation that was removed.
		if (lf.ior._port() == 0 && lf.ior._sslPort() == 0)
		    badLForward = true;

		if (diagOn()) {
		    log("got LOCATION_FORWARD status", false);
		    if (badLForward == true)
			log("LOCATION_FORWARD IOR contain port/SSL port 0", false);
		}

		if (badLForward == true) {
		    rethrowException(ExceptionHelper.get_com_failure_exc(_orb, lf.ior.host() + "/" + lf.ior._port(), 10091, CompletionStatus.COMPLETED_NO));
		}
		else {
		    _target._setIOR(lf.ior);
		    _forwarded = true;

		    // clear _conn so the retry picks up a new connection
		    _conn = null;

		    // A deferred request is resent and awaited here, since its caller will not loop the
		    // way invoke does.
		    if (_defSync)
		        resendRequest();
		    else
	                retryRequest(null, true);
		}
	    }
	    catch (COMM_FAILURE co)
	    {
		if (diagOn()) log("got COMM_FAILURE exception", false);
		if (reconnect_on_failure())
		    retryRequest(co, false);
		else
		    rethrowException(co);
	    }
	    catch (TRANSIENT co)
	    {
		if(diagOn()) log("got TRANSIENT exception", false);
		if (reconnect_on_failure())
		    retryRequest(co, false);
		else
		    rethrowException(co);
	    }
	    catch (NO_PERMISSION np)
	    {
	    	if(diagOn()) log("got NO_PERMISSION exception", false);

                if ( conn == null ) {
		    rethrowException(np);
		}

		int connProt = conn.getConnectionType();
	        // A permission failure with minor code 12124 earns one retry on the other kind of
	        // connection, but only when policy allows that kind. The flag keeps it to a single
	        // retry.
	        if(np.minor == 12124 && !_semi_secure_2nd_try &&
	           ((_orb.getSecurityPolicy().getCanSecureConnect() && connProt == 0) ||
	            (_orb.getSecurityPolicy().isAllowedInsecureInterface(_target._interfaceMarker()) && connProt == 1)))
	        {
		    // drop the connection and try once more with the other connection type
		    _orb.connect_table().destroyConnection(conn.key);
		    _semi_secure_2nd_try = true;
                    _conn = null;
                    retryRequest(np, true); // force to resend it for security policy.
                }
		else
		    rethrowException(np);
	    }
	    catch (SystemException se)
	    {
               if(diagOn()) log("system exception raised, rethrowing to caller: " + se, true);
		rethrowException(se);
	    }
	}
	finally
	{
            // Runs on every path, including exceptions; it unmarshals only when no exception was
            // recorded, and releases the connection unless a retry is pending.
            unmarshalReply();
	}
    }

    private void resendRequest()
    {
	_tryAgain = true;
	retryRequest(null, true);
	unmarshalReply();
	_env = null;
        send(false);
        _conn.get_response(this);
    }

    private void rethrowException(SystemException se)
    {
	releaseConnection();
	_tryAgain = false;
	throw se;
    }

    private void unmarshalReply()
    {
	try
	{
	    if (_env == null)
	    {
                if (_orb.sclEnabled())
                    ServiceContextHelper.incomingReplyHandler(this);

		if (!inReplyPreMarshal())
		    throw ExceptionHelper.new_FILTER_SUPPRESS( ErrorMsgs.getMessage( 10502, null),  10502,
     				CompletionStatus.COMPLETED_YES);
		_unmarshalArgs();
		if (!inReplyPostMarshal())
		    throw ExceptionHelper.new_FILTER_SUPPRESS( ErrorMsgs.getMessage( 10502, null),  10502,
     				CompletionStatus.COMPLETED_YES);
	    }
	} finally
	{
	    //
	    // keep the connection when the request will be retried
	    //
            if (_conn != null && !_tryAgain)
            {
		if (diagOn())
		    log("releasing connection after request completion", true);
                releaseConnection();
            }
	}
    }

    // This method is used to see if a request initiated by
    // send_deferred() has completed
    public boolean poll_response()
    {
	if (_have_response) return true;
	if (_seqn == 0)
	    throw ExceptionHelper.new_BAD_INV_ORDER(ErrorMsgs.getMessage(12326, null), 12326, CompletionStatus.COMPLETED_NO);
	return _conn.poll_response(this);
    }

    public boolean isException()
    {
	return _env != null;
    }

    public Exception _getException()
    {
	return _env != null ? _env.exception() : null;
    }

    protected void _setException(Exception ex)
    {
	_env = new Environment();
	_env.exception(ex);
    }

    public boolean outRequestPreMarshal()
    {
	if (diagOn())
            log("at outRequestPreMarshal point",true);
	if (!_can_insert)
            throw ExceptionHelper.new_BAD_INV_ORDER(ErrorMsgs.getMessage(12323, null), 12323, CompletionStatus.COMPLETED_NO);
	
	// send principal for authentication purposes
        if ( _conn._isDaemon )
	{
            if (_target._kind == 0 &&
		_target._implementation().equals("IT_daemon"))
            {
                try
                {
                    if(diagOn())
                        log("Orbix protocol orbixd request - adding principal for authentication", true);
                    coder.write_Principal(_orb.get_my_principal());
                } catch (SystemException se)
                {
                    throw ExceptionHelper.new_MARSHAL(ErrorMsgs.getMessage(10172, null), 10172, CompletionStatus.COMPLETED_NO);
                }
            }
        }
	else		// Run the singleton filters
	{
	    if (_orb.auth_filter() != null && !_orb.auth_filter().outRequestPreMarshal(this))
		return false;
        }
        if ( _orb.process_filters() != null )
	{
	    for (int i = 0; i < _orb.process_filters().length; i++)
	    {
		if (!_orb.process_filters()[i].outRequestPreMarshal(this))
       		    return false;
	    }
        }
	return true;
    }

    public boolean inReplyPostMarshal()
    {
	if (diagOn())
            log("at inReplyPostMarshal point",true);
	if (!_have_response)
            throw ExceptionHelper.new_BAD_INV_ORDER(ErrorMsgs.getMessage(12322, null), 12322, CompletionStatus.COMPLETED_NO);

	else		// Run the singleton filters
	{
	    if (_orb.auth_filter() != null && !_orb.auth_filter().inReplyPostMarshal(this))
	    {
		SystemException ex = ExceptionHelper.new_FILTER_SUPPRESS( ErrorMsgs.getMessage( 10502, null),  10502,
     				CompletionStatus.COMPLETED_NO);
		inReplyFailure(ex);
		throw ex;
	    }
        }
        if ( _orb.process_filters() != null )
	{
	    try
	    {
	        for (int i = 0; i < _orb.process_filters().length; i++)
	        {
		    if (!_orb.process_filters()[i].inReplyPostMarshal(this))
		    {
		        SystemException ex = ExceptionHelper.new_FILTER_SUPPRESS( ErrorMsgs.getMessage( 10502, null),  10502,
     				CompletionStatus.COMPLETED_NO);
		        inReplyFailure(ex);
		        throw ex;
		    }
	        }
	    } catch (SystemException se)
	    {
		inReplyFailure(se);
		throw se;
	    }
        }
	return true;
    }

    private boolean outRequestPostMarshal()
    {
	if (diagOn())
            log("at outRequestPostMarshal point",true);
	if (_orb.auth_filter() != null && !_orb.auth_filter().outRequestPostMarshal(this))
	    return false;
	else		// Run the singleton filters
	{
	    if ( _orb.process_filters() != null )
	    {
	        for (int i = 0; i < _orb.process_filters().length; i++)
	        {
		    if (!_orb.process_filters()[i].outRequestPostMarshal(this))
		    {
		        return false;
		    }
	        }
	    }
        }
	return true;
    }

    private boolean inReplyPreMarshal()
    {
	if (diagOn())
            log("at inReplyPreMarshal point",true);
	if (!_have_response)
            throw ExceptionHelper.new_BAD_INV_ORDER(ErrorMsgs.getMessage(12322, null), 12322, CompletionStatus.COMPLETED_NO);

	else		// Run the singleton filters
	{
	    if (_orb.auth_filter() != null && !_orb.auth_filter().inReplyPreMarshal(this))
	    {
		SystemException ex = ExceptionHelper.new_FILTER_SUPPRESS( ErrorMsgs.getMessage( 10502, null),  10502,
     				CompletionStatus.COMPLETED_NO);
		inReplyFailure(ex);
		throw ex;
	     }
	}
        if ( _orb.process_filters() != null )
	{
	    try
	    {
	        for (int i = 0; i < _orb.process_filters().length; i++)
	        {
		    if (!_orb.process_filters()[i].inReplyPreMarshal(this))
		    {
		        SystemException ex = ExceptionHelper.new_FILTER_SUPPRESS( ErrorMsgs.getMessage( 10502, null),  10502,
     				CompletionStatus.COMPLETED_NO);
		        inReplyFailure(ex);
		        throw ex;
		    }
	        }
	    } catch (SystemException se)
	    {
		inReplyFailure(se);
		throw se;
            }
        }
	return true;
    }


    public void inReplyFailure(Exception ex)
    {
	if (diagOn())
	    log("at inReplyfailure point for exception: " + ex, true);
	if (_orb.auth_filter() != null)
	    _orb.auth_filter().inReplyFailure(this, ex);
	if ( _orb.process_filters() != null )
	{
	    for (int i = 0; i < _orb.process_filters().length; i++)
		_orb.process_filters()[i].inReplyFailure(this, ex);
	}
    }

    private void _unmarshalResult()
    {
        if (_result_value == null)
            return;

	if (diagOn())
	    log("unmarshalling result", true);

        _OrbixWeb.Any(_result_value).read_value(coder.create_input_stream());
    }
 
    private void _unmarshalArgs()
    {
        // Consult protocol as to positioning of result within
        // incoming byte stream; the code below gives Orbix's default
        if (getProt().resultFirst())
            _unmarshalResult();

        if(_arguments != null)
        {
	    int count = _arguments.count();
            NamedValue nv;
            NamedValue[] nvlist = ((NVList)_arguments)._list;
	    int j;

	    for (j = 0; j < count; j++) 
            {
	        nv = nvlist[j];

                // unmarshal inout and out arguments

                if (nv.flags() > 1)
                {
		    if (diagOn())
	    	        log("unmarshalling argument " + j, true);
            	    _OrbixWeb.Any(nv.value()).read_value(coder.create_input_stream());
                }
            }
         }

         // result has not already been unmarshaled
         if (!getProt().resultFirst())
            _unmarshalResult();
    }

 

   /**
    * The following methods are designed for Casting Object references to/from
    * Request references
    */

    public static IE.Gallerel.OrbixWeb.CORBA.Request IT_create()
    {
        return new IE.Gallerel.OrbixWeb.CORBA.Request();
    }

    public static IE.Gallerel.OrbixWeb.CORBA.Request IT_create(org.omg.CORBA.Object br)
    {
        return new IE.Gallerel.OrbixWeb.CORBA.Request(_OrbixWeb.Object(br));
    }

    public static IE.Gallerel.OrbixWeb.CORBA.Request IT_create(org.omg.CORBA.Object br, String s)
    {
        return new IE.Gallerel.OrbixWeb.CORBA.Request(_OrbixWeb.Object(br), s);
    }

    public static Request _nil()
    {
        return (Request)null;
    }
 

   /**
    * Internal use
    */

    protected void _set_response(Response response, boolean firstTime)
    {
	// client side reply
	_is_clientside_reply = true; 
        _have_response = true;

	// keep the request coder and switch to the reply coder
	_other = coder;
        coder = response._coder;
	coder.requestCoder(true);
    }

    public int _get_seqn()
    {
        return _seqn;
    }

    public void _set_seqn()
    {
	// A sequence number, once drawn, is kept until it is explicitly reset to 0. Zero means "not
	// sent", which get_response and poll_response check for.
	if (_seqn != 0)
	    return;
	_seqn = _conn.genSeqn();
    }

    protected boolean  _dynamic()
    {
        return _is_dynamic;
    }

    public boolean isOneWay()
    {
	return _is_oneway;
    }

    public int targetProtocol()
    {
        if (coder != null) {
	    // The coder will know the target protocol as bindings could have taken
	    // place.
	    return coder.targetProtocol();
        }

        return _target._kind;
    }    

    public BaseObject getObj()
    {
	return _target;
    }

    public int getMessageLength()
    {
	return coder.length();
    }

    public MarshalBuffer getCoder()
    {
	return coder;
    }

		public InputStream create_input_stream()
						{
							return coder.create_input_stream();
						}

		public OutputStream create_output_stream()
						{
								return coder.create_output_stream();
						}


    public Object getClientConnection()
    {
	return _conn.getConnectionObject();
    }

    /* 
     * Interprets the SSL invocation policy to pick the direct connection
     * type: 1 for SSL/IIOP, 0 for plain IIOP.
     */
    private int getConnectTryOrderForSSL()
    {
	if (!_orb.sslEnabled()) {
	    // SSL not enabled, so return always direct connection.
	    return 0;
	}

        int iPolicy = _orb.SSL().getInvocationPolicy();

	// Bit 0x10 forces SSL and bit 8 forces plain IIOP, and 0x10 wins if both are set. Otherwise
	// bit 4 allows plain IIOP for permitted insecure names, and bit 0x20 allows SSL only for
	// permitted secure names.
	if ((iPolicy & 0x10) != 0)
	    return 1;
	if ((iPolicy & 8) != 0)
	    return 0;

	String implName = _target._implementation();
	String interfaceName = _target._interfaceMarker();
	SecurityPolicy sPol = _orb.getSecurityPolicy();
	int result = 1;

	if ((iPolicy & 4) != 0) 
	{
	    // Check to see if an insecure connection is authorised
	    // with the interface or with the specific implementation.
	    boolean IOK = sPol.getAllowedInsecureInterface(interfaceName) != null;
	    boolean SIOK = sPol.getAllowedInsecureServer(implName) != null;

	    if (SIOK == true || IOK == true)
		result = 0; // Allowed. Try an IIOP connection
	}
	else if ((iPolicy & 0x20) != 0)
	{
	    // Determine if SSL is authorised on the interface or on the object.
	    boolean IOK = sPol.getAllowedSecureInterface(interfaceName) != null;
	    boolean SIOK = sPol.getAllowedSecureServer(implName) != null;

	    if (IOK == false && SIOK == false)
		result = 0; // Not allowed, so don't bother.
        }
	return result;
    }

    /**
     * Returns true if the Request is a reply
     **/
    public boolean isReply()
    {
	return _is_clientside_reply || _is_serverside_reply;
    }

    public byte _minorVersion = 0;

    public byte iiop_minor(){
		return _minorVersion;
	}

    public void setIIOPMinor(){

	IOR ior = _target._getIORInUse();
	_minorVersion = 0;
	if ( ior == null )
	    return;

	iiopBody ib = ior.iterateIopProfiles();
	// A profile that reports any minor version above 0 gets the configured minor version;
	// otherwise 0 is used.
	if ( _minorVersion < ib.minor )
	    _minorVersion = _orb.config().get_IIOP_MINOR();
    }

    /**
     * Used for logging purposes - does not represent entire request content
     */
    public String toString()
    {
        return "Request[" + (isReply() ? "reply" : "request") + (_is_oneway ? ", oneway" : "") 
              + ", request_id=" + _get_seqn() +  ""+ ", target=" + (_target != null ? _target.toString() : "none") 
              + ", operation=\"" + _opname + "\"" + (_env != null ? ", exception=" + _env.exception() : "") + "]";
    }

    public String toShortString()
    {
        return "Request[\"" + _opname + "\"]";
    }

    public void log(String msg, boolean hi)
    {
	_orb.log().requestEntry(this, msg, hi);
    }

    public boolean diagOn()
    {
	return (_orb.diag() != 0);
    }

    public ORB orb()
    {
	return _orb;
    }

    private String[] splitString(String source, int max)
    {
        String[] retval = new String[max];
        int i = 0;
        // At most max words are kept and the rest are dropped; words are split on single spaces
        // and trimmed. For example, "direct  http" gives {"direct", "http"} because runs of spaces
        // are trimmed away.
        while (i < max && !source.equals(""))
        {
            int splitPoint = source.indexOf(" ");
            if (splitPoint < 0)
            {
                retval[i++] = source;
                source = "";
            }
            else
            {
                retval[i++] = wordsBefore(source, splitPoint);
                source = wordsAfter(source, splitPoint+1);
            }                      
        }
        // Create the return array (with the correct length)
        String retval2[] = new String[i];
        System.arraycopy(retval, 0, retval2, 0, i);
        return retval2;
    }

    private String wordsBefore(String source, int chunkPoint)
    {
        if (chunkPoint < 0)
        {
            return "";
        }
        String s = null;
        try
        {
            s = source.substring(0, chunkPoint);
        }
        catch (StringIndexOutOfBoundsException e)
        {
            return source;
        }
        return s.trim();
    }
 
    private String wordsAfter(String source, int chunkPoint)
    {
        if (chunkPoint < 0)
        {
            return source.trim();
        }
        String s = null;
        try
        {
            s = source.substring(chunkPoint);
        }
        catch (StringIndexOutOfBoundsException e)
        {
            return "";
        }
        return s.trim();
    }

    public ServiceContext getServiceContext(int scid)
    {
        if (_sclist == null)
        {
            _sclist  = new ServiceContextList();
            return null;
        }
        return _sclist.get(scid);
    }
                                                                                
    public void addServiceContext(ServiceContext sc)
    {
        if (_sclist == null)
            _sclist  = new ServiceContextList();
        _sclist.register(sc);
    }
                                                                                
    public ServiceContext [] getSCL()
    {
        if (_sclist == null)
            return null;
        return _sclist.getList();
    }
 
    public void setSCL(ServiceContext[] list)
    {
        if (list != null)
            _sclist = new ServiceContextList(list);
    }
                                                                                
    public void deleteSCL()
    {
        _sclist = null;
    }

    protected ORB _orb;
    protected BaseObject  _target;

    protected org.omg.CORBA.NVList    	  _arguments;
    protected org.omg.CORBA.Any     	  _result_value;
    protected boolean                   _cancelled = false;

    protected boolean        		  _have_response;
    protected boolean			  _redirect_failed = false;
 
    /**
     ** Client connection to be invoked
     **/
    public ClientConnection _conn;
    public MarshalBuffer coder;
    public int oneway_index = 0;

    public boolean _is_serverside_reply = false;
    public boolean _is_clientside_reply = false;

    public boolean _is_oneway = false;
    public boolean _isSetActive = false;

    public void retryRequest()
    {
	_initialised = false;
	_seqn = 0;
	initialiseBuffer();
	_target.isProfChanged(true);
	_have_response =  false;
    }

    //
    // Retry requests in the case of host Tags and ports
    // 
    public void retryRequest(ClientConnection conn)
    {
	IOR ior = _target._getIOR();
	if ( ior == null )
	    return;
	// move the connection to the active profile
	if ( ior.activeProfileIndex > 0 &&
	     _lastUsedProfIndex != ior.activeProfileIndex )
       {
      iiopBody activeIiopProfile = ior.profiles[ior.activeProfileIndex].profileBody;
      StringBuffer b = new StringBuffer();
      b.append(activeIiopProfile.port).append("@").append(activeIiopProfile.host).append(":")
	      .append(_target._markerKey());
      String key = b.toString();

      _target._orb().connect_table().updateConnection(conn, key);

      synchronized ( conn )
      {
	      conn.port = activeIiopProfile.port;
	      conn.host = activeIiopProfile.host;
      }

      _target._updateObjRef(new String(activeIiopProfile.objectKey));
      // now update the key to _target
      _target._set_key(conn.key);
	}

       // Moving to a later profile rebuilds the whole request buffer, then marshals the arguments
       // into it again.
       if ( ior.lastActiveProfileIndex < ior.activeProfileIndex )
       {
	       setLastUsedProfIndex(ior.lastActiveProfileIndex = ior.activeProfileIndex);
	       _target.isProfChanged(true);

	       synchronized( conn )
	       {
		       conn._lastProfIndex = ior.activeProfileIndex;
	       }

	       retryRequest();

	       // rebuild the request
	       _marshal();
       }
    }



    private void holdConnection(BaseObject obj, int type)
    {
        // Make sure we have released first.
        releaseConnection();
 	_conn = _orb.connect_table().holdConnection(obj, type);

	// holdConnection assumes the table returns a connection; a null result would fail at this
	// synchronized statement.
	synchronized(_conn)
	{
	    _connectionHeld = _conn; // save it to release it when needed.
	}
    }

    private synchronized void releaseConnection()
    {
	if (_connectionHeld != null)
	{
	    // The table is given back only the connection this request counted; _conn may differ after
	    // forwards or reconnects.
	    _orb.connect_table().releaseConnection(_connectionHeld);
	    _connectionHeld = null;
	}
    }

    public void setLastUsedProfIndex(int idx)
    {
	    _lastUsedProfIndex = idx;
    }

    public int getLastUsedProfIndex()
    {
	    return _lastUsedProfIndex;
    }

  
    public boolean isSpecialReply()
    {
	return _specialReply;
    }

    /**
     * Class Variables
     */
    private static String[]          _modes  = {"", "+", "-", "*"}; 

    private String              	_opname;

    // DII invocation flags
    private int                   	_def_flags;

    // number of out parameters
    private int 			_num_out_params;

    protected boolean                	_specialReply 	= false;
    private boolean                	_is_dynamic = false;
    private boolean                	_initialised = false;
    private org.omg.CORBA.Context      	_context;
    private org.omg.CORBA.Environment 	_env;
    private org.omg.CORBA.ContextList 	_contexts;
    private org.omg.CORBA.ExceptionList  _exceptions;

    private boolean _semi_secure_2nd_try = false;
    private boolean _forwarded;
    private ClientConnection _connectionHeld = null;
    private boolean _want_result ;
    private MarshalBuffer _other;

    private ServiceContextList _sclist = null;


    private int _lastUsedProfIndex = 0;

    // flag indicate this is a deferred request.
    private boolean	_defSync = false;

    private boolean _can_insert;
    private int _in_marshalable;

    /**
     * Sentinel meaning the retry limit has not been read from the ORB yet.
     */
    private static final int limit_on_maximum_retries = 65535;
    private int _retries = limit_on_maximum_retries;
    private boolean _tryAgain = false;

    private int _seqn = 0;
}
