/*
 * Holds one connection to a remote server, either opened from this side for a target object or
 * accepted from a client, and matches the replies it reads to the requests it sent. The
 * constructor taking a target fixes the connection key, connection type and daemon status.
 * openConnection then asks the protocol handler chosen by isIIOPConnection to open a socket and
 * starts a reader thread that runs run(); IIOPConnect, FirewallConnect and OrbixProtConnect hold
 * the socket-level connect logic. send_request writes a marshalled request, possibly through a
 * request transformer, and records it in the parallel reqs/responses arrays. get_response waits on
 * this object's monitor until cacheResponse, createResponses or its own timeout fills the matching
 * slot. Closing releases any daemon connection, signals the fragment queue and stops the reader
 * thread, and a socket failure first answers every pending request with a failure reply.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Features.IT_reqTransformer;
import IE.Gallerel.OrbixWeb.Features.JvmSupport;
import IE.Gallerel.OrbixWeb.Features.SecurityPolicy;
import IE.Gallerel.OrbixWeb.Features.Stringable;
import IE.Gallerel.OrbixWeb.IIOP.FirewallProfile;
import IE.Gallerel.OrbixWeb.IIOP.FragmentInQueue;
import IE.Gallerel.OrbixWeb.IIOP.IIOPProt;
import IE.Gallerel.OrbixWeb.IIOP.IOR;
import IE.Gallerel.OrbixWeb.IIOP.iiopBody;
import IE.Gallerel.OrbixWeb.OrbixProt.OrbixProt;
import IE.Gallerel.OrbixWeb.SSL.SSLSocketConnection;
import IE.Gallerel.OrbixWeb._CORBA;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import java.io.EOFException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import netscape.security.PrivilegeManager;

import org.omg.CORBA.ByteHolder;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TRANSIENT;

/**
 * Runnable so that the reader thread created in openConnection runs run() on this same object,
 * sharing its socket, request cache and monitor.
 */
public class ClientConnection implements Runnable, Stringable {

    /**
     * remove_and_close destroys the table entry only while this count is zero.
     */
    public int refcount;
    /**
     * Lookup key, built by the target constructor as serverKey@host:markerKey and replaced by
     * enableBiDir with "bidir:N".
     */
    public String key;
    public String old_key;
    public ClientConnection next;
    public ClientConnection prev;
    public long accesstime;
    /**
     * "shared" by default; when set to "per_method", cacheResponse closes the connection as soon
     * as a reply is stored.
     */
    public String policy;
    /**
     * Set by openConnection only once a socket exists, and cleared at the end of _close; the
     * reader loop in run stops once it is false.
     */
    public boolean is_open;
    /**
     * Set by socketFailure; afterwards getRetryLimit allows no connect attempts and
     * remove_and_close keeps the entry unless reconnect_on_failure or force is set.
     */
    protected boolean connection_failed;
    /**
     * Released back to the connection table on each failed open and on every close path, then
     * cleared.
     */
    public ClientConnection daemon_conn;
    /**
     * Number of live entries in reqs/responses; slots 0 to num_requests-1 are in use, and
     * responses[i] always belongs to reqs[i].
     */
    private int num_requests;
    /**
     * Capacity of both cache arrays; send_request grows it when num_requests reaches it.
     */
    private int max_requests;
    private Request reqs[];
    private Response responses[];
    /**
     * genSeqn pre-increments this, so the first sequence number handed out is 2.
     */
    private int seqn = 1;
    protected SocketConnection socket;
    protected ORB _orb;

    /**
     * At most one queue of incoming fragments exists at a time; createFragmentInQueue refuses to
     * make a second one.
     */
    private FragmentInQueue _inFrags;

    /**
     * Id of the sender that currently owns the outgoing fragment stream; -1 means no sender owns
     * it.
     */
    private int _lastFragSenderId = -1;

    /**
     * IIOP minor version for this connection, first taken from configuration and raised by
     * connectWithIopProfile when a profile offers a higher one that configuration still allows.
     */
    private byte _iiop_minor = 0;

    public String user_name;

    public int port;

    public BaseObject target_object = null;

    public String host;

    public String server;

    public String marker;

    public String remote_marker;

    public String remote_user;

    public int remote_pid;

    protected Thread recv_thread;

    public static final int IT_MSG_REPLY = 0;

    public static final int IT_MSG_USER_EXCEPTION = 1;

    public static final int IT_MSG_SYS_EXCEPTION = 2;

    public static final int IT_MSG_PROTOCOL = 3;

    public static final int USE_DIRECT_CONN = 0;

    public static final int USE_DIRECT_SSL = 1;

    public static final int USE_HTTP_TUNNELLING = 2;

    public static final int USE_IIOP_PROXY = 3;
    
    public static final int USE_IIOP_PROXY_SSL = 4;
    
    protected static final int NUM_CONN_TYPES = 5;

    /**
     * True for a connection accepted from a client; _close then reports the socket port as the
     * server name, and close and remove_and_close call ServerConnection.removeClient.
     */
    public boolean _fromClient = false;

    /**
     * One of the USE_* values; it chooses the connect path, the security lists consulted and the
     * transformer rule.
     */
    private int connection_type;

    /**
     * Set only for HTTP tunnelling; connTypeIsSecure treats the value "https" (any case) as a
     * secure connection.
     */
    private String http_proto;

    private boolean _isBiDir = false;

    /**
     * Counter shared by all connections, so bidirectional keys are unique within the JVM.
     */
    private static int _biDirKey;

    public boolean _isDaemon = false;

    // Has openConnection been called on socket
    protected boolean _openCalled = false;

    protected static BaseObject iiopProxyRef = null;

    protected static String iiopProxyKey = null;

    /**
     * Set by connectWithIopProfile whenever it returns null, and thrown by FirewallConnect when a
     * profile the outbound proxy lists cannot be reached.
     */
    private Exception lastConnectFailure = null;

    /**
     * Builds an untargeted connection with key "@:*". No request cache is made here; send_request
     * creates it on first use because reqs is still null.
     */
    public ClientConnection(ORB orb) {
        _orb = orb;
        host = "";
        server = "";
        marker = "*";
        key = server + "@" + host + ":" + marker;
        policy = "shared";
        connection_type = USE_DIRECT_CONN;
        user_name = _orb.get_principal_string();
        _iiop_minor = _orb.config().get_IIOP_MINOR();
    }

    /**
     * Builds a connection to the server hosting b over the given USE_* connection type; nothing is
     * opened until openConnection or a lazy open on first send.
     */
    public ClientConnection(BaseObject b, int conn_type) {
        _orb = b._orb();
        target_object = b;
        host = b._host();
        server = b._implementation();
        marker = b._marker();
        // A missing implementation name falls back to the port number as text, so the key and the
        // daemon test below never see null.
        if (server == null)
            server = String.valueOf(b._port());

        // a daemon connection is one to IT_daemon, or a kind 1
        // object on the daemon's IIOP port
        if (server.equals("IT_daemon") || 
            ((b._kind == 1) &&
             (b._port() == _orb.config().get_ORBIXD_IIOP_PORT()))) {
            _isDaemon = true;
        }

        if (marker == null)
            marker = "";
        // Two targets with the same server key, host and marker key produce the same key and so
        // the same table entry.
        key = b._serverKey(conn_type) + "@" + host + ":" + b._markerKey();
        policy = "shared";
        connection_type = conn_type;
        if (connection_type == USE_HTTP_TUNNELLING) {
            http_proto = HttpSocketConnection.getHttpProtocol(_orb);
        }
        // Allocates both cache arrays at REQ_CACHE_SIZE; for example, a size of 10 holds 10
        // outstanding requests before send_request has to grow them.
        _initRequestCache();
        user_name = _orb.get_principal_string();
        _iiop_minor = _orb.config().get_IIOP_MINOR();
        _isBiDir = _orb.config().get_USE_BIDIR_IIOP();
        if (diagOn())
            log("created connection object for target " + b, false);
    }

    /**
     * Switches the handler returned by getProtocol; checkProtocol calls this for every incoming
     * message header, so later calls can get a different handler.
     */
    public void useIIOP(boolean b) {
    	isIIOPConnection = b;
    }

