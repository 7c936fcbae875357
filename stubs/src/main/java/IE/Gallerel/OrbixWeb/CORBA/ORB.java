/*
 * Stands in for IE.Gallerel.OrbixWeb.CORBA.ORB of the OrbixWeb runtime, which the tree uses but
 * does not hold. It is the org.omg.CORBA.ORB that clients name as ORBClass and, at the same time,
 * the BOA of its process: configuration, diagnostics, the connection, factory and initial
 * reference tables, TypeCode and Any factories, filters and callbacks live here, and every object
 * adapter call is passed on to the tree's BOAImpl, which is created on first use.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Activator.Activator;
import IE.Gallerel.OrbixWeb.Features.AuthenticationFilter;
import IE.Gallerel.OrbixWeb.Features.Filter;
import IE.Gallerel.OrbixWeb.Features.IT_reqTransformer;
import IE.Gallerel.OrbixWeb.Features.JvmSupport;
import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb.Features.LoaderListClass;
import IE.Gallerel.OrbixWeb.Features.OrbConfig;
import IE.Gallerel.OrbixWeb.Features.OrbInitialisor;
import IE.Gallerel.OrbixWeb.Features.SecurityPolicy;
import IE.Gallerel.OrbixWeb.Features.ServiceContextObjectList;
import IE.Gallerel.OrbixWeb.Features.ServiceContextRequestList;
import IE.Gallerel.OrbixWeb.Features.ThreadFilter;
import IE.Gallerel.OrbixWeb.Features.ioCallback;
import IE.Gallerel.OrbixWeb.IIOP.CDRcoder;
import IE.Gallerel.OrbixWeb.IIOP.IOR;
import IE.Gallerel.OrbixWeb.SSL.IT_SSL;
import IE.Gallerel.OrbixWeb._CORBA;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import java.net.InetAddress;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.ORBPackage.InvalidName;

public class ORB extends org.omg.CORBA.ORB implements BOA
{
    private final OrbConfig _config;
    private int _diag = 0;
    private String _hostname;
    private String _hostAddress;
    private ConnectTable _connectTable;
    private FactoryTable _factoryTable;
    private InitService _initService;
    private BOAImpl _boa;
    private final Hashtable _baseInfo = new Hashtable();
    private final Log _log = new Log();
    private Filter[] _processFilters;
    private ThreadFilter _threadFilter;
    private AuthenticationFilter _authFilter;
    private ioCallback _callback;
    private SecurityPolicy _securityPolicy;
    private ServiceContextObjectList _perObjectList;
    private ServiceContextRequestList _perRequestList;
    private HttpKeepAliveCache _keepAliveCache;
    private IT_SSL _ssl;
    private java.applet.Applet _applet;
    private int _maxConnectRetries = -1;
    private boolean _reconnectOnFailure = true;
    private long _txTimeout = 0;
    private int _pid = -1;
    private boolean _standAlone = false;
    private String _httpProxyHost;
    private int _httpProxyPort;
    private ThreadGroup _threadGroup;
    private final Vector _deferred = new Vector();
    private boolean _initialised = false;

    /**
     * The ORB that ORB.init creates from the ORBClass setting. The first one made in a process
     * becomes the default ORB, _CORBA.Orbix.
     */
    public ORB()
    {
        this(true);
    }

    protected ORB(boolean mayBeDefault)
    {
        _config = new OrbConfig(this);
        if (mayBeDefault && _CORBA.Orbix == null)
            _CORBA.Orbix = this;
    }

    // ------------------------------------------------------------------
    // Initialisation

    protected void set_parameters(String[] args, Properties props)
    {
        _config.findConfigFileOnClasspath("iona.cfg");
        if (props != null)
            _config.readProperties(props);
        if (args != null)
            _config.readCommandLineArguments(args);
        initialise();
    }

    protected void set_parameters(java.applet.Applet app, Properties props)
    {
        _applet = app;
        if (app != null)
            _config.readAppletTags(app);
        if (props != null)
            _config.readProperties(props);
        initialise();
    }

    /** Runs the ORB initialisors named in IT_ORB_INITIALISORS, once. */
    private synchronized void initialise()
    {
        if (_initialised)
            return;
        _initialised = true;
        _config.invalidateCache();
        JvmSupport.printBanner(this);
        StringTokenizer st = new StringTokenizer(_config.get_ORB_INITIALISORS(), " ,;");
        while (st.hasMoreTokens()) {
            String name = st.nextToken();
            try {
                OrbInitialisor init = (OrbInitialisor) Class.forName(name).newInstance();
                init.init(this);
            } catch (Exception e) {
                log("could not run ORB initialisor " + name + ": " + e, false);
            }
        }
    }

    public void initialise_references()
    {
        initService().initialise(this);
    }

    public InitService initService()
    {
        synchronized (_baseInfo) {
            if (_initService == null)
                _initService = new InitService(this);
        }
        return _initService;
    }

    // ------------------------------------------------------------------
    // Configuration and diagnostics

    public OrbConfig config()
    {
        return _config;
    }

    public String getConfigItem(String key)
    {
        return _config.getConfigItem(key);
    }

    public void setConfigItem(String key, String value)
    {
        _config.setConfigItem(key, value);
    }

    public void setDiagnostics(int level)
    {
        _diag = level;
    }

    public int diag()
    {
        return _diag;
    }

    /** ORB diagnostics are on when bit 4 of the level is set. */
    public boolean diagOn()
    {
        return (_diag & 4) != 0;
    }

    public Log log()
    {
        return _log;
    }

    public void log(String message, boolean follow)
    {
        if (diagOn())
            _log.orbEntry(this, message, follow);
    }

    public static String get_ORBIX_COMP_OBJREF_TYPEID()
    {
        ORB orb = _CORBA.Orbix;
        return (orb == null) ? null : orb.getConfigItem("IT_USE_ORBIX_COMP_OBJREF");
    }

    public boolean runningInApplet()
    {
        return _applet != null || JvmSupport.runningInApplet();
    }

    public java.net.URL codeBase()
    {
        return (_applet != null) ? _applet.getCodeBase() : null;
    }

    public boolean needPrivsToMakeThread()
    {
        return false;
    }

    public ThreadGroup getOrbThreadGroup()
    {
        if (_threadGroup == null)
            _threadGroup = new ThreadGroup("OrbixWeb");
        return _threadGroup;
    }

    // ------------------------------------------------------------------
    // Identity of this process

    public void setHostname(String name)
    {
        _hostname = (name == null || name.length() == 0) ? null : name;
        _hostAddress = null;
    }

    /** The name of this host: IT_LOCAL_HOSTNAME when set, else the name the system gives. */
    public String myHostname()
    {
        if (_hostname == null) {
            try {
                _hostname = InetAddress.getLocalHost().getHostName();
            } catch (Exception e) {
                _hostname = "localhost";
            }
        }
        return _hostname;
    }

    /** The host written into IORs: the name with IT_IORS_USE_DNS, else its address. */
    public String myHost()
    {
        if (_config.get_IORS_USE_DNS())
            return myHostname();
        if (_hostAddress == null) {
            try {
                _hostAddress = InetAddress.getByName(myHostname()).getHostAddress();
            } catch (Exception e) {
                _hostAddress = myHostname();
            }
        }
        return _hostAddress;
    }

    public int myPid()
    {
        if (_pid < 0)
            _pid = (int) (ProcessHandle.current().pid() & 0x7fffffff);
        return _pid;
    }

    public void myPid(int pid)
    {
        _pid = pid;
    }

    public String myPidStr()
    {
        return String.valueOf(myPid());
    }

    /** The server name of this process, or its pid when it serves nothing under a name. */
    public String myServer()
    {
        return (_boa != null) ? _boa.myServer() : myPidStr();
    }

    public String myMethodName()
    {
        return (_boa != null) ? _boa.myMethodName() : "";
    }

    /** The principal of the request being served on this thread, else the local user. */
    public String get_principal_string()
    {
        if (_boa != null) {
            ServerRequest sr = _boa.current_request().retrieve();
            if (sr != null && sr._caller != null)
                return sr._caller;
        }
        String user = null;
        try {
            user = System.getProperty("user.name");
        } catch (SecurityException e) {
        }
        return (user == null) ? "" : user;
    }

    public org.omg.CORBA.Principal get_my_principal()
    {
        return new Principal(get_principal_string());
    }

    public boolean getStandAloneFlag()
    {
        return _standAlone;
    }

    public void setStandAloneFlag(boolean standAlone)
    {
        _standAlone = standAlone;
    }

    public boolean collocated()
    {
        return false;
    }

    // ------------------------------------------------------------------
    // Tables

    public ConnectTable connect_table()
    {
        synchronized (_baseInfo) {
            if (_connectTable == null)
                _connectTable = new ConnectTable(this);
        }
        return _connectTable;
    }

    public FactoryTable factoryTable()
    {
        synchronized (_baseInfo) {
            if (_factoryTable == null)
                _factoryTable = new FactoryTable(this);
        }
        return _factoryTable;
    }

    /** Repository ids known for a type, keyed by its first id. */
    public Hashtable baseInfo()
    {
        return _baseInfo;
    }

    public void setHostPort(String host, int port)
    {
        connect_table().setHostPort(host, port);
    }

    public void reSizeConnectionTable(int size)
    {
        connect_table().setMaxSize(size);
    }

    public DaemonMgr[] getDaemonConnections()
    {
        return connect_table().getDaemonConnections();
    }

    /** Closes the connection an object's requests went over, if it is not in use. */
    /** Closes the channel of the object; true when an open channel was closed. */
    public boolean closeConnection(BaseObject obj)
    {
        String key = obj._get_key();
        if (key != null && connect_table().destroyConnection(key)) {
            obj._set_key(null);
            return true;
        }
        return false;
    }

    /** The same for a stub, through the BaseObject that is its delegate. */
    public boolean closeConnection(org.omg.CORBA.Object obj)
    {
        org.omg.CORBA.portable.Delegate d = ((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate();
        return d instanceof BaseObject && closeConnection((BaseObject) d);
    }

    public boolean hasValidOpenChannel(BaseObject obj)
    {
        return connect_table().is_open(obj._get_key());
    }

    /** Connections are opened straight to the target; no connection manager is installed. */
    public ConnectionManager connectionMgr()
    {
        return null;
    }

    public int max_connect_retries()
    {
        if (_maxConnectRetries < 0)
            _maxConnectRetries = Math.max(0, _config.get_IT_CONNECT_ATTEMPTS() - 1);
        return _maxConnectRetries;
    }

    public int maxConnectRetries(int retries)
    {
        int previous = max_connect_retries();
        _maxConnectRetries = retries;
        return previous;
    }

    public boolean reconnect_on_failure()
    {
        return _reconnectOnFailure;
    }

    public void noReconnectOnFailure(boolean noReconnect)
    {
        _reconnectOnFailure = !noReconnect;
    }

    public long tx_timeout()
    {
        return _txTimeout;
    }

    public void defaultTxTimeout(int timeout)
    {
        _txTimeout = timeout;
    }

    // ------------------------------------------------------------------
    // Security, filters, transformers and callbacks

    public synchronized SecurityPolicy getSecurityPolicy()
    {
        if (_securityPolicy == null)
            _securityPolicy = new SecurityPolicy(this);
        return _securityPolicy;
    }

    public IT_SSL SSL()
    {
        if (_ssl == null)
            _ssl = new IT_SSL(this);
        return _ssl;
    }

    /** No SSL implementation is installed in this runtime. */
    public boolean hasSSL()
    {
        return false;
    }

    public boolean sslEnabled()
    {
        return false;
    }

    public Filter[] process_filters()
    {
        return _processFilters;
    }

    public void process_filters(Filter[] filters)
    {
        _processFilters = filters;
    }

    public ThreadFilter threadFilter()
    {
        return _threadFilter;
    }

    public void threadFilter(ThreadFilter filter)
    {
        _threadFilter = filter;
    }

    public AuthenticationFilter auth_filter()
    {
        return _authFilter;
    }

    public void auth_filter(AuthenticationFilter filter)
    {
        _authFilter = filter;
    }

    /** No request transformers are registered with this runtime. */
    public IT_reqTransformer getTransformer(String server, String host)
    {
        return null;
    }

    public synchronized ServiceContextObjectList getPerObjectList()
    {
        if (_perObjectList == null)
            _perObjectList = new ServiceContextObjectList();
        return _perObjectList;
    }

    public synchronized ServiceContextRequestList getPerRequestList()
    {
        if (_perRequestList == null)
            _perRequestList = new ServiceContextRequestList();
        return _perRequestList;
    }

    /** Service contexts are handled once a handler has been registered. */
    public boolean sclEnabled()
    {
        return (_perObjectList != null && _perObjectList.size() > 0)
            || (_perRequestList != null && _perRequestList.size() > 0);
    }

    public void registerIOCallback(ioCallback callback)
    {
        _callback = callback;
    }

    public void unregisterIOCallback()
    {
        _callback = null;
    }

    public ioCallback connection_callback()
    {
        return _callback;
    }

    // ------------------------------------------------------------------
    // HTTP tunnelling and proxies

    public synchronized HttpKeepAliveCache getKeepAliveCache()
    {
        if (_keepAliveCache == null)
            _keepAliveCache = new HttpKeepAliveCache(this);
        return _keepAliveCache;
    }

    public void setHttpProxy(String host, int port)
    {
        _httpProxyHost = host;
        _httpProxyPort = port;
    }

    public String getHttpProxyHost()
    {
        return _httpProxyHost;
    }

    public int getHttpProxyPort()
    {
        return _httpProxyPort;
    }

    /** No IIOP proxy is configured in this runtime. */
    public ObjectRef iiopProxyRef()
    {
        return null;
    }

    public String iiopProxyKey()
    {
        return null;
    }

    // ------------------------------------------------------------------
    // The object adapter

    /** Creates this ORB's BOA on first use. */
    public synchronized BOAImpl BOA_init()
    {
        if (_boa == null)
            _boa = new BOAImpl(this);
        return _boa;
    }

    public BOAImpl boa()
    {
        return _boa;
    }

    public ORB orb()
    {
        return this;
    }

    public Activator activator()
    {
        return (_boa != null) ? _boa.activator() : null;
    }

    public DaemonMgr myDaemon()
    {
        return (_boa != null) ? _boa.myDaemon() : null;
    }

    public EventHandler eventHandler()
    {
        return (_boa != null) ? _boa.eventHandler() : null;
    }

    public void connect(org.omg.CORBA.Object obj)
    {
        BOA_init().connect(obj);
    }

    public void connect(org.omg.CORBA.Object obj, String marker)
    {
        BOA_init().connect(obj, marker);
    }

    public void connect(org.omg.CORBA.Object obj, LoaderClass loader)
    {
        BOA_init().connect(obj, loader);
    }

    public void connect(org.omg.CORBA.Object obj, String marker, LoaderClass loader)
    {
        BOA_init().connect(obj, marker, loader);
    }

    public void disconnect(org.omg.CORBA.Object obj)
    {
        BOA_init().disconnect(obj);
    }

    public void impl_is_ready()
    {
        BOA_init().impl_is_ready();
    }

    public void impl_is_ready(String serverName)
    {
        BOA_init().impl_is_ready(serverName);
    }

    public void impl_is_ready(int timeout)
    {
        BOA_init().impl_is_ready(timeout);
    }

    public void impl_is_ready(String serverName, int timeout)
    {
        BOA_init().impl_is_ready(serverName, timeout);
    }

    public int processEvents(int timeout)
    {
        return BOA_init().processEvents(timeout);
    }

    public boolean processRequest(ServerRequest request)
    {
        return BOA_init().processRequest(request);
    }

    public void continueThreadDispatch(org.omg.CORBA.Request request)
    {
        BOA_init().continueThreadDispatch(request);
    }

    public ServerRequestCache requestCache()
    {
        return BOA_init().requestCache();
    }

    public ServerObjectTable objectTable()
    {
        return BOA_init().objectTable();
    }

    public CurrentRequest current_request()
    {
        return BOA_init().current_request();
    }

    public Object getLock()
    {
        return BOA_init().getLock();
    }

    public LoaderListClass loaders()
    {
        return BOA_init().loaders();
    }

    public boolean doUseLoaders()
    {
        return (_boa != null) && _boa.doUseLoaders();
    }

    public org.omg.CORBA.Object tryLoaders(String marker, String iface, boolean performImplIs)
    {
        return BOA_init().tryLoaders(marker, iface, performImplIs);
    }

    public org.omg.CORBA.Object checkServerObjectTable(String objref, boolean performImplIs)
    {
        return (_boa != null) ? _boa.checkServerObjectTable(objref, performImplIs) : null;
    }

    /** Asks the BOA to rename an object; -1 when it refused, 1 when it renamed it. */
    public short changeObjectMarker(String interfaceName, String oldMarker, String newMarker)
    {
        return (_boa != null) ? _boa.changeObjectMarker(oldMarker, newMarker, interfaceName) : 0;
    }

    public int getIIOPListenPort()
    {
        return BOA_init().getIIOPListenPort();
    }

    public int getSSLPort()
    {
        return (_boa != null) ? _boa.getSSLPort() : 0;
    }

    public void setServerName(String name)
    {
        BOA_init().setServerName(name);
    }

    public boolean setNoHangup(boolean noHangup)
    {
        return BOA_init().setNoHangup(noHangup);
    }

    public boolean noHangup()
    {
        return (_boa != null) && _boa.noHangup();
    }

    public boolean anyClientsConnected()
    {
        return (_boa != null) && _boa.anyClientsConnected();
    }

    public int numClientsConnected()
    {
        return (_boa != null) ? _boa.numClientsConnected() : 0;
    }

    public org.omg.CORBA.Current get_current()
    {
        return new OrbCurrent(this);
    }

    /** Shuts the BOA and the connections of this ORB down. */
    public void finalize()
    {
        shutdown(false);
    }

    public void shutdown(boolean waitForCompletion)
    {
        if (_boa != null)
            _boa.shutdown(waitForCompletion);
        if (_connectTable != null)
            _connectTable.shutdown();
    }

    public void destroy()
    {
        shutdown(false);
        if (_CORBA.Orbix == this)
            _CORBA.Orbix = null;
    }

    public void run()
    {
        processEvents(-1);
    }

    public boolean work_pending()
    {
        return (_boa != null) && _boa.isEventPending();
    }

    public void perform_work()
    {
        BOA_init().processNextEvent(0);
    }

    // ------------------------------------------------------------------
    // org.omg.CORBA.ORB: references

    public String[] list_initial_services()
    {
        return initService().list();
    }

    public org.omg.CORBA.Object resolve_initial_references(String name) throws InvalidName
    {
        org.omg.CORBA.Object obj = initService().resolve(name);
        if (obj == null)
            throw new InvalidName(name);
        return obj;
    }

    /** The stringified IOR of the object. */
    public String object_to_string(org.omg.CORBA.Object obj)
    {
        if (obj == null)
            return new IOR("", "", 0, new byte[0], false, this).to_string(this);
        return _OrbixWeb.Object(obj)._object_to_string(1);
    }

    /** Builds a proxy from a stringified IOR ("IOR:...") or an Orbix reference (":\..."). */
    public org.omg.CORBA.Object string_to_object(String str)
    {
        if (str == null)
            return null;
        if (str.startsWith("IOR:")) {
            IOR ior = new IOR(str, this);
            if (ior.numProfiles == 0)
                return null;
            return factoryTable().New(new BaseObject(ior, this));
        }
        return factoryTable().New(str);
    }

    // ------------------------------------------------------------------
    // org.omg.CORBA.ORB: pseudo objects

    public org.omg.CORBA.NVList create_list(int count)
    {
        return new NVList(count);
    }

    public org.omg.CORBA.NamedValue create_named_value(String name, org.omg.CORBA.Any value, int flags)
    {
        return new NamedValue(name, value, flags);
    }

    public org.omg.CORBA.ExceptionList create_exception_list()
    {
        return new ExceptionList();
    }

    public org.omg.CORBA.ContextList create_context_list()
    {
        return new ContextList();
    }

    public org.omg.CORBA.Context get_default_context()
    {
        return new Context();
    }

    public org.omg.CORBA.Environment create_environment()
    {
        return new Environment();
    }

    public org.omg.CORBA.portable.OutputStream create_output_stream()
    {
        return new CDRcoder(this).create_output_stream();
    }

    public org.omg.CORBA.Any create_any()
    {
        return new Any(1, false, this);
    }

    // ------------------------------------------------------------------
    // org.omg.CORBA.ORB: deferred requests

    public void send_multiple_requests_oneway(org.omg.CORBA.Request[] reqs)
    {
        for (int i = 0; i < reqs.length; i++)
            reqs[i].send_oneway();
    }

    public void send_multiple_requests_deferred(org.omg.CORBA.Request[] reqs)
    {
        for (int i = 0; i < reqs.length; i++) {
            reqs[i].send_deferred();
            _deferred.addElement(reqs[i]);
        }
    }

    public boolean poll_next_response()
    {
        synchronized (_deferred) {
            for (int i = 0; i < _deferred.size(); i++)
                if (((org.omg.CORBA.Request) _deferred.elementAt(i)).poll_response())
                    return true;
        }
        return false;
    }

    /** Waits for the first deferred request that gets its reply, and returns it. */
    public org.omg.CORBA.Request get_next_response() throws org.omg.CORBA.WrongTransaction
    {
        while (true) {
            synchronized (_deferred) {
                if (_deferred.isEmpty())
                    throw ExceptionHelper.new_BAD_INV_ORDER(ErrorMsgs.getMessage(12326, null),
                                                            12326, CompletionStatus.COMPLETED_NO);
                for (int i = 0; i < _deferred.size(); i++) {
                    org.omg.CORBA.Request r = (org.omg.CORBA.Request) _deferred.elementAt(i);
                    if (r.poll_response()) {
                        _deferred.removeElementAt(i);
                        r.get_response();
                        return r;
                    }
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }
        }
    }

    // ------------------------------------------------------------------
    // org.omg.CORBA.ORB: TypeCodes

    public org.omg.CORBA.TypeCode get_primitive_tc(TCKind kind)
    {
        return new TypeCode(kind);
    }

    public org.omg.CORBA.TypeCode create_struct_tc(String id, String name, org.omg.CORBA.StructMember[] members)
    {
        return new TypeCode(TCKind.tk_struct, id, name, members, -2, null);
    }

    public org.omg.CORBA.TypeCode create_union_tc(String id, String name, org.omg.CORBA.TypeCode discriminator,
                                                  org.omg.CORBA.UnionMember[] members)
    {
        return new TypeCode(TCKind.tk_union, id, name, members, -2, discriminator);
    }

    public org.omg.CORBA.TypeCode create_enum_tc(String id, String name, String[] members)
    {
        return new TypeCode(TCKind.tk_enum, id, name, members, -2, null);
    }

    public org.omg.CORBA.TypeCode create_alias_tc(String id, String name, org.omg.CORBA.TypeCode original)
    {
        return new TypeCode(TCKind.tk_alias, id, name, null, -2, original);
    }

    public org.omg.CORBA.TypeCode create_exception_tc(String id, String name, org.omg.CORBA.StructMember[] members)
    {
        return new TypeCode(TCKind.tk_except, id, name, members, -2, null);
    }

    public org.omg.CORBA.TypeCode create_interface_tc(String id, String name)
    {
        return new TypeCode(TCKind.tk_objref, id, name, null, -2, null);
    }

    public org.omg.CORBA.TypeCode create_string_tc(int bound)
    {
        return new TypeCode(TCKind.tk_string, null, null, null, bound, null);
    }

    public org.omg.CORBA.TypeCode create_wstring_tc(int bound)
    {
        return new TypeCode(TCKind.tk_wstring, null, null, null, bound, null);
    }

    public org.omg.CORBA.TypeCode create_sequence_tc(int bound, org.omg.CORBA.TypeCode element)
    {
        return new TypeCode(TCKind.tk_sequence, null, null, null, bound, element);
    }

    /** A sequence whose elements are the enclosing type, offset levels up. */
    public org.omg.CORBA.TypeCode create_recursive_sequence_tc(int bound, int offset)
    {
        // The offset argument is ignored in this stub, unlike the CORBA ORB, where offset picks
        // how many enclosing levels up lies the type that the sequence's elements refer to; here
        // the element TypeCode is built the same way whatever offset is passed.
        return new TypeCode(TCKind.tk_sequence, null, null, null, bound, new TypeCode("", true));
    }

    public org.omg.CORBA.TypeCode create_array_tc(int length, org.omg.CORBA.TypeCode element)
    {
        return new TypeCode(TCKind.tk_array, null, null, null, length, element);
    }
}
