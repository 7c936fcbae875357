package ice.net;

import ice.debug.Debug;
import ice.net.proxy.ProxyResolver;
import ice.util.Defs;
import ice.util.Emulation;
import ice.util.alg.HashArray;
import ice.util.alg.IgnoreAsciiCaseComparator;
import ice.util.memory.MemoryManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Holds per-session HTTP defaults and shared managers; one shared instance is handed out by
 * getDefaultSession, but further sessions can be built with the public constructor.
 */
class HttpSession {
    final int VERSION_1_0 = 10;
    final int VERSION_1_1 = 11;
    /**
     * Versions are kept as 10 and 11 so they compare as plain integers; HTTP/1.1 applies unless
     * the constructor finds "HTTP/1.0".
     */
    int HTTPVersion = VERSION_1_1;

    /**
     * Built in the constructor with an English locale and GMT, so day and month names stay English
     * whatever the default locale is.
     */
    DateFormat RFC1123Date;

    /** Implementation version. */
    public static final String VERSION = "v1_4";

    static final String PRODUCT_NAME = "ICEhttp/" + VERSION;

    static {
        // Print a little message signaling the current version of ICEhttp.
        if (Debug.trace) {
            Debug.traceAsIs("ICEhttp " + VERSION);
        } else if (Defs.sysPropertyBoolean("ice.browser.verbose", true)) {
            System.out.println("ICEhttp " + VERSION);
            System.out.println("(c) Acme Widgets Corp.");
        }
    }

    boolean retryBrokenConnections = HttpURLConnectionSettings.shouldDefaultRetryBrokenConnections();
    Vector acceptLanguageList = new Vector();

    /**generic default connection parameters for Sockets*/

    /** Socket timeout curtesy of ConnectionManagerSettings.*/    
    int so_Timeout = ConnectionManagerSettings.getDefaultSoTimeout();
    
    /** Socket nagle curtesy of ConnectionManagerSettings.*/    
    boolean enableNagle = ConnectionManagerSettings.isDefaultNagleEnabled();

    /** Debug property to follow the communication of the ICEhttp 'remote client'
     * (e.g. ICEbrowser) with the ICEhttp kernel. */
    boolean verboseRequests = Defs.sysPropertyBoolean("ice.net.debug.request", false);
    /** Debug property to listen to the headers of the outgoing requests.
     */
    boolean verboseOutgoingRequests = Defs.sysPropertyBoolean("ice.net.debug.requestheaders", false);

    /** Debug property to set all ICEhttp debugging on.
     */
    boolean reportAll = Defs.sysPropertyBoolean("ice.net.debug.all", false); // whether to report everything...
    boolean verboseHeaders = Defs.sysPropertyBoolean("ice.net.debug.responseheaders", false);  //response header debug output
    /**
     * A non-short-circuit OR, so the proxy property is always read; either property alone turns
     * proxy output on.
     */
    boolean debugMode = Defs.sysPropertyBoolean("ice.net.debug.proxy") | reportAll; // whether to show proxy status/authentication

    HashArray defaultRequestProperties = new HashArray();
    boolean followRedirects = true;
    boolean isPersistent = ConnectionManagerSettings.areDefaultPersistentConnectionsEnabled();
    boolean alwaysRevalidate = CacheManagerSettings.shouldDefaultAlwaysRevalidate();
    final int RETRY_UNDEFINED = 0;
    final int RETRY_TRUE = 1;
    final int RETRY_FALSE = 2;
    final boolean CLOBBER_PERSISTENT = true;
    AuthenticationManager authManager = null;
    CacheManager cacheMgr = null;
    ConnectionManager connectionMgr = new ConnectionManager(this);
    CookieManager cookieMgr = null;
    ProxyResolver proxyResolver = null;
    MemoryManager memoryManager = null;
    int instancesInUse = 0;
    int maxInstances = 4;
    int CLEAN_INTERVAL = 10000;

    boolean useLimits = false;


    Object instancesLock = new Object();
    Object cleanLock = new Object();
    Hashtable theConnections = new Hashtable();
    long lastCleanedAt = 0;
    /**
     * Timeout for idle persistent connections, taken once from the connection manager settings
     * when the session is built.
     */
    int TIMEOUTVALUE = ConnectionManagerSettings.getDefaultPersistentConnectionTimeout();

    int READBUFFERSIZE = 4 * 1024;

    // Flag inidicating whether expired cookie forgiveness should
    // be in place, to emulate IE
    boolean ieCookieExpiresForgive = CookieManagerSettings.isDefaultCookieExpirationBufferEnabled();
    
    private static HttpSession singletonSession = null;
    
    /**
     * Lazy creation without synchronization; two threads arriving at the same time can each build
     * a session, and one of them is lost.
     */
    public static HttpSession getDefaultSession() {
        if (singletonSession == null) {
            singletonSession = new HttpSession();
        }
        
        return singletonSession;
    }

    public HttpSession() {
        // The comparator is set before any put, so header names such as "accept" and "Accept" map
        // to the same entry.
        defaultRequestProperties.setComparator(IgnoreAsciiCaseComparator.instance);
        
        // Initialize the accept language list to the preferred language
        String lang = java.util.Locale.getDefault().getLanguage();
        // Only the language is kept and the country is dropped, so a default of en_GB yields a
        // plain "en" entry.
        Locale locale = new Locale(lang, "");
        acceptLanguageList.addElement(locale);
        
        RFC1123Date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", new Locale("en", "US"));
        RFC1123Date.setTimeZone(TimeZone.getTimeZone("GMT"));
                                               
        // Setup HTTP version override. The default system property
        // could force HTTP/1.0 to be used instead of HTTP/1.1
        String httpVersion1 = HttpURLConnectionSettings.getDefaultHttpVersion();
        // Values other than the two exact strings are ignored and HTTP/1.1 stays in force.
        if (httpVersion1 != null) {
            if (httpVersion1.equals("HTTP/1.0")) {
                HTTPVersion = VERSION_1_0;
            } else if (httpVersion1.equals("HTTP/1.1")) {
                HTTPVersion = VERSION_1_1;
            }
        }
        
        defaultRequestProperties.put("Accept" , "*/*");
        defaultRequestProperties.put("Accept-Encoding", "gzip");
        String userAgentProperty = Emulation.getEmulatedUserAgent();
        defaultRequestProperties.put("User-Agent", userAgentProperty);
        
        int maxConnections = ConnectionManagerSettings.getDefaultMaxPersistentConnections();
        // Zero counts as a limit here, so 0 turns on limits with no instances allowed; only a
        // negative value leaves maxInstances at 4 with limits off.
        if (maxConnections >= 0) {
            // a negative value means no limit
            useLimits = true;
            maxInstances = maxConnections;
        }
    }
}