    /**
     * Replaces both arrays, so it is called only while no requests are cached: at construction and
     * when send_request finds reqs null.
     */
    private void _initRequestCache() {
        max_requests = _orb.config().get_REQ_CACHE_SIZE();
        reqs = new Request[max_requests];
        responses = new Response[max_requests];
    }

    /**
     * Returns an open socket, or ends by throwing: TRANSIENT after redirecting the target to a
     * proxy, so that the caller's retry goes through the proxy, or a communication failure once
     * every profile is tried.
     */
    private SocketConnection FirewallConnect() 
    throws Exception {
    	SocketConnection conn;
        IOR fwall_ior, ior;
        iiopBody fwall_prof = null;

	// Try in turn: a direct connect to a target profile that the
	// outbound proxy lists, a connect via the outbound proxy, a
	// connect via the inbound proxies of the firewall profile, and
	// finally a direct connect to each target profile.

        fwall_ior = FirewallProfile.outboundProxy();
        // Works on the IOR currently in use; the loops below walk its IIOP profiles with
        // iterateIopProfiles(previous), where null ends the walk.
        ior = target_object._getIORInUse();

	// Only IIOP references carry the profiles this method needs, so a null IOR stops here.
	if(ior == null) throw new Error("got non-IIOP objref in FirewallConnect");

        for (iiopBody b = ior.iterateIopProfiles(); b != null; b = ior.iterateIopProfiles(b)) {

	    // Remembers the last firewall profile seen; its inbound proxies are used only when no
	    // outbound proxy is configured.
	    if (b.isFirewallProfile()) fwall_prof = b;

	    if (fwall_ior != null) {

		// connect directly if the outbound proxy lists this host/port

		for (iiopBody fwall_b = fwall_ior.iterateIopProfiles(); fwall_b != null; fwall_b = fwall_ior.iterateIopProfiles(fwall_b)) {
		    // A profile whose host and port match one the outbound proxy lists gets exactly one
		    // direct try; on failure the last connect exception is thrown and no other route is
		    // attempted.
		    if (fwall_b.port == b.port && _orb.connect_table().HostCompare(fwall_b.host, b.host)) {
			if ((conn = connectWithIopProfile(b)) != null) return conn;
			throw lastConnectFailure;
		    }
		}
	    }
        }

	// With an outbound proxy, try each of its profiles; otherwise
	// try the inbound proxies of the firewall profile. A proxy that
	// accepts the target gives a new reference to retry with.

	if (fwall_ior != null) {
	    for (iiopBody b = fwall_ior.iterateIopProfiles(); b != null; b = fwall_ior.iterateIopProfiles(b)) {
		FirewallProfile proxy_prof;

		// A null result means this proxy profile did not accept the target, so the next one is
		// tried.
		proxy_prof = FirewallProfile.connectViaProxy(ior, b, fwall_ior, _orb);
		if (proxy_prof == null) continue;
		// The target's IOR and key now point at the proxy; the TRANSIENT raised next makes the
		// caller retry against them.
		target_object._setIOR(proxy_prof.objViaProxy._getIOR());
		target_object._set_key(proxy_prof.keyViaProxy);
		throw new TRANSIENT(10699, CompletionStatus.COMPLETED_NO);
	    }
	} else if (fwall_prof != null) {
	    for (IOR firewall_ior = fwall_prof.iterateInboundProxies(); firewall_ior != null; firewall_ior = fwall_prof.iterateInboundProxies(firewall_ior)) {
		for (iiopBody b = firewall_ior.iterateIopProfiles(); b != null; b = firewall_ior.iterateIopProfiles(b)) {
		    FirewallProfile proxy_prof;

		    proxy_prof = FirewallProfile.connectViaProxy(ior, b, firewall_ior, _orb);
		    if (proxy_prof == null) continue;
		    target_object._setIOR(proxy_prof.objViaProxy._getIOR());
		    target_object._set_key(proxy_prof.keyViaProxy);
		    throw new TRANSIENT(10699, CompletionStatus.COMPLETED_NO);
		}
	    }
	}

	// Still no connection, so try each profile of the target directly

	String last_host = null;

	// Last resort: each profile of the target, in order, until one connects.
	for (iiopBody b = ior.iterateIopProfiles(); b != null; b = ior.iterateIopProfiles(b)) {
	    if ((conn = connectWithIopProfile(b)) != null)  {
		// Store the successful profile so we have the correct transportCode at next invoke
		target_object._getIOR().activeProfileIndex = ior.activeProfileIndex;
		return conn;
	    }

	    // See if we have a failover IOR.
	    if (ior.iterateIopProfiles(b) == null) target_object.isProfChanged(false);
	    // When the target's profile changed, the IOR is reinitialised and the walk resumes after
	    // the profile at _lastProfIndex of the new copy.
	    if (target_object.isProfChanged()) {
		target_object._initIOR(target_object._getIOR());
		ior = new IOR(target_object._getIORInUse());
		b = ior.profiles[_lastProfIndex].getBody();
		target_object.isProfChanged(false);
	    }
	    // Kept so that the final failure message names the last host tried.
	    last_host = b.host;
	}

	throw ExceptionHelper.get_com_failure_exc(_orb,
	    ErrorMsgs.getMessage(10085, last_host),
	    12080, CompletionStatus.COMPLETED_NO);
    }

    /**
     * Returns a socket for one profile, or null with lastConnectFailure set. IOExceptions are
     * retried after a 2 s pause up to getRetryLimit() attempts; any other exception stops at once.
     * With a limit of 0 no attempt is made.
     */
    private SocketConnection connectWithIopProfile(iiopBody b) {
	if (diagOn())
	    log("attempting to connect directly using profile " + b.toString(), false);
	// Raises the minor version only upward and only within configuration; for example, with the
	// connection at 0 and configuration at 1, a profile offering 1 raises it to 1 but one offering
	// 2 leaves it at 0. Daemon connections keep their version.
	if (!_isDaemon && (_iiop_minor < b.minor) && (b.minor <= _orb.config().get_IIOP_MINOR())) {
	    _iiop_minor = b.minor;
	}

	int retryLimit = getRetryLimit();

	for(int retry=1; retry <= retryLimit; retry++) {
	    try {
		if ((connection_type == USE_DIRECT_SSL) && _orb.sslEnabled()) {
		    SSLSocketConnection connection;

		    // Try the SSL port first; if that is refused and the
		    // plain port differs, try SSL on the plain port.
		    try {
			// The SSL port is tried first; a refusal falls back to the plain port with SSL, unless
			// both ports are the same, in which case the refusal is rethrown.
			connection = new SSLSocketConnection(b.host, b.getSSLPort(), target_object._getIOR(), _orb);
		    } catch (ConnectException e) {
			if (b.getSSLPort() == b.port) {
			    throw e;
			}

			connection = new SSLSocketConnection(b.host, b.port, target_object._getIOR(), _orb);
		    }

		    return connection;

		} else {

		    // An ORB-level connection manager, when present, makes the plain connection instead of
		    // a new SocketConnection.
		    if (_orb.connectionMgr() != null) {
			return _orb.connectionMgr().connectTo(b.host, b.port, target_object);
		    } else {
			return new SocketConnection(b.host, b.port, target_object);
		    }
		}
	    } catch (IOException e) {
		if (diagOn()) {
		    log("connection attempt " + retry + " of " + retryLimit + " failed", false);
		    log("exception attempt returned exception: " + e, true);
		}
		// On the final attempt the exception is recorded for FirewallConnect and null is returned
		// without sleeping.
		if (retry == retryLimit) {
		    lastConnectFailure = e;
		    return null;
		}

		try {
		    Thread.sleep(2000L);
		} catch (Exception ex){
		}

		if (retry == retryLimit){
		    lastConnectFailure = e;
		    return null;
		}
	    } catch (Exception e) {
		lastConnectFailure = e;
		return null;
	    }
	}

	return null;
    }

