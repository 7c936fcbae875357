/*
 * Resolves named ORB configuration items from layered sources and returns them as strings or
 * parsed typed values. A lookup tries the runtime Properties layer first, then applet parameters,
 * then statements parsed from a .cfg file, then a loaded .properties file, and finally a built-in
 * defaults string. The runtime layer is filled by setters, property objects and command-line
 * arguments, while .cfg statements arrive through nodifyStatement. Every resolved lookup is
 * memoised, and update_fields refreshes a second set of typed fields whenever _valid_fields has
 * been cleared. Any change to a source must be followed by invalidating the cache or the affected
 * item, which also pushes the diagnostics level and host name to the ORB.
 */
package IE.Gallerel.OrbixWeb.Features;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import java.util.Properties;

/**
 * Serves as the callback target of the configuration parser: readConfigFile hands this object to
 * the parser, which reports each key/value statement or include directive back through the
 * nodifyStatement methods.
 */
public
class
    OrbConfig
    implements ConfigurationParserIfc {

// Config parameters

    private boolean _valid_fields = false;
    /**
     * Typed copies of frequently read items, written only by update_fields. The initial values
     * here apply until the first refresh, and they stay in place whenever an item later fails to
     * parse as a number.
     */
    private boolean _dii_copy_args = false;
    private boolean _dsi_copy_args = false;
    private boolean _multi_thread_server = false;
    private boolean _use_bidir_iiop = false;
    private boolean _bind_using_iiop = true;
    private boolean _iors_use_dns = false;
    private boolean _direct_dispatch = false;
    private boolean _send_fragments = false;
    private int _orbixd_iiop_port = 1570;
    private int _orbixd_port = 1570;
    private int _buffer_size  = 8192;
    private int _buffer_resize= 50000;
    private int _default_or_kind;
    /**
     * update_fields derives this from the default IIOP version item: 0 for values up to 10 and 1
     * above. The built-in default of 10 therefore turns this initial 1 into 0 on the first
     * refresh.
     */
    private byte _iiop_minor = 1;
    private int _default_timeout =60000;
    /**
     * Null until update_fields runs; get_IT_JAVA_FILE_ENCODING treats null as a reason to refresh
     * even when the other fields are valid.
     */
    private String _it_java_file_encoding = null;

// State variables

    protected java.applet.Applet                    applet;
    /**
     * Runtime layer, consulted first after the cache. It is filled by setConfigItem,
     * setConfiguration, readProperties and command-line parsing, created lazily by
     * getConfiguration and dropped by zeroConfiguration.
     */
    protected java.util.Properties                  configuration;
    /**
     * Parsed lazily from the built-in defaults string by getDefaults and never rebuilt once
     * assigned.
     */
    protected java.util.Properties                  defaultconf;
    /**
     * Contents of the last .properties file read. Each load replaces it wholesale, and
     * zeroConfiguration leaves it in place.
     */
    protected java.util.Properties                  propfile;
    /**
     * Statements collected from .cfg parsing, keyed by the full dotted key. For aliased keys both
     * the source key and the mapped key are stored.
     */
    protected java.util.Hashtable                   cffile = new java.util.Hashtable(200);
    /**
     * Memo of resolved lookups keyed by full item name; invalidateCache swaps in a fresh table
     * rather than clearing this one.
     */
    protected java.util.Hashtable                   cache;
    /**
     * Set once the missing-configuration message has been logged or a file has been read, so
     * printWarningIfNecessary logs at most once between resets by zeroConfiguration.
     */
    private   boolean                               usingDefaultsWarningOutput = false;
    /**
     * Set by the useDefaults option of any input source; it silences the missing-configuration
     * message and the not-found I/O log in readConfigFile.
     */
    private   boolean                               suppressWarnings           = false;
    /**
     * Makes findConfigFileOnClasspath return at once after a successful search; include directives
     * clear it so that each included file is searched for.
     */
    private   boolean                               foundConfigFile            = false;
    private   boolean                               usingHTTP                  = false;
    private   Object lock;
    private   ORB _orb;

// Built in defaults, for use when no .cfg file exists.

    private static final String defaults ="OrbixWeb.IT_ACCEPT_CONNECTIONS=true\n"+
                                          "OrbixWeb.IT_ALWAYS_CHECK_LOCAL_OBJS=false\n"+
                                          "OrbixWeb.IT_ANY_BUFFER_SIZE=512\n"+
                                          "OrbixWeb.IT_BIND_USING_IIOP=true\n"+
                                          "OrbixWeb.IT_BIND_IIOP_VERSION=10\n"+
                                          "OrbixWeb.IT_BUFFER_RESIZE=50000\n"+
                                          "OrbixWeb.IT_BUFFER_SIZE=8192\n"+
                                          "OrbixWeb.IT_CONNECTION_TIMEOUT=300000\n"+
                                          "OrbixWeb.IT_COMMS_PORT=0\n"+
                                          "OrbixWeb.IT_DEFAULT_IIOP_VERSION=10\n"+
                                          "OrbixWeb.IT_DETECT_APPLET_SANDBOX=true\n"+
                                          "OrbixWeb.IT_DII_COPY_ARGS=false\n"+
                                          "OrbixWeb.IT_DIRECT_DISPATCH=false\n"+
                                          "OrbixWeb.IT_DSI_COPY_ARGS=false\n"+
                                          "OrbixWeb.IT_HTTP_TUNNEL_HOST=\n"+
                                          "OrbixWeb.IT_HTTP_TUNNEL_PORT=0\n"+
                                          "OrbixWeb.IT_HTTP_TUNNEL_PREFERRED=false\n"+
                                          "OrbixWeb.IT_HTTP_TUNNEL_PROTO=\n"+
                                          "OrbixWeb.IT_IIOP_LISTEN_PORT=0\n"+
                                          "OrbixWeb.IT_SSL_IIOP_PROXY_HOST=\n"+
                                          "OrbixWeb.IT_SSL_IIOP_PROXY_PORT=0\n"+
                                          "OrbixWeb.IT_SSL_IIOP_PROXY_PREFERRED=false\n"+
                                          "OrbixWeb.IT_IIOP_PROXY_HOST=\n"+
                                          "OrbixWeb.IT_IIOP_PROXY_PORT=0\n"+
                                          "OrbixWeb.IT_IIOP_PROXY_PREFERRED=false\n"+
                                          "OrbixWeb.IT_IIOP_USE_LOCATOR=true\n"+
                                          "OrbixWeb.IT_IMPL_READY_IF_CONNECTED=true\n"+
                                          "OrbixWeb.IT_KEEP_LISTENER_SOCKET_OPEN=false\n"+
                                          "OrbixWeb.IT_USE_ORBIX3_STYLE_SYS_EXC=true\n"+
                                          "OrbixWeb.IT_IORS_USE_DNS=false\n"+
                                          "OrbixWeb.IT_KEEP_ALIVE_FORWARDER_CONN=true\n"+
                                          "OrbixWeb.IT_LISTENER_PRIORITY=5\n"+
                                          "OrbixWeb.IT_LOCAL_HOSTNAME=\n"+
                                          "OrbixWeb.IT_LOCAL_DOMAIN=\n"+
                                          "OrbixWeb.IT_LOCATE_ATTEMPTS=2\n"+
                                          "OrbixWeb.IT_MARSHAL_NULLS_OK=true\n"+
                                          "OrbixWeb.IT_MULTI_THREADED_SERVER=false\n"+
                                          "OrbixWeb.IT_NAMES_SERVER=NS\n"+
                                          "OrbixWeb.IT_TRADING_SERVER=TDR\n"+
                                          "OrbixWeb.IT_TRADING_SERVER_HOST=localhost\n"+
                                          "OrbixWeb.IT_NON_COPYING_ANYS=false\n"+
                                          "OrbixWeb.IT_NAMES_SERVER_HOST=localhost\n"+
                                          "OrbixWeb.IT_NS_IP_ADDR=\n"+
                                          "OrbixWeb.IT_TDR_IP_ADDR=\n"+
                                          "OrbixWeb.IT_NS_PORT=1570\n"+
                                          "OrbixWeb.IT_OBJECT_CONNECT_TIMEOUT=-1\n"+
                                          "OrbixWeb.IT_OBJECT_TABLE_LOAD_FACTOR=0.75\n"+
                                          "OrbixWeb.IT_OBJECT_TABLE_SIZE=1789\n"+
                                          "OrbixWeb.IT_ORBIXD_SSL_IIOP_PORT=1572\n"+
                                          "OrbixWeb.IT_ORBIXD_IIOP_PORT=1570\n"+
                                          "OrbixWeb.IT_ORBIXD_PORT=1570\n"+
                                          "OrbixWeb.IT_READER_PRIORITY=3\n"+
                                          "OrbixWeb.IT_REQ_CACHE_SIZE=10\n"+
                                          "OrbixWeb.IT_SECURITY_AUTHENTICATE_CLIENTS=false\n"+
                                          "OrbixWeb.IT_SSL_IIOP_LISTEN_PORT=0\n"+
                                          "OrbixWeb.IT_SEND_FRAGMENTS=false\n"+
                                          "OrbixWeb.IT_USE_BIDIR_IIOP=false\n"+
                                          "OrbixWeb.IT_USE_EXTENDED_CAPABILITIES=true\n"+
                                          "OrbixWeb.IT_USE_ORB_THREADGROUP=true\n"+
                                          "OrbixWeb.IT_INITIAL_REFERENCES=\n"+
                                          "OrbixWeb.Orbix=BOA\n"+
                                          "OrbixWeb.pingDuringBind=true\n"+
                                          "OrbixWeb.setDiagnostics=1\n"+
                                          "OrbixWeb.IT_HTTP_USE_BUILTIN=false\n"+
                                          "OrbixWeb.IT_HTTP_ALWAYS_POST=false\n"+
                                          "OrbixWeb.IT_DEFAULT_TIMEOUT=60000\n"+
                                          "OrbixWeb.IT_CONNECTION_TABLE_PER_THREAD=false\n"+
                                          "OrbixWeb.IT_BIND_BACKWARD_COMPATIBLE=true\n"+
                                          "OrbixWeb.IT_CONNECT_TABLE_SIZE_DEFAULT=100\n"+
                                          "OrbixWeb.IT_LOCATOR_HOPS=3\n"+
                                          "OrbixWeb.IT_DEFAULT_CLASSPATH=.\n"+
                                          "OrbixWeb.IT_CLASSPATH_SWITCH=-classpath\n"+
                                          "OrbixWeb.IT_JVM_SYSTEM_PROPERTY_SWITCH=-D\n"+
                                          "OrbixWeb.IT_IMPL_IS_READY_TIMEOUT=30000\n"+
                                          "OrbixWeb.IT_IMP_REP_PATH=.\n"+
                                          "OrbixWeb.IT_LOCATOR_PATH=.\n"+
                                          "OrbixWeb.IT_DAEMON_SERVER_BASE=2000\n"+
                                          "OrbixWeb.IT_DAEMON_SERVER_RANGE=2000\n"+
                                          "OrbixWeb.IT_JAVA_INTERPRETER=java\n"+
                                          "OrbixWeb.IT_JAVA_COMPILER=javac\n"+
                                          "OrbixWeb.IT_NAMES_REPOSITORY_PATH=.\n"+
                                          "OrbixWeb.IT_NAMES_HASH_TABLE_SIZE=23\n"+
                                          "OrbixWeb.IT_NAMES_HASH_TABLE_LOAD_FACTOR=0.5\n"+
                                          "OrbixWeb.IT_NAMES_TIMEOUT=\n"+
                                          "IT_IS_A_IMPLEMENTED=true\n"+
                                          "OrbixWeb.IT_ENABLE_MULTI_HOMED_SUPPORT=false\n"+
                                          "OrbixWeb.IT_USE_TRUE_PROCESS_PID=false\n"+
                                          "OrbixWeb.IT_USE_DAEMON_PORT=false\n"+
                                          "OrbixWeb.IT_USE_REVERSE_LOOKUP =true\n"+
                                          "OrbixWeb.IT_HTTPS_TUNNEL_SECPOL=true\n"+
                                          "OrbixWeb.IT_HTTPS_MSIE_QUERY=false\n"+
                                          "OrbixWeb.IT_JAVA_FILE_ENCODING=8859_1\n"+
                                          "OrbixWeb.IT_USE_REQUEST_PRINCIPAL=true\n"+
                                          "OrbixWeb.IT_USE_ORBIX_COMP_OBJREF=false\n"+
                                          "OrbixWeb.IT_CALLBACK_PORT_BASE=0\n"+
                                          "OrbixWeb.IT_CALLBACK_PORT_RANGE=1\n";


// Set default connect attempts

    private static final int defaultConnectAttempts = 5;

// Default config file contents, as returned by defaultConfigFile()

    private static final String cfg_defaults ="OrbixWeb {\n"+
                                          "IT_ACCEPT_CONNECTIONS=true\n"+
                                          "IT_ALWAYS_CHECK_LOCAL_OBJS=false\n"+
                                          "IT_ANY_BUFFER_SIZE=512\n"+
                                          "IT_BIND_USING_IIOP=true\n"+
                                          "IT_BIND_IIOP_VERSION=10\n"+
                                          "IT_BUFFER_RESIZE=50000\n"+
                                          "IT_BUFFER_SIZE=8192\n"+
                                          "IT_CONNECTION_TIMEOUT=300000\n"+
                                          "IT_CONNECTION_ORDER=\n"+
                                          "IT_COMMS_PORT=0\n"+
                                          "IT_DEFAULT_IIOP_VERSION=10\n"+
                                          "IT_DETECT_APPLET_SANDBOX=true\n"+
                                          "IT_DII_COPY_ARGS=false\n"+
                                          "IT_DIRECT_DISPATCH=false\n"+
                                          "IT_DSI_COPY_ARGS=false\n"+
                                          "IT_HTTP_TUNNEL_HOST=\n"+
                                          "IT_HTTP_TUNNEL_PORT=0\n"+
                                          "IT_HTTP_TUNNEL_PREFERRED=false\n"+
                                          "IT_HTTP_TUNNEL_PROTO=\n"+
                                          "IT_IIOP_LISTEN_PORT=0\n"+
                                          "IT_SSL_IIOP_PROXY_HOST=\n"+
                                          "IT_SSL_IIOP_PROXY_PORT=0\n"+
                                          "IT_SSL_IIOP_PROXY_PREFERRED=false\n"+
                                          "IT_IIOP_PROXY_HOST=\n"+
                                          "IT_IIOP_PROXY_PORT=0\n"+
                                          "IT_IIOP_PROXY_PREFERRED=false\n"+
                                          "IT_IIOP_USE_LOCATOR=true\n"+
                                          "IT_IMPL_READY_IF_CONNECTED=true\n"+
                                          "IT_KEEP_LISTENER_SOCKET_OPEN=false\n"+
                                          "IT_USE_ORBIX3_STYLE_SYS_EXC=true\n"+
                                          "IT_IORS_USE_DNS=false\n"+
                                          "IT_KEEP_ALIVE_FORWARDER_CONN=true\n"+
                                          "IT_LISTENER_PRIORITY=5\n"+
                                          "IT_LOCAL_HOSTNAME=\n"+
                                          "IT_LOCAL_DOMAIN=\n"+
                                          "IT_LOCATE_ATTEMPTS=2\n"+
                                          "IT_MARSHAL_NULLS_OK=true\n"+
                                          "IT_MULTI_THREADED_SERVER=false\n"+
                                          "IT_NAMES_SERVER=NS\n"+
                                          "IT_TRADING_SERVER=TDR\n"+
                                          "IT_TRADING_SERVER_HOST=localhost\n"+
                                          "IT_NAMES_SERVER_HOST=localhost\n"+
                                          "IT_NS_IP_ADDR=\n"+
                                          "IT_TDR_IP_ADDR=\n"+
                                          "IT_NS_PORT=1570\n"+
                                          "IT_OBJECT_CONNECT_TIMEOUT=-1\n"+
                                          "IT_OBJECT_TABLE_LOAD_FACTOR=0.75\n"+
                                          "IT_OBJECT_TABLE_SIZE=1789\n"+
                                          "IT_ORBIXD_SSL_IIOP_PORT=1572\n"+
                                          "IT_ORBIXD_IIOP_PORT=1570\n"+
                                          "IT_ORBIXD_PORT=1570\n"+
                                          "IT_READER_PRIORITY=3\n"+
                                          "IT_REQ_CACHE_SIZE=10\n"+
                                          "IT_SECURITY_AUTHENTICATE_CLIENTS=false\n"+
                                          "IT_SSL_IIOP_LISTEN_PORT=0\n"+
                                          "IT_SEND_FRAGMENTS=false\n"+
                                          "IT_USE_BIDIR_IIOP=false\n"+
                                          "IT_USE_EXTENDED_CAPABILITIES=true\n"+
                                          "IT_USE_ORB_THREADGROUP=true\n"+
                                          "IT_INITIAL_REFERENCES=\n"+
                                          "IT_ORB_INITIALISORS=\n"+
                                          "Orbix=BOA\n"+
                                          "pingDuringBind=true\n"+
                                          "setDiagnostics=1\n"+
                                          "IT_HTTP_USE_BUILTIN=false\n"+
                                          "IT_HTTP_ALWAYS_POST=false\n"+
                                          "IT_DEFAULT_TIMEOUT=60000\n"+
                                          "IT_CONNECT_RETRY_INTERVAL=2000\n"+
                                          "IT_USE_ALIAS_TYPECODE=false\n"+
                                          "IT_USE_ORBIX_COMP_OBJREF=false\n"+
                                          "IT_CONNECTION_TABLE_PER_THREAD=false\n"+
                                          "IT_CONNECT_TABLE_SIZE_DEFAULT=100\n"+
                                          "IT_LOCATOR_HOPS=3\n"+
                                          "IT_DEFAULT_CLASSPATH=.\n"+
                                          "IT_CLASSPATH_SWITCH=-classpath\n"+
                                          "IT_JVM_SYSTEM_PROPERTY_SWITCH=-D\n"+
                                          "IT_IMPL_IS_READY_TIMEOUT=30000\n"+
                                          "IT_IMP_REP_PATH=.\n"+
                                          "IT_LOCATOR_PATH=.\n"+
                                          "IT_DAEMON_SERVER_BASE=2000\n"+
                                          "IT_DAEMON_SERVER_RANGE=2000\n"+
                                          "IT_JAVA_INTERPRETER=java\n"+
                                          "IT_JAVA_COMPILER=javac\n"+
                                          "IT_NAMES_REPOSITORY_PATH=.\n"+
                                          "IT_NAMES_HASH_TABLE_SIZE=23\n"+
                                          "IT_NAMES_HASH_TABLE_LOAD_FACTOR=0.5\n"+
                                          "IT_NAMES_TIMEOUT=\n"+
                                          "IT_IS_A_IMPLEMENTED=true\n"+
                                          "IT_ENABLE_MULTI_HOMED_SUPPORT=false\n"+
                                          "IT_USE_TRUE_PROCESS_PID=false\n"+
                                          "IT_USE_DAEMON_PORT=false\n"+
                                          "IT_USE_REVERSE_LOOKUP =true\n"+
                                          "IT_HTTPS_TUNNEL_SECPOL=true\n"+
                                          "IT_HTTPS_MSIE_QUERY=false\n"+
                                          "IT_USE_TIMESTAMP=false\n"+
                                          "IT_JAVA_FILE_ENCODING=8859_1\n"+
                                          "IT_USE_REQUEST_PRINCIPAL=true\n"+
                                          "IT_USE_ORBIX_COMP_OBJREF=false\n"+
                                          "IT_CONNECT_ATTEMPTS="+(""+defaultConnectAttempts)+"\n"+
                                          "IT_KEYOBJECTTABLE_USINGPORT=false\n"+
                                          "IT_CALLBACK_PORT_BASE=0\n"+
                                          "IT_CALLBACK_PORT_RANGE=1\n"+
                                          "};\n";


//  Initial sizes of the cache and config file tables

    private static final int numDefaults = 50;
    /**
     * Initial capacity of the config-file table created in nodifyStatement; numDefaults plays the
     * same role for each new cache table.
     */
    private static final int numFile     = 200;


     /**
      * Only stores the ORB, which is used for logging and for receiving diagnostics and host name.
      * No source is read until a read or set method runs, so earlier lookups fall through to the
      * built-in defaults.
      */
     public OrbConfig(ORB orb) {
        _orb=orb;
    }
// The key (i.e. property name) will be the same for both
// Orbix.cfg and properties file.
//
//  E.g:
//  OrbixWeb.IT_ARRAY_DESCS

    public
    String
    getConfigItem( String value ) {
        // Normalises a short or aliased name to a full key. A name starting with the names-service
        // prefix has its first eleven characters (prefix plus dot) replaced by the default prefix,
        // unless the rest is the SSL listen port, which keeps its own prefix. A name without a
        // dot, such as IT_BUFFER_SIZE, gets the default prefix, and any other dotted name is used
        // as given. A names-service name needs at least eleven characters for substring(11).
        String key="";
        if (value.startsWith("OrbixNames") &&
            !value.substring(11).equals("IT_SSL_IIOP_LISTEN_PORT")) key="OrbixWeb." + value.substring(11);
        else if ( value.indexOf(".") < 0 ) key="OrbixWeb."+value;
             else           key=value;
        return getItem(key);
    }

// Looks the key up in the cache, then the runtime configuration, applet tags,
// config file, properties file and built-in defaults; caches the value found.

    private
    String
    getItem(String key){
       // Earlier sources shadow later ones, so a runtime setting beats a file value. A value found
       // in any source is cached, which means later changes to a lower-priority source stay hidden
       // until the item or the whole cache is invalidated. When nothing matches, an empty string
       // is returned uncached, and typed getters see it as an unparsable value.
       String val;
       //Check the cache first...
       if ((val=(String) getCache().get(key))!=null)
           return val;
       else if (
           ((val=getConfiguration().getProperty(key)) != null) ||
           ((applet != null) ? (val = applet.getParameter(key)) != null : false) ||
           ((cffile != null) ? (val = (String) (cffile.get(key))) != null : false) ||
           ((propfile != null) ? (val = propfile.getProperty(key)) != null : false) ||
           ((val = getDefaults().getProperty(key)) != null)
               ) {
                   if (key != "OrbixWeb.IT_USE_TIMESTAMP")
                       _orb.log("read config parameter "+key+": \""+val+"\"", true);
                   // The cache stores the value under the exact key asked for, so differently
                   // spelt keys for one setting are cached separately.
                   getCache().put(key, val);
                   return val;
               }
       else   return "";
    }

// INTERNAL: Allows Orbix reconfiguration post-startup

    public
    synchronized
    void
    zeroConfiguration(){
        // Drops the runtime layer, the .cfg statements and the applet parameters, so later lookups
        // fall back to the .properties data and the defaults. propfile and foundConfigFile are
        // left as they are. The warning flag is reset so a later failure can be reported again.
        cffile           = null;
        configuration    = null;
        applet           = null;
        usingDefaultsWarningOutput = false;
        invalidateCache();
    }

// Allows Orbix to be reconfigured at runtime

    public
    synchronized
    void
    setConfiguration( java.util.Properties p ) {
        // Only keys that begin with the default prefix are taken from p, and they overwrite
        // existing runtime values. The whole cache is invalidated because any item may have
        // changed.
        _orb.log("setting configuration from properties", false);
        addPropertiesOver(getConfiguration(), p);
        invalidateCache();
    }

// Loads the named configuration file from the classpath.

    public
    synchronized
    void
    setConfiguration(String cfgFileName) {
        // Delegates to the classpath search, which returns at once if a config file was already
        // found; a second call with another name then reads nothing.
        _orb.log("setting configuration from properties", false);
        findConfigFileOnClasspath (cfgFileName);
        invalidateCache();
    }

// Set a config item with a key in the correct format, with a given value.

    public
    synchronized
    void
    setConfigItem( String key, String val ) {
        // A bare name like IT_BUFFER_SIZE gets the default prefix; a dotted key keeps its own
        // prefix and is then checked for the Common and names-service aliases.
        if ( key.indexOf(".") < 0 ) key="OrbixWeb."+key;

        _orb.log("set configuration parameter "+key+": \""+val+"\"", true);

        // A null value removes only the normalised key itself; alias mapping applies only when a
        // value is being set.
        if (val==null)
            getConfiguration().remove(key);
        else {
            // Common keys are stored under their own name and also mapped to the default prefix.
            // substring(6) keeps the dot, so Common.IT_LOCAL_HOST becomes the default-prefixed
            // IT_LOCAL_HOST, and substring(9) then compares the part after the nine-character
            // default prefix.
            if (key.startsWith("Common")){
                //Initial store to synchronise with invalidateCacheItem
                getConfiguration().put(key, val);
                // invalidate the cache
                invalidateCacheItem(key);

                // map to the OrbixWeb key
                key="OrbixWeb"+key.substring(6);

                // Renamed so the value reaches the host name item, which invalidateCacheItem
                // pushes to the ORB.
                if (key.substring(9).equals("IT_LOCAL_HOST"))
                    key="OrbixWeb.IT_LOCAL_HOSTNAME";

                // One daemon port value feeds both daemon port items. The plain one is stored and
                // invalidated here; the IIOP one is handled by the shared tail of the method.
                if (key.substring(9).equals("IT_DAEMON_PORT"))
                {
                    String tempKey="OrbixWeb.IT_ORBIXD_PORT";
                    getConfiguration().put(tempKey, val);
                    invalidateCacheItem(tempKey);
                    key="OrbixWeb.IT_ORBIXD_IIOP_PORT";
                }
            }
            else
            if (key.startsWith ("OrbixNames")){
                // Names-service keys are kept under their own name and mirrored under the default
                // prefix after dropping the first eleven characters. IT_NAMES_SERVER_PORT, for
                // example, ends up as IT_NS_PORT, the item get_NS_PORT reads.
                getConfiguration().put(key, val);
                // map to the OrbixWeb key
                key="OrbixWeb."+key.substring(11);
                if (key.substring(9).equals("IT_NAMES_SERVER_HOST"))
                    key="OrbixWeb.IT_NAMES_SERVER_HOST";
                if (key.substring(9).equals("IT_NAMES_SERVER_PORT"))
                    key="OrbixWeb.IT_NS_PORT";
            }
            // The final, possibly remapped key is written last, so it is the key invalidated
            // below.
            getConfiguration().put(key, val);
        }
        // Only this cache entry is removed and other cached values survive, while all typed fields
        // are marked stale together.
        invalidateCacheItem(key);
    }

// Returns the runtime configuration properties, creating them if needed.

    public
    synchronized
    java.util.Properties
    getConfiguration() {
        // Created lazily so callers always receive a non-null table, including after
        // zeroConfiguration has dropped it.
        if ( configuration==null )
            configuration=new java.util.Properties();
        return configuration;
    }


// Returns the properties file data if one was loaded, otherwise the hash table used for config file data.
    public java.util.Hashtable
    getConfigFile(){
        // Prefers .properties data over .cfg statements when a properties file was loaded.
        // Properties extends Hashtable, so one return type covers both.
        if ( propfile !=null )
            return propfile;
        else
        {
            if(cffile == null)cffile=new java.util.Hashtable();
            return cffile;
        }
    }

// Reads in a property object.

    public
    void
    readProperties(Properties props) throws org.omg.CORBA.INITIALIZE {
        // The object's prefixed keys are applied before any config file it names is read. File
        // data ranks below the runtime layer in getItem, so the object's own values still win.
        addPropertiesOver(getConfiguration(), props);
        _orb.log("configuring from external properties object", false);

        // useDefaults can only turn warnings off; a false value leaves an earlier true in place.
        if (
            props.getProperty("OrbixWeb.useDefaults", "false").equalsIgnoreCase("true")
           )
            suppressWarnings = true;

        // re-read config file (if appropriate)

        String cfgFile = props.getProperty("OrbixWeb.config");
        // The named file is read as a local resource, not an applet one, with not-found errors
        // reported.
        if (cfgFile != null) {
            readConfigFile(cfgFile, false, true);
        }

        // invalidate cache
        invalidateCache();
    }

// Reads in the applet tags and uses them to set configuration parameters.

    public
    void
    readAppletTags(java.applet.Applet applet) throws org.omg.CORBA.INITIALIZE {
        // The applet is kept so getItem can consult its parameters live on every uncached lookup,
        // ahead of file data.
        this.applet = applet;
        _orb.log("configuring from applet tags", false);

        String value;
        if (
            (value = this.applet.getParameter("OrbixWeb.useDefaults")) != null
           )
            if (value.equalsIgnoreCase("true"))
                suppressWarnings = true;

    // read config file (if appropriate)

        String cfgFileName;
        // The config file name comes from the first of three applet parameters that is present,
        // falling back to the default .cfg name. It is then loaded through the applet path with
        // errors reported.
        if ((cfgFileName = this.applet.getParameter("IT_IONA_CONFIG_FILE")) == null)
            if ((cfgFileName = this.applet.getParameter("IT_CONFIG_PATH")) == null)
                 if ((cfgFileName = this.applet.getParameter("OrbixWeb.config")) == null)
                     cfgFileName ="iona.cfg";

        readConfigFile(cfgFileName, true, true);

    // invalidate cache
        invalidateCache();
    }

// Reads in the command-line arguments.

    public
    void
    readCommandLineArguments(String[] args) throws org.omg.CORBA.INITIALIZE {
        // Uses the dash-led default prefix, so an argument made of that prefix followed by
        // IT_NS_PORT=1571 sets IT_NS_PORT to 1571.
        readCommandLineArguments("-OrbixWeb.", args);
    }

// Reads in the command-line arguments. The "-OrbixWeb." prefix on each prop is replaced by the given string.

    public
    void
    readCommandLineArguments(String prefix, String[] args) throws org.omg.CORBA.INITIALIZE {
        // Arguments are collected into a private Properties and applied in one step at the end, so
        // a later duplicate of a key overwrites an earlier one.
        java.util.Properties p = new java.util.Properties();
        _orb.log("configuring from command-line arguments", false);

        int splitIndex;
        for (int i=0 ; i < args.length ; i++) {
            // An argument qualifies when it begins with the prefix (ignoring case) and contains
            // '='. splitIndex is assigned inside the condition, so the empty branch simply falls
            // through to the key split below.
            if (args[i].length() >= prefix.length() &&
                args[i].substring(0,prefix.length()).equalsIgnoreCase(prefix) &&
               (splitIndex = args[i].indexOf('=')) >= 0 ){
            }
            else if ( args[i].startsWith("IT_IONA_CONFIG_FILE", 2)){
                // An argument whose text from the third character starts with one of the two
                // config-path names is rewritten to the dash-led default-prefix form, which
                // modifies the caller's array. With the default prefix, -DIT_CONFIG_PATH=a.cfg
                // yields the key IT_CONFIG_PATH, stored as an ordinary item and not read as a
                // file.
                args[i]="-OrbixWeb." + args[i].substring(2, (args[i].length()));
                splitIndex = args[i].indexOf('=');
            }
            else if  ( args[i].startsWith("IT_CONFIG_PATH", 2)){
                args[i]="-OrbixWeb." + args[i].substring(2, (args[i].length()));
                splitIndex = args[i].indexOf('=');
            }
            else continue;

            // The key is the text between the prefix and the first '=', and the value is
            // everything after it; prefix plus IT_BUFFER_SIZE=4096 gives key IT_BUFFER_SIZE and
            // value 4096.
            String key   = args[i].substring(prefix.length(), splitIndex);
            String value = args[i].substring(splitIndex+1);

            // useDefaults is also stored as an ordinary item below; here it additionally silences
            // warnings.
            if (key.equals("useDefaults") && value.equalsIgnoreCase("true"))
                suppressWarnings = true;
            // A config key loads that file at once, before the collected arguments are applied,
            // and is not stored as an item.
            if (key.equals("config")) {
                readConfigFile(value, false, true);
            }
            else {
                // The lowercase daemon port shortcuts are renamed to their full item names before
                // the default prefix is added.
                if (key.equals("orbixd_port"))
                    key="IT_ORBIXD_PORT";
                else if (key.equals("orbixd_iiop_port"))
                    key="IT_ORBIXD_IIOP_PORT";
                p.put("OrbixWeb."+key, value);
            }
        }

    // invalidate cache
        addPropertiesOver(getConfiguration(), p);
        // The collected items have just changed the runtime layer, so the whole cache is dropped.
        invalidateCache();
    }

// Looks for the named config file in each directory of the classpath.
// If iona.cfg is not found, OrbixWeb.properties is looked for instead.

    public void findConfigFileOnClasspath(String cfgFileName){
        java.util.StringTokenizer st;
        String classpath = "", dir;
        String shortCfgFileName="";

        // After one successful search every later call returns here, until an include directive
        // clears the flag.
        if ( foundConfigFile ) return;

        // In an applet the local classpath is not searched; applets load their file through
        // readAppletTags instead.
        if (JvmSupport.runningInApplet()) return;

        classpath=System.getProperty("java.class.path");

        // Only the file name is kept. With separator '/', conf/a.cfg becomes a.cfg, and a name
        // without a separator gives index -1, so substring(0) keeps the whole name.
        int i= cfgFileName.lastIndexOf(java.io.File.separator);
        shortCfgFileName = cfgFileName.substring (i+1);

        // If the class path property is null, the tokenizer throws NullPointerException, which is
        // caught below and leaves nothing found.
        st = new java.util.StringTokenizer(classpath, java.io.File.pathSeparator, false);

        try {
            String tmp=null;

            // Directories are tried in class-path order, and the first file that reads
            // successfully ends the loop. Not-found errors are kept quiet by passing false for
            // output_error.
            for (int len=st.countTokens(); len > 0; len--) {
                dir = st.nextToken();
                tmp=dir+java.io.File.separator+shortCfgFileName;
                // The flag is reassigned on every attempt, so it ends true only when some
                // directory's file was read.
                if ( foundConfigFile= readConfigFile ( tmp , false,  false ) ) break;
            }

        }
        catch (java.util.NoSuchElementException e){}
        catch (NullPointerException            e){}
        catch (java.lang.SecurityException     e) { _orb.log("security exception trying to read config file", false); }

        //Make sure that we can obtain a valid configuration.
        // If iona.cfg was not found, we attempt to read OrbixWeb.properties
        if (foundConfigFile) {/*Do nothing*/}
        else if (shortCfgFileName.equals("iona.cfg")) findConfigFileOnClasspath("OrbixWeb.properties"); //Try props
    }

    /**
     * Logs only when no file has been read and warnings are not suppressed. Because successful
     * reads and this method both set usingDefaultsWarningOutput, the message appears at most once.
     */
    public void printWarningIfNecessary() {
        if( !usingDefaultsWarningOutput && !suppressWarnings) {
            _orb.log("failed to load the configuration", false);
            usingDefaultsWarningOutput = true;
        }
    }

// NODIFY STATEMENTS

// Stores a statement read from a config file; a null value means the key names
// another config file to read.

    public
    void
    nodifyStatement(String key, String value){
        // A statement without a value is an include directive. The found flag is cleared so the
        // named file is searched for again, through the applet or the local classpath.
        if (value == null) {
            foundConfigFile = false;
            if (JvmSupport.runningInApplet())
                readConfigFile(key, true, true);
            else
                findConfigFileOnClasspath( key );
            return;
        }

        // cffile may have been dropped by zeroConfiguration, so it is recreated on demand.
        if (cffile == null) cffile = new java.util.Hashtable(numFile);
        // Double quotes become spaces and the ends are then trimmed, so a quoted "host" yields
        // host, while a quote inside a value leaves a space in its place.
        value=value.replace('"',' ').trim();
        // Common statements are aliased to the default prefix the same way setConfigItem does it,
        // and the original key is kept as well.
        if (key.startsWith("Common")){
            //Initial store to synchronise with invalidateCacheItem
            cffile.put(key, value);
            // map to the OrbixWeb key
            key="OrbixWeb"+key.substring(6);

            if (key.substring(9).equals("IT_LOCAL_HOST"))
                key="OrbixWeb.IT_LOCAL_HOSTNAME";

            if (key.substring(9).equals("IT_DAEMON_PORT"))
            {
                String tempKey="OrbixWeb.IT_ORBIXD_PORT";
                cffile.put(tempKey, value);
                key="OrbixWeb.IT_ORBIXD_IIOP_PORT";
            }
        }
        else
        if (key.startsWith ("OrbixNames")){
            // Names-service statements keep their own entry and, except for the SSL listen port,
            // also get a default-prefixed copy.
            cffile.put(key, value);
            // map to the OrbixWeb key
            if ( !key.substring(11).equals("IT_SSL_IIOP_LISTEN_PORT") ) key="OrbixWeb."+ key.substring(11);
        }

        // readConfigFile invalidates the cache before parsing, so cache is non-null while a parse
        // runs. Only keys that are already cached are updated, which keeps new values visible
        // without filling the cache.
        if ( cache.get(key) != null)
            cache.put( key, value);

        cffile.put(key, value);
    }

    public
    void
    nodifyStatement(String s){
        // Include directive given only a file name; it is handled like the null-value form of the
        // two-argument method.
        foundConfigFile = false;
        if (JvmSupport.runningInApplet())
            readConfigFile(s, true, true);
        else
            findConfigFileOnClasspath( s );
    }



// Attempts to read the named .cfg or .properties file into the configuration.
// Returns true if the file was read.

    private
    boolean
    readConfigFile(String cfgFileName, boolean applet,  boolean output_error) {

        try {
            // The cache is cleared before any parse. This lets nodifyStatement update cache
            // entries, and it drops stale values even when the read fails.
            invalidateCache();
            try {
                // The choice depends only on the suffix. Names ending in cfg go to the block
                // parser, which reports statements through nodifyStatement; names ending in
                // properties are loaded as Properties; any other name returns false without
                // opening anything.
                if ( cfgFileName.endsWith("cfg") ) {
                    // original file tokenization functionality.
                    java.io.InputStream in;
                    in=JvmSupport.openInputStream(cfgFileName, applet, _orb);
                    (new ConfigurationParser(in, this)).ConfigurationFile();
                    // A read file counts as configuration, so printWarningIfNecessary stays silent
                    // until zeroConfiguration resets the flag.
                    usingDefaultsWarningOutput = true;
                    return true;
                }
                else if (cfgFileName.endsWith("properties")) {
                    java.io.InputStream in;
                    in=JvmSupport.openInputStream(cfgFileName, applet,_orb);
                    // A fresh table replaces any earlier .properties data rather than merging with
                    // it.
                    propfile=new java.util.Properties();
                    in=JvmSupport.openInputStream(cfgFileName, applet, _orb);
                    propfile.load(in);
                    in.close();
                    usingDefaultsWarningOutput = true;
                    return true;
                }
                else return false;
            }
            catch ( ParseException e4 ) {
                // Statements reported before the parse error stay in cffile; only the false return
                // signals the failure.
                _orb.log(cfgFileName + " file exception\n Reason:"+e4, false);
                return false;
            }
        } // outer exception
        catch ( java.io.IOException e1 ) {
            // only reported when requested by the caller
            if ( output_error && !suppressWarnings )
                _orb.log("cannot find configuration (using defaults) : "+e1, false);
        }
        catch (java.lang.SecurityException  e2) {
            // Security failures are logged regardless of output_error or suppressWarnings.
            _orb.log("security exception trying to read config file", false);
        }
        return false;
    }

    /**
     * Copies keys longer than the nine-character default prefix that start with it, in any case;
     * the bare prefix alone is skipped. Existing destination entries are overwritten.
     */
    protected
    void
    addPropertiesOver(java.util.Properties dest, java.util.Properties src) {
        String prefix="OrbixWeb.";
        int s=prefix.length();
        String key;
        java.util.Enumeration keys=src.keys();
        while (keys.hasMoreElements())
            if ((key=(String)keys.nextElement()).length()>s)
                if (key.substring(0, s).equalsIgnoreCase(prefix))
                    dest.put(key, src.get(key));
    }

    /**
     * Uses the same filter as addPropertiesOver, but keys already present in dest are left alone,
     * so src only fills gaps.
     */
    protected
    void
    addPropertiesUnder(java.util.Properties dest, java.util.Properties src){
        String prefix="OrbixWeb.";
        int s=prefix.length();
        String key;
        java.util.Enumeration keys=src.keys();
        while (keys.hasMoreElements())
            if ((key=(String)keys.nextElement()).length()>s)
                if (key.substring(0, s).equalsIgnoreCase(prefix))
                    if (dest.get(key)==null)
                        dest.put(key, src.get(key));
    }

    private
    synchronized
    java.util.Properties
    getDefaults(){
        // Parsed once from the built-in defaults string, whose keys already carry the full prefix.
        // The 8859_1 bytes match what Properties.load expects, with the platform encoding as
        // fallback. If loading fails part-way, the partly filled table is kept and never reparsed.
        if ( defaultconf==null ) {
            java.io.InputStream propstream;
            try {
                propstream=new java.io.ByteArrayInputStream(defaults.getBytes("8859_1"));
            }
            catch ( java.io.UnsupportedEncodingException e ) {
                propstream=new java.io.ByteArrayInputStream(defaults.getBytes());
            }
            try {
                defaultconf=new java.util.Properties();
                defaultconf.load(propstream);
            }
            catch ( Exception e ) {
                _orb.log("default configuration is bad: "+e, false);
                e.printStackTrace();
            }
        }
        return defaultconf;
    }

// CACHING

    public synchronized void invalidateCache() {
        _orb.log("invalidating config cache", true);
        // Typed fields are marked stale and refresh lazily on the next typed getter call.
        _valid_fields=false;
        // The new table must exist before the ORB is updated. getDiag and get_LOCAL_HOSTNAME go
        // through getCache, which would call this method again if cache were still null.
        cache=new java.util.Hashtable(numDefaults);
        // Every full invalidation re-reads the diagnostics level and host name from the remaining
        // sources and pushes them to the ORB.
        _orb.setDiagnostics(getDiag());
        _orb.setHostname(get_LOCAL_HOSTNAME());
    }

    public
    synchronized
    void
    invalidateCacheItem(String key) {
        _orb.log("invalidating config cache item: "+key, true);
        _valid_fields=false;
        getCache().remove(key);
        // Only these two items have side effects in the ORB, so only they are pushed again after a
        // single-item change.
        if (key.equals("OrbixWeb.setDiagnostics"))
            _orb.setDiagnostics(getDiag());
        else
        if (key.equals("OrbixWeb.IT_LOCAL_HOSTNAME"))
            _orb.setHostname(get_LOCAL_HOSTNAME());
    }

    private
    synchronized
    java.util.Hashtable
    getCache(){
        // Creating the cache through invalidateCache also pushes diagnostics and host name to the
        // ORB on the first lookup of any item.
        if ( cache==null )
            invalidateCache();
        return cache;
    }

// Returns the "Orbix" configuration item (e.g. BOA).

    public
    String
    getOrbType() {
        return getItem("OrbixWeb.Orbix");
    }

// Returns the setDiagnostics configuration item parsed as an int.

    public
    int
    getDiag() {
        try {
                // An empty or non-numeric value falls back to 0.
                return java.lang.Integer.valueOf(getItem("OrbixWeb.setDiagnostics")).intValue();
            }
        catch ( NumberFormatException e ) {
            return 0;
        }
    }

// Returns the pingDuringBind configuration item parsed as a boolean.

    public
    boolean
    getPingDuringBind() {
        // Boolean.valueOf yields true only for true in any case; empty, missing or misspelt values
        // give false.
        return java.lang.Boolean
                        .valueOf(getItem("OrbixWeb.pingDuringBind"))
                        .booleanValue();
    }

    public
    boolean
    get_BIND_USING_IIOP() {
        // Typed getters like this refresh all typed fields at once after any invalidation, then
        // return the field without a lookup.
        if (!_valid_fields ) update_fields();
        return _bind_using_iiop;
    }

    public
    int
    get_ORBIXD_PORT() {
        if (!_valid_fields ) update_fields();
        return _orbixd_port;
    }

    public
    int
    get_ORBIXD_IIOP_PORT() {
        if (!_valid_fields ) update_fields();
        return _orbixd_iiop_port;
    }

    public
    int
    get_ORBIXD_SSL_IIOP_PORT() {
        // Parse failures, including the empty string for an item set nowhere, give 0; the built-in
        // default is 1572.
        try {
                return java.lang.Integer.valueOf(getItem("OrbixWeb.IT_ORBIXD_SSL_IIOP_PORT")).intValue();
            }
        catch ( NumberFormatException e ) {
            return 0;
        }
    }

    public
    boolean
    get_ACCEPT_CONNECTIONS() {
        return java.lang.Boolean
                        .valueOf(getItem("OrbixWeb.IT_ACCEPT_CONNECTIONS"))
                        .booleanValue();
    }

    public
    int
    get_SSL_IIOP_LISTEN_PORT() {
        try {
                return java.lang.Integer.valueOf(getItem("OrbixWeb.IT_SSL_IIOP_LISTEN_PORT")).intValue();
            }
        catch ( NumberFormatException e ) {
            return 0;
        }
    }

    public
    int
    get_IIOP_LISTEN_PORT() {
        try {
                // A value of 0, the built-in default, comes back unchanged and cannot be told
                // apart from a parse failure.
                return java.lang.Integer.valueOf(getItem("OrbixWeb.IT_IIOP_LISTEN_PORT")).intValue();
            }
        catch ( NumberFormatException e ) {
            return 0;
        }
    }

    public
    int
    get_COMMS_PORT() {
        try {
                return java.lang.Integer.valueOf(getItem("OrbixWeb.IT_COMMS_PORT")).intValue();
            }
        catch ( NumberFormatException e ) {
            return 0;
        }
    }

    public
    String
    get_DEFAULT_IIOP_VERSION() {
        // Returned as raw text; update_fields separately derives the minor version from this same
        // item.
        return getItem("OrbixWeb.IT_DEFAULT_IIOP_VERSION");
    }
    public
    String
    get_BIND_IIOP_VERSION() {
        return getItem("OrbixWeb.IT_BIND_IIOP_VERSION");
    }

    public
    byte
    get_IIOP_MINOR() {
        // Derived rather than stored as text: 0 when the default IIOP version item is 10 or less
        // and 1 above, so 11 gives 1.
        if (!_valid_fields ) update_fields();
        return _iiop_minor;
    }

    public
    boolean
    get_SEND_FRAGMENTS() {
        if (!_valid_fields ) update_fields();
        return _send_fragments;
    }

    public
    int
    get_OBJECT_TABLE_SIZE() {
        try {
                return java.lang.Integer.valueOf(getItem("OrbixWeb.IT_OBJECT_TABLE_SIZE")).intValue();
            }
        catch ( NumberFormatException e ) {
            return 0;
        }
    }

    public
    float
    get_OBJECT_TABLE_LOAD_FACTOR() {
        // Unlike the integer getters there is no fallback, so an empty or non-numeric value throws
        // NumberFormatException to the caller.
        return java.lang.Float
                        .valueOf(getItem("OrbixWeb.IT_OBJECT_TABLE_LOAD_FACTOR"))
                        .floatValue();
    }

    public
    String
    get_LOCAL_HOSTNAME() {
        // Also read by invalidateCache and invalidateCacheItem to set the ORB host name; the
        // built-in default is empty.
        return getItem("OrbixWeb.IT_LOCAL_HOSTNAME");
    }

    public
    String
    get_LOCAL_DOMAIN() {
        return getItem("OrbixWeb.IT_LOCAL_DOMAIN");
    }

    public
    int
    get_DEFAULT_TIMEOUT() {
        if ( !_valid_fields ) update_fields();
        return _default_timeout;
    }

    public
    short
    get_LISTENER_PRIORITY() {
        try {
                // The int is narrowed to short without a range check, so 70000 becomes 4464 (70000
                // minus 65536).
                return (short) java.lang.Integer
                                    .valueOf(getItem("OrbixWeb.IT_LISTENER_PRIORITY"))
                                    .intValue();
            }
        catch ( NumberFormatException e ) {
            return 0;
        }
    }

    public
    short
    get_READER_PRIORITY() {
        try {
                return (short) java.lang.Integer
                                    .valueOf(getItem("OrbixWeb.IT_READER_PRIORITY"))
                                    .intValue();
            }
        catch ( NumberFormatException e ) {
            return 0;
        }
    }

    public
    int
    get_BUFFER_SIZE() {
        if (!_valid_fields ) update_fields();
        return _buffer_size;
    }

    public
    int
    get_BUFFER_RESIZE() {
        if (!_valid_fields ) update_fields();
        return _buffer_resize;
    }

    public
    int
    get_ANY_BUFFER_SIZE() {
        try {
                return java.lang.Integer.valueOf(getItem("OrbixWeb.IT_ANY_BUFFER_SIZE")).intValue();
            }
        catch ( NumberFormatException e ) {
            return 0;
        }
    }

    public
    int
    get_CONNECTION_TIMEOUT() {

        try {
                return java.lang.Integer.valueOf(getItem("OrbixWeb.IT_CONNECTION_TIMEOUT")).intValue();
            }

        catch ( NumberFormatException e ) {
            return 0;
        }
    }

    public
    String
    get_CONNECTION_ORDER() {
            // The built-in defaults string has no entry for this key, so it yields an empty string
            // unless some source sets it.
            return getItem("OrbixWeb.IT_CONNECTION_ORDER");
        }

    public
    int
    get_OBJECT_CONNECT_TIMEOUT() {
        try {
                // The built-in default of -1 parses normally and is returned as is; 0 comes only
                // from an unparsable value.
                return java.lang.Integer.valueOf(getItem("OrbixWeb.IT_OBJECT_CONNECT_TIMEOUT")).intValue();
            }
        catch ( NumberFormatException e ) {
            return 0;
        }
    }

    public
    short
    get_LOCATOR_HOPS() {
        try {
                // Narrowed to short like the other priority and size getters; the built-in default
                // is 3.
                return (short) java.lang.Integer
                                    .valueOf(getItem("OrbixWeb.IT_LOCATOR_HOPS"))
                                    .intValue();
            }
        catch ( NumberFormatException e ) {
            return 0;
        }
    }

    public
    short
    get_CONNECT_TABLE_SIZE_DEFAULT() {
        try {
                return (short) java.lang.Integer
                                    .valueOf(getItem("OrbixWeb.IT_CONNECT_TABLE_SIZE_DEFAULT"))
                                    .intValue();
            }
        catch ( NumberFormatException e ) {
            return 0;
        }
    }

    public
    short
    get_REQ_CACHE_SIZE() {
        try {
                return (short) java.lang.Integer
                                    .valueOf(getItem("OrbixWeb.IT_REQ_CACHE_SIZE"))
                                    .intValue();
            }
        catch ( NumberFormatException e ) {
            return 0;
        }
    }

    public
    String
    get_NS_HOSTNAME() {
        // Also reachable through the names-service host alias that setConfigItem and
        // nodifyStatement map onto this key.
        return getItem("OrbixWeb.IT_NAMES_SERVER_HOST");
    }

    public
    String
    get_TDR_HOSTNAME() {
        // Looked up under the trader prefix, where the built-in defaults have no entry, so the
        // result is empty unless a source supplies exactly this key. getConfigItem is not used, so
        // no prefix mapping applies.
        return getItem("OrbixTrader.IT_TRADING_SERVER_HOST");
    }

    public
    String
    get_NS_IP_ADDR() {
        return getItem("OrbixWeb.IT_NS_IP_ADDR");
    }

    public
    String
    get_TDR_IP_ADDR() {
        // Also under the trader prefix, so empty unless that exact key is set.
        return getItem("OrbixTrader.IT_TDR_IP_ADDR");
    }

    public
    String
    get_NAMES_SERVER() {
        return getItem("OrbixWeb.IT_NAMES_SERVER");
    }

    public
    String
    get_TRADING_SERVER() {
        return getItem("OrbixWeb.IT_TRADING_SERVER");
    }

    public
    int
    get_NS_PORT() {
        // setConfigItem maps the names-service server port alias onto this item; the built-in
        // default is 1570.
        try {
                return java.lang.Integer.valueOf(getItem("OrbixWeb.IT_NS_PORT")).intValue();
            }
        catch ( NumberFormatException e ) {
            return 0;
        }
    }

    public
    boolean
    get_IIOP_USE_LOCATOR() {
        // Built-in default true; any other text than true gives false.
        return java.lang.Boolean
                        .valueOf(getItem("OrbixWeb.IT_IIOP_USE_LOCATOR"))
                        .booleanValue();
    }

    public short
    get_LOCATE_ATTEMPTS() {
        try {
                return (short) java.lang.Integer
                                    .valueOf(getItem("OrbixWeb.IT_LOCATE_ATTEMPTS"))
                                    .intValue();
            }
        catch ( NumberFormatException e ) {
            return 0;
        }
    }

    public
    boolean
    get_MULTI_THREADED_SERVER() {
        if (!_valid_fields ) update_fields();
        return _multi_thread_server;
    }

    public
    boolean
    get_IMPL_READY_IF_CONNECTED() {
        return java.lang.Boolean
                        .valueOf(getItem("OrbixWeb.IT_IMPL_READY_IF_CONNECTED"))
                        .booleanValue();
    }

    public
    boolean
    get_KEEP_LISTENER_SOCKET_OPEN() {
        return java.lang.Boolean
                        .valueOf(getItem("OrbixWeb.IT_KEEP_LISTENER_SOCKET_OPEN"))
                        .booleanValue();
    }

    public
    boolean
    get_USE_ORBIX3_STYLE_SYS_EXC() {
        return java.lang.Boolean
                        .valueOf(getItem("OrbixWeb.IT_USE_ORBIX3_STYLE_SYS_EXC"))
                        .booleanValue();
    }

    public
    boolean
    get_IORS_USE_DNS() {
        if (!_valid_fields ) update_fields();
        // Served from the typed fields, so a change takes effect after the next invalidation and
        // refresh.
        return _iors_use_dns;
    }

    public
    boolean
    get_ALWAYS_CHECK_LOCAL_OBJS() {
        return java.lang.Boolean
                        .valueOf(getItem("OrbixWeb.IT_ALWAYS_CHECK_LOCAL_OBJS"))
                        .booleanValue();
    }

    public
    boolean
    get_MARSHAL_NULLS_OK() {
        return java.lang.Boolean
                        .valueOf(getItem("OrbixWeb.IT_MARSHAL_NULLS_OK"))
                        .booleanValue();
    }

    public
    boolean
    get_DII_COPY_ARGS() {
        if (!_valid_fields ) update_fields();
        return _dii_copy_args;
    }

    public
    boolean
    get_DSI_COPY_ARGS() {
        if (!_valid_fields ) update_fields();
        return _dsi_copy_args;
    }

    public
    boolean
    get_DIRECT_DISPATCH() {
        if (!_valid_fields ) update_fields();
        return _direct_dispatch;
    }

    public
    boolean
    get_KEEP_ALIVE_FORWARDER_CONN() {
        return java.lang.Boolean
                        .valueOf(getItem("OrbixWeb.IT_KEEP_ALIVE_FORWARDER_CONN"))
                        .booleanValue();
    }

    public
    boolean
    get_USE_BIDIR_IIOP() {
        // Served from the typed fields, refreshed after any invalidation.
        if (!_valid_fields ) update_fields();
        return _use_bidir_iiop;
    }

    public
    boolean
    get_USE_EXTENDED_CAPABILITIES() {
        return java.lang.Boolean
                        .valueOf(getItem("OrbixWeb.IT_USE_EXTENDED_CAPABILITIES"))
                        .booleanValue();
    }

    public
    boolean
    get_USE_ORB_THREADGROUP() {
        return java.lang.Boolean
                        .valueOf(getItem("OrbixWeb.IT_USE_ORB_THREADGROUP"))
                        .booleanValue();
    }

       public
    boolean
    get_SECURITY_AUTHENTICATE_CLIENTS() {
        return java.lang.Boolean
                        .valueOf(getItem("OrbixWeb.IT_SECURITY_AUTHENTICATE_CLIENTS"))
                        .booleanValue();
    }

     public
    boolean
    get_IIOP_PROXY_PREFERRED() {
        return java.lang.Boolean
                        .valueOf(getItem("OrbixWeb.IT_IIOP_PROXY_PREFERRED"))
                        .booleanValue();
    }

    public
    String
    get_IIOP_PROXY_HOST() {
        return getItem("OrbixWeb.IT_IIOP_PROXY_HOST");
    }

    public
    int
    get_IIOP_PROXY_PORT() {
        try {
                return java.lang.Integer.valueOf(getItem("OrbixWeb.IT_IIOP_PROXY_PORT")).intValue();
            }
        catch ( NumberFormatException e ) {
            return 0;
           }
       }

     public
    boolean
    get_SSL_IIOP_PROXY_PREFERRED() {
        return java.lang.Boolean
                        .valueOf(getItem("OrbixWeb.IT_SSL_IIOP_PROXY_PREFERRED"))
                        .booleanValue();
    }

    public
    String
    get_SSL_IIOP_PROXY_HOST() {
        return getItem("OrbixWeb.IT_SSL_IIOP_PROXY_HOST");
    }

    public
    int
    get_SSL_IIOP_PROXY_PORT() {
        try {
                return java.lang.Integer.valueOf(getItem("OrbixWeb.IT_SSL_IIOP_PROXY_PORT")).intValue();
            }
        catch ( NumberFormatException e ) {
            return 0;
           }
       }

    public
    boolean
    get_HTTP_TUNNEL_PREFERRED() {
        return java.lang.Boolean
                        .valueOf(getItem("OrbixWeb.IT_HTTP_TUNNEL_PREFERRED"))
                        .booleanValue();
    }

    public
    String
    get_HTTP_TUNNEL_HOST() {
        return getItem("OrbixWeb.IT_HTTP_TUNNEL_HOST");
    }

    public
    int
    get_HTTP_TUNNEL_PORT() {
        try {
                return java.lang.Integer.valueOf(getItem("OrbixWeb.IT_HTTP_TUNNEL_PORT")).intValue();
            }
        catch ( NumberFormatException e ) {
            return 0;
           }
       }

    public
    String
    get_HTTP_TUNNEL_PROTO() {
        return getItem("OrbixWeb.IT_HTTP_TUNNEL_PROTO");
    }

    public
    boolean
    get_HTTP_USE_BUILTIN(){
        // Goes through getConfigItem, which adds the default prefix to the bare name and so
        // reaches the same key the other getters pass directly.
        return java.lang.Boolean
                        .valueOf(getConfigItem("IT_HTTP_USE_BUILTIN"))
                        .booleanValue();
    }

    public
    boolean
    get_HTTP_ALWAYS_POST() {
        return java.lang.Boolean
                        .valueOf(getConfigItem("IT_HTTP_ALWAYS_POST"))
                        .booleanValue();
    }

    public
    String
    get_INITIAL_REFERENCES() {
        return getItem("OrbixWeb.IT_INITIAL_REFERENCES");
    }

    public
    String
    get_ORB_INITIALISORS() {
        // The built-in defaults string has no entry for this item, so it is empty unless set.
        return getItem("OrbixWeb.IT_ORB_INITIALISORS");
    }

    public
    String
    get_IT_JVM_SYSTEM_PROPERTY_SWITCH(){
        return getItem("OrbixWeb.IT_JVM_SYSTEM_PROPERTY_SWITCH");
    }

    public
    String
    get_DEFAULT_CLASSPATH(){
        return getItem("OrbixWeb.IT_DEFAULT_CLASSPATH");
    }

    public
    int
    get_IMPL_IS_READY_TIMEOUT(){
        try {
                return java.lang.Integer.valueOf(getItem("OrbixWeb.IT_IMPL_IS_READY_TIMEOUT")).intValue();
            }
        catch ( NumberFormatException e ) {
            return 0;
        }
    }

    public
    String
    get_LOCATOR_PATH (){
        // Built-in default is the current directory.
        return getItem("OrbixWeb.IT_LOCATOR_PATH");
    }

    public
    String
    get_IMP_REP_PATH (){
        return getItem("OrbixWeb.IT_IMP_REP_PATH");
    }

    public
    int
    get_DAEMON_SERVER_BASE (){
        try {
                // Default base 2000; a non-numeric value gives 0.
                return java.lang.Integer.valueOf(getItem("OrbixWeb.IT_DAEMON_SERVER_BASE")).intValue();
            }
        catch ( NumberFormatException e ) {
            return 0;
        }
    }

    public
    int
    get_DAEMON_SERVER_RANGE (){
        try {
                return java.lang.Integer.valueOf(getItem("OrbixWeb.IT_DAEMON_SERVER_RANGE")).intValue();
            }
        catch ( NumberFormatException e ) {
            return 0;
        }
    }

    public
    String
    get_JAVA_INTERPRETER (){
        return getItem("OrbixWeb.IT_JAVA_INTERPRETER");
    }

    public String
    get_OUTBOUND_IIOP_PROXY(){
        // Neither default table lists this item, so it is empty unless some source sets it.
        return getItem("OrbixWeb.IT_OUTBOUND_IIOP_PROXY");
    }

    public String
    get_INTRANET_DOMAINS(){
        return getItem("OrbixWeb.IT_INTRANET_DOMAINS");
    }

    public
    boolean
    get_DETECT_APPLET_SANDBOX() {
        return java.lang.Boolean
                        .valueOf(getItem("OrbixWeb.IT_DETECT_APPLET_SANDBOX"))
                        .booleanValue();
    }

    public
    boolean
    get_IT_CONNECTION_TABLE_PER_THREAD() {
        return java.lang.Boolean
                        .valueOf(getItem("OrbixWeb.IT_CONNECTION_TABLE_PER_THREAD"))
                        .booleanValue();
    }

    public
    boolean
    get_USE_ALIAS_TYPECODE() {
        // No built-in default, so this is false unless set.
        return java.lang.Boolean
                        .valueOf(getItem("OrbixWeb.IT_USE_ALIAS_TYPECODE"))
                        .booleanValue();
    }

    public
    boolean
    get_USE_ORBIX_COMP_OBJREF() {
        return java.lang.Boolean
                        .valueOf(getItem("OrbixWeb.IT_USE_ORBIX_COMP_OBJREF"))
                        .booleanValue();
    }

    public
    int
    get_IT_CONNECT_RETRY_INTERVAL() {
        // The built-in defaults string has no entry here, so an unset item returns empty, fails to
        // parse and falls back to 2000.
        try {
            return java.lang.Integer
                            .valueOf(getItem("OrbixWeb.IT_CONNECT_RETRY_INTERVAL"))
                            .intValue();
             }
        catch ( NumberFormatException e ) {
            return 2000;
        }
    }

    public boolean
    get_HTTPS_MSIE_QUERY(){
        return java.lang.Boolean
                        .valueOf(getItem("OrbixWeb.IT_HTTPS_MSIE_QUERY"))
                        .booleanValue();
    }

    public boolean
    get_HTTPS_TUNNEL_SECPOL(){
        return java.lang.Boolean
                        .valueOf(getItem("OrbixWeb.IT_HTTPS_TUNNEL_SECPOL"))
                        .booleanValue();
    }

    public String
    get_IS_A_IMPLEMENTED (){
        // Any value other than false, ignoring case, is reported as true, including an empty one;
        // a false value keeps its own casing, so FALSE is returned as FALSE.
        String is_a_implemented = getItem("OrbixWeb.IT_IS_A_IMPLEMENTED");
        if (is_a_implemented.toLowerCase().equals("false"))
            return is_a_implemented;
        else return "true";
    }

    public boolean
    get_IS_ANON_BIND_SUPPORTED (){
        // Reads the backward-compatible bind item, whose built-in default is true.
        return java.lang.Boolean
                        .valueOf(getItem("OrbixWeb.IT_BIND_BACKWARD_COMPATIBLE"))
                        .booleanValue();
    }

    public boolean
    get_IS_MULTIHOMED_SUPPORTED (){
        return java.lang.Boolean
                        .valueOf(getItem("OrbixWeb.IT_ENABLE_MULTI_HOMED_SUPPORT"))
                        .booleanValue();
    }


    public boolean
    get_USE_TRUE_PROCESS_PID (){
        return java.lang.Boolean
                        .valueOf(getItem("OrbixWeb.IT_USE_TRUE_PROCESS_PID"))
                        .booleanValue();
    }

    public boolean
    get_USE_REVERSE_LOOKUP (){
        return java.lang.Boolean
                        .valueOf(getItem("OrbixWeb.IT_USE_REVERSE_LOOKUP"))
                        .booleanValue();
    }

    public boolean
    get_IT_USE_DAEMON_PORT (){
        return java.lang.Boolean
                        .valueOf(getItem("OrbixWeb.IT_USE_DAEMON_PORT"))
                        .booleanValue();
    }

    public boolean
    get_IT_USE_TIMESTAMP (){
        // No built-in default, so this is false unless set.
        return java.lang.Boolean
                        .valueOf(getItem("OrbixWeb.IT_USE_TIMESTAMP"))
                        .booleanValue();
    }

    //Note default value will be set again in the update_fields call
    public
    String
    get_IT_JAVA_FILE_ENCODING() {
        // A null field also forces a refresh, so the first call works even before any
        // invalidation.
        if ( !_valid_fields || _it_java_file_encoding == null ) update_fields();
        return _it_java_file_encoding;
    }


   public boolean
    get_IT_USE_REQUEST_PRINCIPAL (){
        return java.lang.Boolean
                        .valueOf(getItem("OrbixWeb.IT_USE_REQUEST_PRINCIPAL"))
                        .booleanValue();
    }

   public boolean
    get_IT_USE_ORBIX_COMP_OBJREF (){
        return java.lang.Boolean
                        .valueOf(getItem("OrbixWeb.IT_USE_ORBIX_COMP_OBJREF"))
                        .booleanValue();
    }

    public int
    get_IT_CONNECT_ATTEMPTS() {
        try {
                // No built-in default exists, so an unset item returns empty, fails to parse and
                // yields defaultConnectAttempts, 5; the text from defaultConfigFile carries the
                // same 5.
                return java.lang.Integer.valueOf(getItem("OrbixWeb.IT_CONNECT_ATTEMPTS")).intValue();
            }
        catch ( NumberFormatException e ) {
            return defaultConnectAttempts;
        }
    }

    public boolean
    get_IT_KEYOBJECTTABLE_USINGPORT () {
        // No built-in default, so this is false unless set.
        return java.lang.Boolean
                        .valueOf(getItem("OrbixWeb.IT_KEYOBJECTTABLE_USINGPORT"))
                        .booleanValue();
    }

    public
    int
    get_IT_CALLBACK_PORT_BASE() {
        String xx="";
        try {
                // Built-in default 0; an unparsable value also gives 0.
                return java.lang.Integer.valueOf(getItem("OrbixWeb.IT_CALLBACK_PORT_BASE")).intValue();
            }
        catch ( NumberFormatException e ) {
            return 0;
        }
    }

    public
    int
    get_IT_CALLBACK_PORT_RANGE() {
        String xx="";
        try {
                // Built-in default range 1; an unparsable value gives 0.
                return java.lang.Integer.valueOf(getItem("OrbixWeb.IT_CALLBACK_PORT_RANGE")).intValue();
            }
        catch ( NumberFormatException e ) {
            return 0;
        }
    }
    /**
     * Returns the block-format default text as a .cfg file would hold it, one entry per line.
     * getItem never consults this text; it uses the separately prefixed defaults string. The
     * IT_CONNECT_ATTEMPTS line is built from defaultConnectAttempts, giving 5.
     */
    public String defaultConfigFile() {

        String line;
        String str="";
        String newline = System.getProperty("line.separator", "\n");
        java.io.BufferedReader stringin;

        try {
            stringin = new java.io.BufferedReader(new java.io.StringReader(cfg_defaults));
            // Each line is re-terminated with the platform separator, so on a CRLF system every
            // entry ends in CRLF.
            while ((line = stringin.readLine()) != null)
              str += line+newline;
            stringin.close();
        } catch ( java.io.IOException e2 ){
            _orb.log("failed to read defaults: "+e2, false);
            // Null signals the failure to the caller.
            return null;
        }
        return str;
    }


    private
    synchronized
    void
    update_fields(){
        // Every typed field is re-read in one pass, so a single invalidated item makes the next
        // typed getter refresh all of them.
        _dii_copy_args          = java.lang.Boolean.valueOf(getItem("OrbixWeb.IT_DII_COPY_ARGS")).booleanValue();
        _dsi_copy_args          = java.lang.Boolean.valueOf(getItem("OrbixWeb.IT_DSI_COPY_ARGS")).booleanValue();
        _multi_thread_server    = java.lang.Boolean.valueOf(getItem("OrbixWeb.IT_MULTI_THREADED_SERVER")).booleanValue();
        _use_bidir_iiop         = java.lang.Boolean.valueOf(getItem("OrbixWeb.IT_USE_BIDIR_IIOP")).booleanValue()  ;
        _bind_using_iiop        = java.lang.Boolean.valueOf(getItem("OrbixWeb.IT_BIND_USING_IIOP")).booleanValue();
        _iors_use_dns           = java.lang.Boolean.valueOf(getItem("OrbixWeb.IT_IORS_USE_DNS")).booleanValue();
        _direct_dispatch        = java.lang.Boolean.valueOf(getItem("OrbixWeb.IT_DIRECT_DISPATCH")).booleanValue();
        _send_fragments         = java.lang.Boolean.valueOf(getItem("OrbixWeb.IT_SEND_FRAGMENTS")).booleanValue();

        try {
            int vers =java.lang.Integer.valueOf(getItem("OrbixWeb.IT_DEFAULT_IIOP_VERSION")).intValue();
            // For example 10 gives 0 and 11 gives 1; a non-number leaves the previous minor
            // version.
            if ( vers<=10 )
                _iiop_minor=0;
            else
                _iiop_minor=1;
        } catch (NumberFormatException e) {}
        try {
            // Failed parses keep the previous value, so these fields keep their initializer values
            // (1570, 1570, 8192, 50000, 60000) until a valid number appears.
            _orbixd_port  = java.lang.Integer.valueOf(getItem("OrbixWeb.IT_ORBIXD_PORT")).intValue();
        } catch (NumberFormatException e) {}

        try {
            _orbixd_iiop_port= java.lang.Integer.valueOf(getItem("OrbixWeb.IT_ORBIXD_IIOP_PORT")).intValue();
        } catch (NumberFormatException e) {}

        try {
            _buffer_size = java.lang.Integer.valueOf(getItem("OrbixWeb.IT_BUFFER_SIZE")).intValue();
        } catch (NumberFormatException e) {}

        try {
            _buffer_resize = java.lang.Integer.valueOf(getItem("OrbixWeb.IT_BUFFER_RESIZE")).intValue();
        } catch (NumberFormatException e) {}

        try {
            _default_timeout = java.lang.Integer.valueOf(getItem("OrbixWeb.IT_DEFAULT_TIMEOUT")).intValue();
        } catch (NumberFormatException e) {}

        String s = getItem("OrbixWeb.IT_JAVA_FILE_ENCODING");
        // Empty falls back to 8859_1. The literal file.encoding means the JVM's file.encoding
        // property, which is then written into the runtime layer so later lookups of the item see
        // the actual name.
        if ( s.equals("") )
            _it_java_file_encoding = "8859_1";
        else if ( s.equals("file.encoding") ) {
            _it_java_file_encoding = System.getProperty("file.encoding");
            getConfiguration().put("OrbixWeb.IT_JAVA_FILE_ENCODING", _it_java_file_encoding);
        }
        else
            _it_java_file_encoding = s;

    // Finally update validity flag

        _valid_fields = true;
    }

} // OrbConfig