    /**
     * Refuses empty hosts and port 0 and checks the security policy. HTTP tunnelling connects to
     * host and port directly; all IIOP and SSL types go through FirewallConnect, which ignores
     * these arguments and connects using the target's profiles.
     */
    public SocketConnection IIOPConnect(String host, int port) 
    throws Exception {
 	if ( host == null || host.equals("") || port == 0 ) {
 	    throw new java.io.IOException("host or port are invalid: forbidden by security policy?");
        } else {
            // check if this connection is allowed by security policy
            if (!checkSecurityRestrictions()) {
                String errMsg = ErrorMsgs.getMessage(12124,
                                                   target_object._implementation());
                throw ExceptionHelper.get_com_failure_exc(_orb,
                                                          errMsg,
                                                          12082,
                                                          CompletionStatus.COMPLETED_NO);
           }
        }
        SocketConnection conn;
        SecurityPolicy sp = _orb.getSecurityPolicy();
        // The interface marker and implementation name are matched against the policy's secure or
        // insecure lists, chosen by connTypeIsSecure, in the same way as in
        // checkSecurityRestrictions; access is refused only when neither name is listed.
        String marker = target_object._interfaceMarker();
        String implName = target_object._implementation();

	// Check if its a secure connection
	if (connTypeIsSecure()) {
	    // Check the secure interface and server list
	    boolean secInterface = sp.isAllowedSecureInterface(marker);
	    boolean secServer = sp.isAllowedSecureServer(implName);
	    if (!secInterface && !secServer) {
		String errMsg = ErrorMsgs.getMessage(12124,
		    implName);
		throw ExceptionHelper.get_com_failure_exc(_orb,
		    errMsg,
		    12082,
		    CompletionStatus.COMPLETED_NO);
	    }
	} else {
	    // Check the open interface list and the open implementation list
	    boolean openInterface = sp.isAllowedInsecureInterface(marker);
	    boolean openServer = sp.isAllowedInsecureServer(implName);
	    if (!openInterface && !openServer) {
		String errMsg = ErrorMsgs.getMessage(12124,
		    implName);
		throw ExceptionHelper.get_com_failure_exc(_orb,
		    errMsg,
		    12082,
		    CompletionStatus.COMPLETED_NO);
	    }
	}

	switch (connection_type) {
	case USE_HTTP_TUNNELLING:
	    if (diagOn())
		log("Trying to connect to host " + host +
		" port " + port + " using " +
		((http_proto != null) ? http_proto : "HTTP") + "-tunnelled IIOP", false);
	    conn = new HttpSocketConnection(host, port, target_object, _orb);
	    // The tunnel is tested right away, so a failure surfaces here and not on the first
	    // request.
	    conn.testConnection();
	    return conn;

	case USE_DIRECT_SSL:
	case USE_DIRECT_CONN:
	case USE_IIOP_PROXY:
	case USE_IIOP_PROXY_SSL:
	    if (diagOn())
		log("Trying to connect to host " + host + " port " + port + " using IIOP", false);
	    return FirewallConnect();

	default:
	    if (diagOn())
		log("can`t connect : requested connection type unknown!!", false);
	    // An unknown connection type returns null instead of throwing.
	    return null;
	}
    }

    /**
     * Connects using the Orbix protocol after the same policy check. Each IOException is logged
     * and followed by a 2 s pause, the last attempt included, and after getRetryLimit() attempts
     * the last exception is rethrown.
     */
    public SocketConnection OrbixProtConnect(String host, int port) 
    throws Exception {
        // make sure connection is allowed by security policy
        if (!checkSecurityRestrictions()) {
            String errMsg = ErrorMsgs.getMessage(12124,
                                                   target_object._implementation());
            throw ExceptionHelper.get_com_failure_exc(_orb,
                                                      errMsg,
                                                      12082,
                                                      CompletionStatus.COMPLETED_NO);
        }

        if (diagOn()) {
            log("Trying to connect to host " + host + " port " + port + " using Orbix Protocol", false);
	}

	int retryLimit = getRetryLimit();

	IOException last_exception = null;

	for(int retry=1; retry <= retryLimit; retry++) {
	    try {
		if (_orb.connectionMgr() != null) {
		    return _orb.connectionMgr().connectTo(host, port, target_object);
		} else if (connection_type == USE_DIRECT_SSL) {
		    // SSL connections here pass no IOR, unlike the IIOP path.
		    return new SSLSocketConnection(host, port, null, _orb);
		} else {
		    return new SocketConnection(host, port, target_object);
		}
	    } catch (IOException e) {
		if (diagOn()) {
		    log("connection attempt " + retry + " of " + retryLimit + " refused", false);
		    log("exception attempt returned exception: " + e, true);
		}
		try {
		    Thread.sleep(2000L);
		} catch (Exception ex){
		}
		last_exception = e;
	    }
	}
	throw last_exception;
    }

    /**
     * Chosen on every call, so a change made by useIIOP affects all later sends, reads and log
     * messages.
     */
    public final Protocol getProtocol() {
    	return isIIOPConnection?
    		    _CORBA.getIIOPProtocolHandler() :
    		    _CORBA.getOrbixProtocolHandler();
    }

    /**
     * Synchronized on this object, the same monitor the request cache uses. Each failure releases
     * daemon_conn and is rethrown as a CORBA system exception: an unknown host, an I/O error (with
     * a separate code for daemon connections) or, for any other exception, NO_PERMISSION.
     */
    public synchronized void openConnection() {
        try {
            socket = getProtocol().openConnection(this, host, port);

            // Inform server of connection opened (close CB is in _close())
            if ( _orb.connection_callback() != null) {
                _orb.connection_callback().OpenCallBack(server, socket.getConnectionObject());
            }
        } catch (SystemException e) {
            // A CORBA exception raised while connecting already has its final form, so it passes
            // through unchanged.
            throw e;                    // an exception has already been thrown; re-throw

        } catch (UnknownHostException e) {
            // This handler sits before the IOException one because UnknownHostException is a
            // subclass of it; unknown hosts therefore get their own error code.
            if (diagOn()) {
                log("connect attempt failed : host unknown", false);
                log("connect attempt returned exception " + e, true);
            }
            if (daemon_conn != null) {
                _orb.connect_table().releaseConnection(daemon_conn);
                daemon_conn = null;
            }
            throw ExceptionHelper.get_com_failure_exc(_orb,
                            host, 10086,
                            CompletionStatus.COMPLETED_NO);

        } catch (java.io.IOException e) {
            if (diagOn()) {
                log("connect attempt failed : i/o exception", false);
                log("connect attempt returned exception " + e, true);
            }
            if (daemon_conn != null) {
                _orb.connect_table().releaseConnection(daemon_conn);
                daemon_conn = null;
            }

            if (_isDaemon) {
		throw ExceptionHelper.get_com_failure_exc(_orb,
                            host + "/" + port,
                            12082,
                            CompletionStatus.COMPLETED_NO);
	    }

            throw ExceptionHelper.get_com_failure_exc(_orb,
                        host + "/" + port,
                        10091,
                        CompletionStatus.COMPLETED_NO);

        } catch (Exception e) {
            if (diagOn()) {
                log("connect attempt failed : unknown java exception", false);
                log("connect attempt returned exception " + e, true);
            }
            if (daemon_conn != null) {
                _orb.connect_table().releaseConnection(daemon_conn);
                daemon_conn = null;
            }
            throw ExceptionHelper.new_NO_PERMISSION(host,
                            12121,
                            CompletionStatus.COMPLETED_NO);
        }

	// Called outside the try block, so exceptions thrown here reach the caller without being
	// converted.
	getProtocol().completeConnection(this);

        synchronized(this) {
            if (socket != null)
                is_open = true;
        }

        // When Netscape capabilities are configured and needed, the reader thread is placed in the
        // ORB's thread group under a granted privilege; any Throwable leaves recv_thread null, so
        // the plain thread below is used instead.
        if (_orb.config().get_USE_EXTENDED_CAPABILITIES() &&
            JvmSupport.hasNetscapeCapabilities() &&
            _orb.needPrivsToMakeThread()) {
            try {
                PrivilegeManager.enablePrivilege("UniversalThreadGroupAccess");
                recv_thread = new Thread(_orb.getOrbThreadGroup(), this, toString());
            } catch (Throwable e) {
            }
        }
        if (recv_thread == null) {
            recv_thread = new Thread(this, toString());
        }
        // Outside an applet the reader is a daemon thread, so it does not keep the JVM alive, and
        // it runs at the configured reader priority.
        if (!_orb.runningInApplet()) {
            try {recv_thread.setDaemon(true);
		 recv_thread.setPriority(_orb.config().get_READER_PRIORITY());} catch (Exception ex) {}
        }
        try {
            // Starts the reader only if it is not already running.
            if((recv_thread != null) && (!recv_thread.isAlive())) recv_thread.start();
        } catch(IllegalThreadStateException ex) {}
        
        // log handshake and connection established to diag log
        if ((_orb.diag() & 1) != 0) {
            
            StringBuffer msg = new StringBuffer(getProtocol().getOpenMsg(this));
            msg.append("; ");
            msg.append(this);

            // Diagnostic levels 1 and 255 use the short log entry; any other level that has bit 1
            // set uses the full entry.
            if ((_orb.diag() == 1) ||
                (_orb.diag() == 255))
                _orb.log().loEntry(_orb, msg.toString());
            else
                _orb.log().entry(_orb, _orb.diag(),
                        _orb.diag(),
                        _orb, msg.toString(), false);
        }
    }

    public String toShortString() {
        return "Connection[" + (socket != null ? socket.toString() : "key="+key) + "]";
    }

    // For logging purposes

    public String toString() {
        // Also used as the reader thread's name; it shows the socket once one exists, and the key
        // before that.
        return "Connection[" + (this.getProtocol() instanceof IIOPProt ? "IIOP" : "Orbix") +
            (socket != null ? ", " + socket.toString() : ", key="+key) +
                            (_isDaemon ? ", is_daemon" : "") +
                    (_isBiDir ? ", is_bidirectional" : "") + "]";
    }

    /**
     * Shuts down the transport; callers check is_open first. Waiters on the fragment queue are
     * woken before the reader thread is interrupted. The socket is closed and cleared only when a
     * reader thread exists. is_open is cleared last, so run's loop stops after its current read.
     */
    private void _close(String reason) {

        if (_orb.diag() >= 1) {
            String s = "";
            if (_fromClient)
                s += _orb.myServer() + ": ";
            s += getProtocol().getCloseMsg(this) + "[Reason: " + reason + "]";

            if ((_orb.diag() == 1) ||
            (_orb.diag() == 255))
              _orb.log().loEntry(_orb, s);
            else
              _orb.log().entry(_orb, _orb.diag(),
                               _orb.diag(),
                               _orb, s, false);
        }

        // Inform server of connection closed
        if (_orb.connection_callback() != null) {
            // for in-bound connections the server name is the socket's port
            if (_fromClient)
                server = "" + socket.port;
            // The server is told of the close through the same callback that was told of the open
            // in openConnection.
            _orb.connection_callback().CloseCallBack(server, getConnectionObject());
        }

        noMoreFragments();

        try {
            if(recv_thread != null) {
                recv_thread.interrupt();
                if (socket != null) {
                    socket.close();
                    socket = null;
                }
                // we're abandoning this thread
                recv_thread = null;
            }

        } catch (IOException e) {
            e.printStackTrace();
            if (diagOn())
                log("Caught I/O Exception while closing socket", true);

        } catch (Exception ex) {
            if (diagOn())
                log("Caught Exception stopping the Receiving thread"+ex, true);
        }
        synchronized(this) {
        	is_open = false;
        }
    }

    /**
     * Always returns true. _close runs only if the connection is open, so a second call only
     * repeats the daemon release and the wakeup. notifyAll wakes threads blocked in get_response
     * so they recheck the cache.
     */
    public boolean close(boolean also_remove, String reason) {

        synchronized(this) {

            if (is_open)
                _close(reason);

            if (daemon_conn != null) {
                try {
                    _orb.connect_table().releaseConnection(daemon_conn);
                } catch (org.omg.CORBA.SystemException e) {
                }
                daemon_conn = null;
            }
            if (_fromClient) {
                    ServerConnection.removeClient();
            }
        
            notifyAll();
            if (also_remove)
                _orb.connect_table().destroy(this);
        }
        return true;
    }

    /**
     * Returns true only when the entry is destroyed. For example, a failed outbound connection
     * with reconnect_on_failure off and force false is kept and false is returned. The daemon
     * connection is released and waiters are woken in either case.
     */
    public boolean remove_and_close(boolean force, String reason) {

        synchronized(this) {

            if (daemon_conn != null) {
                try {
                    _orb.connect_table().releaseConnection(daemon_conn);
                } catch (org.omg.CORBA.SystemException e) {
                }
                daemon_conn = null;
            }
            if (_fromClient)
                    ServerConnection.removeClient();
        
            notifyAll();
    
            // Destruction also needs refcount to be zero, so a connection still in use is never
            // removed here.
            if ((_fromClient ||
            _orb.reconnect_on_failure() || !connection_failed || force) 
        	    && (refcount == 0) ) {

                _orb.connect_table().destroy(this);
                if(is_open)
                    _close(reason);
                
            return true;
            }
            return false;
        }
    }
    
    /**
     * Serialises fragmented messages: a sender other than the current owner waits until the owner
     * calls lastFragmentSent. For example, while sender 5 owns the stream, sender 7 blocks here
     * and retries after each notifyAll. Interrupts are ignored and the wait simply repeats.
     */
    public synchronized void sendFragment(byte[] buf, int off, int len, int senderId) {

	while (_lastFragSenderId >= 0 && _lastFragSenderId != senderId) {
	    try {
		wait();
	    } catch (InterruptedException e) {}
	}

	_lastFragSenderId = senderId;

	sendBuffer(buf, off, len);
    }

    public synchronized void lastFragmentSent(int senderId) {

	// Only the owning sender can release the stream; a call with another id changes nothing.
	if (senderId == _lastFragSenderId) {
	    _lastFragSenderId = -1;
	    notifyAll();
	}
    }

    /**
     * Writes bytes off to off+len, opening the connection on first use if it was never opened; a
     * write IOException becomes a communication failure that reports the request as not completed.
     */
    public synchronized void sendBuffer(byte[] bufToSend, int off, int len) {

        if (diagOn()) {
            log("About to send " + len + " bytes", false);
            log("Buffer dump follows... ", true);
            // The dump covers the whole buffer from index 0 up to off+len, so any prefix before
            // off is shown too.
            dumpBuffer(bufToSend, len + off);
        }

        if (socket == null) {
            if (_openCalled) {
                if (diagOn())
                    log("Cannot send : socket not open!", false);
                throw ExceptionHelper.get_com_failure_exc(_orb,
                            ErrorMsgs.getMessage(10083, null),
                            10083,
                            CompletionStatus.COMPLETED_NO);
            }
            else
                openConnection();
        }

        try {
            socket.write(bufToSend, off, len);
        } catch (java.io.IOException e) {
            if (diagOn()) {
                log("write() failed : i/o exception", false);
                log("i/o exception " + e, true);
            }
            throw ExceptionHelper.get_com_failure_exc(_orb,
                ErrorMsgs.getMessage(10083, null),
                10083,
                CompletionStatus.COMPLETED_NO);
        }

        if (diagOn())
            log("bytes successfully sent", false);
    }

    /*
    ** interface for Server Side (Reply) msgs
    */

    protected void send_reply(Request request) {

        // A non-reply is only logged; sending still goes ahead.
        if (!request.isReply())
            log("ORB Internal error - non reply type passed to send_reply", false);
        // With the connection closed the reply is dropped after logging, and no exception is
        // raised.
        if (!is_open) {
            log("** Server cannot send reply - connection closed **", false);
            if (diagOn())
                Thread.dumpStack();
            return;
        }
        // Special replies are sent without the outgoing transformer.
        if (request.isSpecialReply()) {
            request.getProt().updateMsg(request);
            sendBuffer(request.coder.buffer(), 0, request.coder.length());
        } else {
            // Target, host and marker are refreshed before the transform, because the transformer
            // is looked up by server and host.
            target_object = request._target;
            host = target_object._host();
            marker = target_object._marker();
            request.getProt().updateMsg(request);
            // sp holds the length on input and the transformed length on output, and only that
            // many bytes are sent.
            IntHolder sp = new IntHolder(request.coder.length());
	    sendBuffer(doOutgoingTransformer(request.coder.buffer(), sp, request), 0, sp.value);
        }
    }

    /*
    ** interface for Client Side (Request) msgs
    */

    protected synchronized void send_request(Request request, boolean autoCall) {

        // Synchronized, so request writes and cache updates on one connection never interleave
        // with each other or with reply matching.
        target_object = request._target;
        host = target_object._host();
        // Only requests update the server name; replies keep the current one.
        if (!request.isReply())
            //responses don't need to update server impl name
            server = target_object._implementation();
        marker = target_object._marker();

	_lastProfIndex = request.getLastUsedProfIndex();

	// Opens lazily on first use; if an open was attempted before but left no socket, the send
	// fails at once instead of trying again.
	if (socket == null && !is_open) {
	    if (_openCalled) {
		throw ExceptionHelper.get_com_failure_exc(_orb,
                            ErrorMsgs.getMessage(12081, null),
                            12081,
                            CompletionStatus.COMPLETED_NO);
	    } else {
		openConnection();
	    }
	}

	request.retryRequest(this);

        // The header is updated before the transform, so the transformer sees the final message.
        request.getProt().updateMsg(request);

        IntHolder sp = new IntHolder(request.coder.length());
	sendBuffer(doOutgoingTransformer(request.coder.buffer(), sp, request), 0, sp.value);

        // keep reference to request so it can be matched against a reply
        if (!autoCall) {
            if (reqs == null) {
                _initRequestCache();
            }

            // A full cache grows by REQ_CACHE_SIZE; for example, with size 10 and 10 requests
            // pending, both arrays become 20 long and the existing entries are copied across.
            if (num_requests >= max_requests) {
                int i = _orb.config().get_REQ_CACHE_SIZE();
                Request new_reqs[] = new Request[num_requests+i];
                Response new_responses[] = new Response[num_requests+i];
                System.arraycopy(reqs, 0, new_reqs, 0, num_requests);
                System.arraycopy(responses, 0, new_responses, 0, num_requests);
                reqs = new_reqs;
                responses = new_responses;
                max_requests = num_requests+i;
            }
            reqs[num_requests] = request;
            responses[num_requests] = null;
            num_requests++;
        }

	// reset the changedProfile flag
	target_object.isProfChanged(false);
    }

    /**
     * Blocks until the request's slot is filled or tx_timeout passes, then removes the entry and
     * applies the reply; it returns 1 or throws. A request that is not in the cache raises
     * NO_RESPONSE.
     */
    public synchronized int get_response(Request request) {

        int res = 0;
        int response_no = -1;	// index of response.
        long start_wait = System.currentTimeMillis();

        // if no tx timeout is set we wait forever
        // otherwise we must check for timeout by recording start time

        while (res == 0) {

            // check against cached requests

            for (response_no = 0; response_no < num_requests; response_no++) {
                if (reqs[response_no] == request)
                    break;
            }
            // This check runs on every wakeup, because the entry can be removed while the thread
            // waits, for example by ignore_response.
            if (response_no >= num_requests) {
                throw ExceptionHelper.new_NO_RESPONSE(
                    ErrorMsgs.getMessage(10280, null),
                    10280,
                    CompletionStatus.COMPLETED_NO);
            }

            // if response is ready (i.e. set by cacheResponse),
            // we grab it from the cache

            if (responses[response_no] != null) {
                res = 1;
                break;
            }

            // Timeout example: with tx_timeout 5000 and a start at time t, the first check after
            // t+5000 stores a system-exception reply built from the protocol's timeout buffer.
            if (_orb.tx_timeout() != 0) {
                if ((start_wait + _orb.tx_timeout())
                    < System.currentTimeMillis()) {

                    MarshalBuffer coder = getProtocol().timeoutBuffer(this);

                    responses[response_no] = new Response(coder,
                                IT_MSG_SYS_EXCEPTION, request._get_seqn(), null);
                    res = 1;
                    break;
                }
            }

            // else we sleep till response arrives.
            // NB: we are woken when _any_ response arrives, so we need to
            // double check response_no above after switch back to running

            if (res == 0) {
                if (diagOn())
                    log("waiting for response to request (request id=" + request._get_seqn() + ")", false);
                try {
                    // if no tx timeout set, we wait until woken;
                    // otherwise we wait until timeout expires or
                    // woken, whichever comes first
                    if (_orb.tx_timeout() == 0)
                        wait();
                    else
                        wait(_orb.tx_timeout());
                } catch (InterruptedException e) {
                }
            }
        }

        _OrbixWeb.Object(request.target());
        if (diagOn())
            request.log("got response to request", false);

        // The message type decides below whether to return normally, raise the user or system
        // exception, or hand the message to the protocol.
        int t = responses[response_no]._type;

        // pass on the security context of the response
        if (_orb.sclEnabled()) {
            // The reply's security context is passed on only when that feature is enabled in the
            // ORB.
            request.setSCL(responses[response_no]._scl);
        }

        // A TypeCode is read only for normal replies, and only when the protocol supports one.
        request._set_response(responses[response_no],
                getProtocol().canHaveTypeCode() &&
                (t == IT_MSG_REPLY));

        // remove this request from cache of requests and responses
        num_requests--;     // dec total count of requests
        // Keeps the slots packed: removing index 0 of 3 entries moves 1 to 0 and 2 to 1, then
        // nulls slot 2.
        for (int i = response_no; i < num_requests; i++) {
            reqs[i] = reqs[i+1];
            responses[i] = responses[i+1];
        }
        reqs[num_requests] = null;
        responses[num_requests] = null;

        switch (t) {
        case IT_MSG_REPLY:
            break;
        case IT_MSG_USER_EXCEPTION:
        case IT_MSG_SYS_EXCEPTION:
            ExceptionHelper.extract(request, t);
            break;
        case IT_MSG_PROTOCOL:
            request.getObj()._getProt().handleSpecialMsg(request);
            break;
        default:
            // Unknown message types become UNKNOWN after the entry has already been removed.
            throw ExceptionHelper.new_UNKNOWN(
                ErrorMsgs.getMessage(10000, null),
                10000,
                CompletionStatus.COMPLETED_NO);
        }
        return 1;
    }

    /* Non-blocking check against one request */
    public synchronized boolean poll_response(Request request) {

        // Returns immediately without waiting; a request that is not in the cache raises
        // NO_RESPONSE, as in get_response.
        int response_no = 0;

        for (response_no = 0; response_no < num_requests; response_no++) {
            if (reqs[response_no] == request)
                break;
        }
        if (response_no >= num_requests) {
            throw ExceptionHelper.new_NO_RESPONSE(
            ErrorMsgs.getMessage(10280, null),
                10280,
                CompletionStatus.COMPLETED_NO);
        }
        return (responses[response_no] != null);
    }

    // poll against all active requests
    public synchronized boolean poll_any_response() {

        // Returns true as soon as any pending request has a filled slot.
        for (int i=0; i < num_requests; i++) {
            if (responses[i] != null)
                return true;
        }
        return false;
    }

    // return the first request whose response has arrived
    public synchronized Request get_any_response() {
 
        // Takes the first filled slot in cache order, not the earliest reply to arrive, and
        // completes it through the request's own get_response; it returns null when no slot is
        // filled.
        for (int i=0; i < num_requests; i++) {
            if (responses[i] != null) {
 
                Request req = reqs[i];
 
                req.get_response();
                return req;
            }
        }
        return null;    // until a response is received
    }

    /**
     * Removes the request and any reply already stored for it, using the same packing shift as
     * get_response, or raises NO_RESPONSE if it is absent.
     */
    public synchronized void ignore_response(Request request) {

        for (int i=0; i < num_requests; i++) {

            if (reqs[i] == request) {

                num_requests--;
                for (int j=i; j < num_requests; j++) {
                    reqs[j] = reqs[j+1];
                    responses[j] = responses[j+1];
                }
                reqs[num_requests] = null;
                responses[num_requests] = null;
                return;
            }
        }
        throw ExceptionHelper.new_NO_RESPONSE(
            ErrorMsgs.getMessage(10280, null),
            10280,
            CompletionStatus.COMPLETED_NO);
    }

    /**
     * Expects at least the 4 header bytes. A header equal to _CORBA.magic selects IIOP, one that
     * isSSL recognises fails the connection, and anything else selects the Orbix protocol.
     */
    private void checkProtocol(byte[] checkBuff) {
	
	if (diagOn()) {
	    log("received requested bytes", false);
	    log("determining protocol from following received bytes...", true);
	    dumpBuffer(checkBuff, 4);
	}

	if( (checkBuff[0] == _CORBA.magic[0]) && (checkBuff[1] == _CORBA.magic[1]) &&
	    (checkBuff[2] == _CORBA.magic[2]) && (checkBuff[3] == _CORBA.magic[3]) ) {
	    useIIOP(true);
	} else if (isSSL(checkBuff)) {
	    String m = ErrorMsgs.getMessage(12085, null);
	    throw ExceptionHelper.get_com_failure_exc(_orb, m,
				12085, CompletionStatus.COMPLETED_NO);

	} else {
	    useIIOP(false);
	}
    }

    /**
     * Reader loop. It completes the SSL handshake first, then repeatedly reads a 4-byte header,
     * picks the protocol and passes the rest of the message to it. A MARSHAL with minor 12174
     * answers pending requests and the loop continues; any other MARSHAL escapes and ends the
     * thread.
     */
    public void run() {

        if (diagOn())
            log("connection reader thread started", false);

        // complete the SSL handshake on secure connections
        if (isSecureConnection()) {
            socket.completeHandshake();
        }

        for (;is_open;) {
            byte[] msgbuf = new byte[4];

            try {
                // Blocking receive
                if (diagOn())
                    log("waiting for next incoming message", false);

                socket.read(msgbuf, 0, 4);

                // A socket cleared by _close during the read is treated as end of stream, so it
                // ends in the failure handler below.
                if (socket != null) {
	                checkProtocol(msgbuf);
    	            getProtocol().incomingMessage(this, msgbuf);
		} else {
		    throw new EOFException("closed by our side");
		}

            } catch (MARSHAL e) {
                if (e.minor != 12174) { 
                    throw e; 
                }
                wonderwallXformerFailure(e);

            } catch (Exception e) {
                // Failures are reported only while the connection is still open; after a local
                // close the thread just exits.
                if (is_open)
                    socketFailure(e);
		return;
            }
        }
    }

    /*
    ** check that an incoming connection actually
    ** comes from an orbix client (or compatible)
    */
    public ServerRequest runOnce() {
        
        // complete the SSL handshake on secure connections
        if (isSecureConnection()) {
            // Reads and checks only the first message of an accepted connection; a ServerRequest
            // comes back only for IIOP, and null for the Orbix protocol or any exception.
            socket.completeHandshake();
        }

        byte[] msgbuf = new byte[4];


        try {
            // Blocking receive
            socket.read(msgbuf, 0, 4);
	    
	    checkProtocol(msgbuf);
            
            if(isIIOPConnection) return (new IIOPProt()).handleReqForRetException(this);
            else return null;


        } catch (Exception e) {
        
            return null;
        }       
    }

    /**
     * Reads len bytes into bufToFill starting at index excess.
     */
    public void receiveBuffer(byte[] bufToFill, int excess , int len) {

        if (diagOn())
            log("attempting to receive " + len + " bytes from connection", false);

        try {
            socket.read(bufToFill, excess , len);

        } catch (java.io.IOException e) {
            if (diagOn())
                log("caught i/o exception", true);
            // A read error fails the receive, so the caller never gets a partly filled buffer.
            throw ExceptionHelper.get_com_failure_exc(_orb,
                ErrorMsgs.getMessage(10082, null),
                10082,
                CompletionStatus.COMPLETED_NO);
        }

        if (diagOn()) {
            log("received requested bytes", false);
            log("received bytes are...", true);
            // The dump covers index 0 to len+excess, including any bytes already present before
            // excess.
            dumpBuffer(bufToFill, len + excess);
        }
    }

    /**
     * Returns the buffer to send, transformed or unchanged. Without a transformer nothing is done.
     * IIOP proxy types are always transformed, even to the daemon. Otherwise daemon connections,
     * or a port equal to the protocol's daemon port, are not transformed. sp carries the length in
     * and out.
     */
    public byte[] doOutgoingTransformer(byte[] buf, IntHolder sp, Request requestorReply) {
	boolean doit = true;
	IT_reqTransformer t =_orb.getTransformer(server, host); 

	if (t == null) doit = false;

	// daemon messages are not transformed unless sent through an IIOP proxy
	else if (connection_type == USE_IIOP_PROXY || connection_type == USE_IIOP_PROXY_SSL) doit = true;
	else if (_isDaemon || port == getProtocol().daemonPort(this)) doit = false;

	if (doit) {
            if (diagOn()) {
        	log("about to execute outgoing transformer on buffer", false);
        	log("untranformed buffer dump...", true);
        	dumpBuffer(buf, sp.value);
            }

	    buf = getProtocol().transformOut(t, buf, sp, requestorReply, this);

            if (diagOn()) {
        	log("Buffer transformation complete", false);
        	log("transformed buffer dump...", true);
        	dumpBuffer(buf, sp.value);
            }
	}
	return buf;
    }

    /**
     * Daemon connections and hosts without a transformer get the buffer back unchanged.
     */
    public byte[] doIncomingTransformer(byte[] buf) {
	if (_isDaemon) return buf;

	IT_reqTransformer t = _orb.getTransformer(server, host); 

	if (t == null) return buf;

        if (diagOn()) {
            log("calling incoming transformer", false);
            log("untransformed buffer dump...", true);
            dumpBuffer(buf, 0, buf.length);
        }

	buf = getProtocol().transformIn(t, buf, this);

	return buf;
    }

    /**
     * Transforms the bytes from start onward and rebuilds a buffer with the same leading gap. For
     * example, a 20-byte buffer with start 12 gives an 8-byte input; a 10-byte output yields a
     * 22-byte buffer holding it at 12 to 21. Indexes 0 to start-1 are not copied from buf and stay
     * zero.
     */
    public byte[] incomingTransform(IT_reqTransformer t, byte[] buf, int start) {
	byte[] tmpBuf = new byte[buf.length - start];

	System.arraycopy(buf, start, tmpBuf, 0, buf.length - start);

	octetSeqHolder h = new octetSeqHolder(tmpBuf);

	boolean result = t.transform(h, host, false, null);

	byte[] recvBuffer = h.value;

	// A failed transform, or an output shorter than 8 bytes, becomes a communication failure
	// carrying the transformer's own error text.
	if (!result || recvBuffer.length < 8) {
	    throw ExceptionHelper.get_com_failure_exc(_orb, t.transform_error(),
			10097, CompletionStatus.COMPLETED_NO);
	}

	byte[] buf1 = new byte[recvBuffer.length + start];
	System.arraycopy(recvBuffer, 0, buf1, start, recvBuffer.length);

	if (diagOn()) {
	    log("finished incoming transformer", false);
	    log("transformed buffer dump...", true);
	    dumpBuffer(buf1, start, buf1.length-start);
	}

	return buf1;
    }

    /*
    ** a response has arrived from server;
    ** store it against the matching request
    ** and wake the threads waiting for responses.
    */
    public synchronized void cacheResponse(Response resp) {
        // Matches by sequence number and stores the reply only in a slot that is still empty, so a
        // duplicate reply for a filled slot is skipped and logged as unmatched.
        int i;

        for (i=0; i < num_requests; i++) {

            if (reqs[i] == null)
                continue;

            if (reqs[i]._get_seqn() == resp._seqn) {
                if (responses[i] == null) {
                    responses[i] = resp;
                    notifyAll();
                    // close re-enters this object's monitor, which Java allows; the table entry is
                    // kept.
                    if (policy.equals("per_method")) {
                        close(false, new String("closing per-method connection; keeping conn table entry: "+ this));
                    }
                    break;
                }
            }
        }
        if (i >= num_requests)
            if (diagOn())
                log("no request matching response - ignoring it", false);
    }

    /**
     * Runs on the reader thread. Pending requests are filled with failure replies under the
     * monitor before close wakes their waiters, so each one sees a system exception instead of
     * blocking.
     */
    protected final void socketFailure(Exception e) {
        if (diagOn()) {
            log("socket exception caught, informing any waiting requests", false);
            log("socket exception : " + e.toString(), true);
        }
        synchronized(this) {
            connection_failed = true;
            createResponses(getProtocol().failureBuffer(this));
        }
        close(false, new String("closing connection due to socket failure; keeping conn table entry: " + this));
    }

    /**
     * Fills only empty slots, so replies that already arrived are kept; with no pending requests
     * it does nothing.
     */
    public synchronized void createResponses(MarshalBuffer failureBuf) {
        int i;

        if(num_requests == 0)
            return;

        for (i = 0; i < num_requests; i++) {
            if (responses[i] == null && reqs[i] != null) {
                int seq = reqs[i]._get_seqn();
                responses[i] = new Response(failureBuf,
                                IT_MSG_SYS_EXCEPTION, seq, null);
            }
        }
    }

    /**
     * Unlike socketFailure, this keeps the connection open and the reader loop going; only the
     * current waiters get the transformer failure.
     */
    protected synchronized void wonderwallXformerFailure(Exception e) {
        if (_orb.diagOn()) {
            _orb.log("-- Wonderwall transformer for " + key + " failed.", false);
            e.printStackTrace();
        }
 
        // answer all outstanding requests with the transformer failure
        createResponses(getProtocol().wonderwallBuffer(this));
        notifyAll();
    }
 
    /**
     * Writes big-endian: 0x01020304 stored at off gives bytes 1, 2, 3, 4.
     */
    private synchronized void storeIntInArray(byte[] array, int off, int anInt) {

        array[off  ] = (byte)((anInt>>24)&0xFF);
        array[off+1] = (byte)((anInt>>16)&0xFF);
        array[off+2] = (byte)((anInt>>8)&0xFF);
        array[off+3] = (byte)(anInt&0xFF);
    }

    /**
     * Masks each shifted byte so sign extension cannot spread; bytes FF 00 00 01 give 0xFF000001.
     */
    private int getIntFromArray(byte[] array, int off) {
        return (
            (((int)array[off  ]<<24) & 0xFF000000) |
            (((int)array[off+1]<<16) & 0x00FF0000) |
            (((int)array[off+2]<<8)  & 0x0000FF00) |
            ((int)array[off+3] & 0x000000FF) );
    }

    /**
     * A separate lock, so numbering does not contend with the connection's monitor held by senders
     * and waiters.
     */
    private Object genSeqnLock = new Object();

    protected int genSeqn() {
        int l;
        synchronized (genSeqnLock) {
            l = ++seqn;
        }
        return l;
    }

    // Returns the transport's connection object, opening the
    // connection first if it has not been opened yet.
    public Object getConnectionObject() {
        // Opens lazily like sendBuffer, but returns null instead of throwing when an earlier open
        // left no socket.
        if (socket == null) {
            if (_openCalled) {
                return null;
            }
            else
                openConnection();
        }
        return socket.getConnectionObject();
    }

    /**
     * Closes the transport of a connection that is still open when it is garbage-collected.
     */
    protected void finalize() {
        if (!is_open)
            return;
        _close("Calling from finalize, conn table entry: " + this);
    }

    protected synchronized boolean isSecureConnection() {
        if (socket == null)
            return false;
        
        return socket.isSecureConnection();
    }

    /**
     * Compares the first two bytes with fixed values; a buffer shorter than 2 bytes never matches.
     */
    private boolean isSSL(byte[] buffer) {
        if ( buffer.length > 1) {
            return (((buffer[0] == 22) || (buffer[0] == 21)) && (buffer[1] == 3));
        } else 
            return false;
    }

    /**
     * Allows the connection if either the interface marker or the implementation name is on the
     * list for its security level: the secure lists for secure types and the insecure lists
     * otherwise.
     */
    private boolean checkSecurityRestrictions() {
        SecurityPolicy sp = _orb.getSecurityPolicy();
        String marker = target_object._interfaceMarker();
        String implName = target_object._implementation();

        boolean allow = false;

        if (connTypeIsSecure()) {
            // secure connection is allowed if the interface or the
            // server is on the secure lists
            boolean secInterface = sp.isAllowedSecureInterface(marker);
            boolean secServer = sp.isAllowedSecureServer(implName);
            if (secInterface || secServer)
                allow = true;
        }
        else {
            // insecure connection is allowed if the interface or the
            // server is on the insecure lists
            boolean openInterface = sp.isAllowedInsecureInterface(marker);
            boolean openServer = sp.isAllowedInsecureServer(implName);
            if (openInterface || openServer)
                allow = true;
        }
        return allow;
    }

    /**
     * Only an accepted connection that is open and not yet bidirectional gets a new key, such as
     * "bidir:3", and is entered in the connection table under it; other calls do nothing.
     */
    public synchronized void enableBiDir() {
	if (_fromClient && !_isBiDir && is_open) {
	    key = "bidir" + ":" + genBiDirKey();
	    _orb.connect_table().enterConnection(this);
	    _isBiDir = true;
	}
	return;
    }

    /**
     * Static and synchronized, so it locks on the class and every connection draws from one
     * sequence: 1, 2, 3 and so on.
     */
    private static final synchronized int genBiDirKey() {
        return ++_biDirKey;
    }

    protected boolean authenticationFailed() {
        return socket.authenticationFailed();
    }

    public int getConnectionType() {
        return connection_type;
    }

    /**
     * Logs one row per 8 bytes, giving the offset, each value as a 4-wide padded decimal and the
     * printable characters. A length that runs past the buffer is clipped; for example, offset 4
     * and length 20 on a 16-byte buffer dump 12 bytes in 2 rows.
     */
    public void dumpBuffer(String dumpHeading, byte[] buf, int offset, int length) {

        StringBuffer hexVals;
        StringBuffer printAscii;
        int loCtr, hiCtr;

        if (offset + length > buf.length)
            length = buf.length - offset;

        for (loCtr = offset; loCtr < offset + length; loCtr+=8) {

            printAscii = new StringBuffer();
            hexVals = new StringBuffer(toPaddedX(loCtr, 4, '0') + "   ");

            for (hiCtr = loCtr; hiCtr < loCtr + 8; hiCtr += 4) {
                if (hiCtr >= offset + length)
                    break;
                for (int i = hiCtr; i < hiCtr + 4; i++) {
                    if (i >= offset + length)
                        break;
                    // Only bytes from 0x20 to 0x7F are shown as characters; negative (high) bytes
                    // and control bytes show as '.'.
                    if ((buf[i] >= 0x20) && (buf[i] < 0x80)) {
                        printAscii.append((char)buf[i]);
                    } else {
                        printAscii.append('.');
                    }
                }
                hexVals.append(" ");
                // Negative bytes are shifted into 0 to 255, so 0xFF prints as 255 and not -1.
                hexVals.append(toPaddedX(buf[hiCtr] >= 0 ? buf[hiCtr] : buf[hiCtr] + 256, 4, ' '));
                if (hiCtr + 1 < offset + length) {
                    hexVals.append(toPaddedX(buf[hiCtr + 1] >= 0 ? buf[hiCtr + 1] : buf[hiCtr + 1] + 256, 4, ' '));
                    if (hiCtr + 2 < offset + length) {
                        hexVals.append(toPaddedX(buf[hiCtr + 2] >= 0 ? buf[hiCtr + 2] : buf[hiCtr + 2] + 256, 4, ' '));
                        if (hiCtr + 3 < offset + length) {
                            hexVals.append(toPaddedX(buf[hiCtr + 3] >= 0 ? buf[hiCtr + 3] : buf[hiCtr + 3] + 256, 4, ' '));
                        }
                    }
                }
            }
            // Pads the value column to 47 characters, the width of a full row.
            while (hexVals.length() < 47)
                hexVals.append(" ");
            // print the heading, the values and the printable characters
            _orb.log().dumpBuffer(this, dumpHeading.toString());
            _orb.log().dumpBuffer(this, hexVals.toString());
            _orb.log().dumpBuffer(this, printAscii.toString());
            _orb.log().dumpBuffer(this, "\n");
        }
    }

    public void dumpBuffer(byte[] buf, int offset, int length) {
        dumpBuffer("--  dump: ", buf, offset, length);
    }

    public void dumpBuffer(byte[] buf, int len) {
        dumpBuffer("--  dump: ", buf, 0, len);
    }

    public void dumpBuffer(byte[] buf) {
        dumpBuffer("--  dump: ", buf, 0, buf.length);
    }

    /**
     * Delegates to the decimal form, so the dumps show decimal numbers: 7 with width 4 and pad '0'
     * becomes "0007".
     */
    private static String toPaddedX(int val, int len, char pad) {
        return toPaddedDec(val, len, pad);
    }

    private static String toPaddedDec(int val, int len, char pad) {
        String str = Integer.toString(val);
        while (str.length() < len)
            str = pad + str;
        return str;
    }

    /**
     * Left-pads the hex form, for example 255 with width 4 and pad '0' gives "00ff".
     */
    private static String toPaddedHex(int val, int len, char pad) {
        String str = Integer.toHexString(val);
        while (str.length() < len)
            str = pad + str;
        return str;
    }

    /**
     * Returns null while a queue already exists, so callers must check for null before using the
     * result.
     */
    public FragmentInQueue createFragmentInQueue() {

	if (diagOn())
	    log("Creating new queue for incoming message fragments", false);

	if (_inFrags != null)
	    return null;
	
	_inFrags = new FragmentInQueue();

	return _inFrags;
    }

    public FragmentInQueue currFragmentInQueue() {
	return _inFrags;
    }

    /**
     * The queue reader is woken before the reference is dropped; otherwise a reader blocked on the
     * queue could wait forever after a close.
     */
    public synchronized void noMoreFragments() {

	if (diagOn())
	    log("no more incoming message fragments expected, informing queue reader", false);

	if (_inFrags != null) _inFrags.noMoreFragments(); 
	_inFrags = null;
    }

    /**
     * Drops the reference without signalling, because the message's last fragment has already been
     * queued.
     */
    public void releaseFragmentInQueue() {

	if (diagOn())
	    log("last fragment of message has been queued, connection releasing queue", false);

	_inFrags = null;
    }

    public byte iiop_minor() {
        return _iiop_minor;
    }

    public void iiop_minor(byte _iiop_minor) {
        this._iiop_minor = _iiop_minor;
    }

    /**
     * Check if the minor version passed in the message header
     * matches the connection's version. If a sequence number is given,
     * the version of the matching Request is used instead. If there
     * is a mismatch then return the expected version in correctVer.
     */
    public boolean isMinorVerInCompatible(byte minor, int seqNum, 
        					ByteHolder correctVer) {
       // Returns true on a mismatch and puts the expected version in correctVer. For example, if
       // the connection is at 1, request 42 was sent at 0 and the header says 1, then correctVer
       // becomes 0. A seqNum of -1 uses the connection's own version.
       byte connection_version = iiop_minor();
        
       if(seqNum != -1) 
        { 
            synchronized(this) {
                for(int i=0;i < num_requests; i++) {
                    if(reqs[i]._get_seqn() == seqNum) {
                        connection_version = reqs[i].iiop_minor();	
                        break;
                    }
                }
            }
        }
       
       if(minor != connection_version) {
           correctVer.value = connection_version;
           return true;
       }
                  
       return false;
    }
         

    //------------------------------------------------------------------
    // Logging

    public void log(String msg, boolean follow) {
	_orb.log().connectionEntry(this, msg, follow);
    }

    public final boolean diagOn() {
	// Connection-level diagnostics are on when bit 0x40 of the ORB diagnostic level is set.
	return (_orb.diag() & 0x40) != 0;
    }

    //------------------------------------------------------------------
    // Informational getXent & setXent methods

    public final ORB orb() {
	return _orb;
    }

    public boolean isLocallyInitiated() {
    	return ( !_fromClient);
    }

    public String getServerName() {
    	return server;
    }

    public String getMarker() {
    	return marker;
    }
    
    public String getRemoteUsername() {
    	return remote_user;
    }

    public int getRemotePid() {
    	return remote_pid;
    }

    public int getConnectionProtocol() {
        if (this.getProtocol() instanceof IIOPProt) return PROTOCOL_IIOP;
        else if (this.getProtocol() instanceof OrbixProt) return PROTOCOL_ORBIX;
        else return PROTOCOL_UNKNOWN;
    }
    
    public int getConnectionTransport() {
	// Maps USE_* to TRANSPORT_* codes, which differ: USE_HTTP_TUNNELLING (2) gives TRANSPORT_HTTP
	// (3), and USE_IIOP_PROXY (3) gives TRANSPORT_IIOP_PROXY (2).
	switch (connection_type) {

	case USE_DIRECT_CONN: return TRANSPORT_TCP;
	case USE_DIRECT_SSL: return TRANSPORT_SSL;
	case USE_IIOP_PROXY: return TRANSPORT_IIOP_PROXY;
	case USE_IIOP_PROXY_SSL: return TRANSPORT_IIOP_PROXY_SSL;
	case USE_HTTP_TUNNELLING: return TRANSPORT_HTTP;
	}

	return TRANSPORT_UNKNOWN;
    }

    private boolean connTypeIsSecure() {
	// HTTPS tunnelling counts as secure only when the HTTPS_TUNNEL_SECPOL setting is on; otherwise
	// it is checked against the insecure lists.
	return ((connection_type == USE_DIRECT_SSL) || (connection_type == USE_IIOP_PROXY_SSL) ||
	    (_orb.config().get_HTTPS_TUNNEL_SECPOL() && 
	    (connection_type == USE_HTTP_TUNNELLING) && 
	    ((http_proto != null) && http_proto.equalsIgnoreCase("https"))));
    }

    protected synchronized SocketConnection getSocket() {
    	return (socket);
    }

    public boolean isBiDirConnection() {
    return (_isBiDir);
    }

    /**
     * Daemon connections get one attempt. Others get max_connect_retries()+1 attempts, for example
     * 3 when retries is 2, or none after a failure unless reconnect_on_failure is set.
     */
    private int getRetryLimit() {
        int retryLimit;

        if (_isDaemon) {

        // daemon connections are tried only once
	    retryLimit = 1;
	}
	else {
        // after a failure, no retries unless the ORB reconnects on failure
	    if (!_orb.reconnect_on_failure() && connection_failed)
		retryLimit = 0;
	    else
		retryLimit = _orb.max_connect_retries() + 1;
        }
        return retryLimit;
    }

    /**
     * Values returned by getConnectionProtocol and getConnectionTransport.
     */
    public static final int PROTOCOL_IIOP = 0;
    public static final int PROTOCOL_ORBIX = 1;
    public static final int PROTOCOL_UNKNOWN = 0xffff;
    public static final int TRANSPORT_TCP = 0;
    public static final int TRANSPORT_SSL = 1;
    public static final int TRANSPORT_IIOP_PROXY = 2;
    public static final int TRANSPORT_HTTP = 3;
    public static final int TRANSPORT_IIOP_PROXY_SSL = 4;
    public static final int TRANSPORT_UNKNOWN = 0xffff;
    
    /**
     * The isIIOPConnection variable is used to select an
     * implementation of {@link Protocol}. If it is true, then
     * {@link _CORBA#getIIOPProtocolHandler()} is used, otherwise
     * {@link _CORBA#getOrbixProtocolHandler()} is used.
     */
    private boolean isIIOPConnection = true;

    // the last used profile index
    public int _lastProfIndex = 0;          
}
