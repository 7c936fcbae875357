package ice.net;

import ice.net.proxy.ProxyResolver;
import ice.util.Defs;
import ice.util.Settings;
import ice.util.memory.MemoryManager;

import java.io.Serializable;
import java.util.Locale;
import java.util.Vector;

/**
 * Default settings for all <code>HttpURLConnection</code>
 * instances&#46; These settings can be overwritten when the 
 * connection is created itself&#46;
 * 
 */
public class HttpURLConnectionSettings implements Serializable, Settings  {

    /**The default HTTP version to use, initialized to HTTP/1.1*/
    private static final String HTTP_VERSION_DEFAULT = "HTTP/1.1";

    /**
     * System property key that holds the process-wide HTTP version default.
     */
    private static final String HTTP_VERSION_KEY = "ice.net.httpVersion";

    /**The default flag indicating if redirects should be followed, initialized to true*/
    private static final boolean REDIRECTS_ENABLED_DEFAULT = true;

    /**
     * System property key for the redirect default; it is read anew on each call to
     * areDefaultRedirectsEnabled.
     */
    private static final String REDIRECTS_ENABLED_KEY = "ice.net.redirectsEnabled";

    /**The default flag indicating if broken connections should be retried 
     *before throwing an exception, initialized to true*/
    private static final boolean RETRY_BROKEN_CONNECTIONS_DEFAULT = true;

    /**
     * System property key for the retry default; it is read anew on each call to
     * shouldDefaultRetryBrokenConnections.
     */
    private static final String RETRY_BROKEN_CONNECTIONS_KEY = "ice.net.retryBrokenConnections";

    private Vector acceptLanguageList;

    /*a reference to the <code>AuthenticationManager</code>*/
    private AuthenticationManager authenticationManager;

    private CacheManager cacheManager;

    private ConnectionManager connectionManager;

    private CookieManager cookieManager;

    private String httpVersion;

    /*a reference to the <code>MemoryManager</code>*/
    private MemoryManager memoryManager;

    private ProxyResolver proxyResolver;

    /*a flag indicating wether redirects should be followed*/
    private boolean redirectsEnabled;

    private HeaderMap requestHeaders = new HeaderMap();

    private boolean retryBrokenConnections;

    /**Create a new instance of <code>HttpURLConnectionSettings</code> and
     *  initialize it with default values. This means initializing
     * requestHeaders with default values, setting 
     * cacheManager, cookieManager, memoryManager, proxyResolver and authenticationManager to null
     * and use default from system properties for the others
     */
    public HttpURLConnectionSettings() {
        // Every field default comes from initialize, which resetToDefault calls again.
        initialize();
    }

    /**Return the default flag indicating wether redirects are enabled or disabled
     */
    public static boolean areDefaultRedirectsEnabled() {
        // Reads the system property on every call, so a later setDefaultRedirectsEnabled affects
        // only settings built or reset afterwards.
        return Defs.sysPropertyBoolean(REDIRECTS_ENABLED_KEY, REDIRECTS_ENABLED_DEFAULT);
    }

    /**Check if redirects are enabled for these settings
     */
    public boolean areRedirectsEnabled() {
        return redirectsEnabled;
    }

    /**Check for equlity to other settings
     *@param o the other settings
     *@return true if this is the same as o
     */
    public boolean equals(Object o) {
        // connectionManager and httpVersion are compared directly without a null check; both are
        // set by initialize, and setConnectionManager rejects null.
        return (o instanceof HttpURLConnectionSettings)
                && same(((HttpURLConnectionSettings)o).acceptLanguageList, acceptLanguageList)
                && same(((HttpURLConnectionSettings)o).authenticationManager, authenticationManager)
                && same(((HttpURLConnectionSettings)o).cacheManager, cacheManager)
                && (((HttpURLConnectionSettings)o).connectionManager.equals(connectionManager))
                && same(((HttpURLConnectionSettings)o).cookieManager, cookieManager)
                && (((HttpURLConnectionSettings)o).httpVersion.equals(httpVersion))
                && same(((HttpURLConnectionSettings)o).memoryManager, memoryManager)
                && same(((HttpURLConnectionSettings)o).proxyResolver, proxyResolver)
                && (((HttpURLConnectionSettings)o).redirectsEnabled == redirectsEnabled)
                && (((HttpURLConnectionSettings)o).requestHeaders.equals(requestHeaders))
                && (((HttpURLConnectionSettings)o).retryBrokenConnections == retryBrokenConnections);
    }

    /**Null-safe equality of two values*/
    private static boolean same(Object first, Object second) {
        // Two nulls count as equal; a null and a non-null do not.
        return first == null ? second == null : first.equals(second);
    }

    /**Return the accept language list of these settings.
     *@return the vector of accepted languages of these settings
     */
    public Vector getAcceptLanguageList() {
        return acceptLanguageList;
    }

    /**Return the authentication manager of these settings.
     *@return the <code>AuthenticationManager</code> of these settings
     */
    public AuthenticationManager getAuthenticationManager() {
        return authenticationManager;
    }

    /**Return the cache manager of these settings.
     *@return the <code>CacheManager</code> of these settings
     */
    public CacheManager getCacheManager() {
        return cacheManager;
    }

    /**Return the connection manager of these settings.
     *@return the <code>ConnectionManager</code> of these settings
     */
    public ConnectionManager getConnectionManager() {
        return connectionManager;
    }

    /**Return the cookie manager of these settings
     *@return the <code>CookieManager</code> of these settings
     */
    public CookieManager getCookieManager() {
        return cookieManager;
    }

    /**Return the default HTTP version for HTTP requests
     */
    public static String getDefaultHttpVersion() {
        return Defs.sysProperty(HTTP_VERSION_KEY, HTTP_VERSION_DEFAULT);
    }

    /**Return the HTTP version of these settings&#46;
     *@return the HTTP version to use if these settings are used
     */
    public String getHttpVersion() {
        return httpVersion;
    }

    /**Return the memory manager.
     *@return the <code>MemoryManager</code> of these settings
     */
    public MemoryManager getMemoryManager() {
        return memoryManager;
    }

    /**Return the proxy resolver of these settings
     *@return the <code>ProxyResolver</code> of these settings
     */
    public ProxyResolver getProxyResolver() {
        return proxyResolver;
    }

    /**Return the request headers of these settings.
     *@return the <code>HeaderMap</code> containing the request headers of these settings
     */
    public HeaderMap getRequestHeaders() {
        return requestHeaders;
    }

    /**Reset the settings to the default values
     */
    public void resetToDefault() {
    	// Headers and the optional managers are cleared here because initialize only puts the
    	// default headers and never clears the managers.
    	requestHeaders.clear();
		authenticationManager = null;
		cacheManager = null;
		cookieManager = null;
		memoryManager = null;
		proxyResolver = null;
		acceptLanguageList = null;
        initialize();
    }

    /**Set the accept language list of these settings
     *@param acceptLanguageList a vector containing the language to accept
     */
    public void setAcceptLanguageList(Vector acceptLanguageList) {
        // The header is rebuilt only on a real change, whether from null to a list or to a
        // different list; setting null over an existing list also counts as a change.
        if ((this.acceptLanguageList == null && acceptLanguageList != null)
            || (this.acceptLanguageList != null && !this.acceptLanguageList.equals(acceptLanguageList))) {        
            this.acceptLanguageList = acceptLanguageList;
            // Keeps the language header in requestHeaders in step with the list.
            HttpURLConnection.updateAcceptLanguage(requestHeaders, this.acceptLanguageList);
        }
    }
    
    /**Set the authentication manager of these settings.
     *@param authenticationManager the <code>AuthenticationManager</code> that these settings should use
     */
    public void setAuthenticationManager(AuthenticationManager authenticationManager) {
        this.authenticationManager = authenticationManager;
    }

    /**Set the cache manager of these settings.
     *@param cacheManager the <code>CacheManager</code> that these settings should use
     */
    public void setCacheManager(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    /**Set the connection manager of these settings.
     *@param connectionManager the <code>ConnectionManager</code> that these settings should use
     *@exception IllegalArgumentException if connectionManager is null
     */
    public void setConnectionManager(ConnectionManager connectionManager) throws IllegalArgumentException {
        // A connection manager is always required, unlike the other managers, which may be null.
        if (connectionManager == null) {
            throw new IllegalArgumentException("connectionManager is null");
        }
        this.connectionManager = connectionManager;
    }

    /**Set the cookie manager of these settings.
     *@param cookieManager the <code>CookieManager</code> that these settings should use
     */
    public void setCookieManager(CookieManager cookieManager) {
        this.cookieManager = cookieManager;
    }

    /**Set the default HTTP version to be used for HTTP requests
     *@param httpVersion either "HTTP/1.0" or "HTTP/1.1", which
     *specifies the HTTP protocol version to use&#46;
     *@exception IllegalArgumentException if a non-supported HTTP version is used
     */
    public static void setDefaultHttpVersion(String httpVersion) throws IllegalArgumentException {
        // Validated before storing, so the system property only ever holds one of the two
        // supported strings.
        checkHttpVersion(httpVersion);
        Defs.setSystemProperty(HTTP_VERSION_KEY, httpVersion);
    }
    
    /**Set the default flag indicating wether redirects should be enabled or not
     */
    public static void setDefaultRedirectsEnabled(boolean redirectsEnabled) throws SecurityException {
        // Changes the process-wide default, so it is guarded by the same permission as installing
        // a factory.
        checkSet();
        Defs.setSystemProperty(REDIRECTS_ENABLED_KEY, new Boolean(redirectsEnabled).toString());        
    }

    /**Set the default flag indicating wether broken connections should be retried 
     *before throwing an exception, initialized to true*/
    public static void setDefaultRetryBrokenConnections(boolean retryBrokenConnections) {
        // Unlike the redirect default, this one has no security check.
        Defs.setSystemProperty(RETRY_BROKEN_CONNECTIONS_KEY, new Boolean(retryBrokenConnections).toString());        
    }

    /**Set the HTTP version of these settings to the specified HTTP version&#46;
     *@param httpVersion either "HTTP/1.0" or "HTTP/1.1", which
     *specifies the HTTP protocol version to use&#46;
     *@exception IllegalArgumentException if a non-supported HTTP version is used
     */
    public void setHttpVersion(String httpVersion) throws IllegalArgumentException {
        checkHttpVersion(httpVersion);
        this.httpVersion = httpVersion;
    }

    /**Set the memory manager of these settings.
     *@param memoryManager the <code>MemoryManager</code> that these settings should use
     */
    public void setMemoryManager(MemoryManager memoryManager) {
        this.memoryManager = memoryManager;
    }

    /**Set the proxy resolver of these settings.
     *@param proxyResolver the <code>ProxyResolver</code> that these settings should use
     */
    public void setProxyResolver(ProxyResolver proxyResolver) {
        this.proxyResolver = proxyResolver;
    }

    /**Set the flag of these settings if redirects should be enabled or disabled&#46;
     *@param redirectsEnabled the new value for the redirectsEnabled flag of these settings
     *@exception throw a <code>SecurityException</code> if setting this is not allowed by the security manager
     */
    public void setRedirectsEnabled(boolean redirectsEnabled) throws SecurityException {
        // Even the per-instance flag needs the factory permission.
        checkSet();
        this.redirectsEnabled = redirectsEnabled;        
    }

    /**Set the flag of these settings indicating wether broken connections should be
     *retried before throwing an error
     *@param retryBrokenConnections true if broken connections should be tried once more,
     *false otherwise
     */
    public void setRetryBrokenConnections(boolean retryBrokenConnections) {
        this.retryBrokenConnections = retryBrokenConnections;
    }

    /**Check whether default broken connections should be retried
     *before throwing an error
     *@return true if broken connections should be tried once more,
     *false otherwise
     */
    public static boolean shouldDefaultRetryBrokenConnections() {
        return Defs.sysPropertyBoolean(RETRY_BROKEN_CONNECTIONS_KEY, RETRY_BROKEN_CONNECTIONS_DEFAULT);
    }

    /**Check whether broken connections should be retried
     *before throwing an error
     *@return true if broken connections should be tried once more,
     *false otherwise
     */
    public boolean shouldRetryBrokenConnections() {
        return retryBrokenConnections;
    }

    /**Return a String representation of these settings.
     *@return a string representation of these settings
     */
    public String toString() {
        return "HttpURLConnectionSettings ["
                + "authenticationManager: " + authenticationManager + ", "
                + "cacheManager: " + cacheManager + ", "
                + "connectionManager: " + connectionManager + ", "
                + "cookieManager: " + cookieManager + ", "
                + "httpVersion: " + httpVersion + ", "
                + "memoryManager: " + memoryManager + ", "
                + "proxyResolver: " + proxyResolver + ", "
                + "redirectsEnabled: " + redirectsEnabled + ", "
                + "requestHeaders: " + requestHeaders + ", "
                + "retryBrokenConnections: " + retryBrokenConnections
                + "]";
    }

    /**Check whether a specified HTTP version is supported&#46;
     *@param httpVersion a String containing the HTTP version to check
     *@exception IllegalArgumentException if the HTTP version is not supported
     */
    private static void checkHttpVersion(String httpVersion) throws IllegalArgumentException {

        if (httpVersion == null) {
            throw new IllegalArgumentException("httpVersion is null");
        }

        // Exact, case-sensitive match, so "http/1.1" or a value with extra spaces is rejected.
        if (!httpVersion.equals("HTTP/1.0") && !httpVersion.equals("HTTP/1.1")) {
            throw new IllegalArgumentException("illegal httpVersion: " + httpVersion);
        }
        
    }

    /**Check whether setting of the redirect flag is allowed by the security manager
     *@exception SecurityException if setRedirect is not allowed by the security manager
     */
    private static void checkSet() throws SecurityException {
         // Permission to change the common default redirect policy.
        SecurityManager security = System.getSecurityManager();
        if (security != null) {
            // Uses the set-factory check because there is no more specific permission for network
            // policy.
            security.checkSetFactory();
        }
    }
            
    /**
     * Runs from the constructor and from resetToDefault, and always replaces the connection
     * manager with a new one.
     */
    private void initialize() {
        requestHeaders.putHeader("Accept", "*/*");
        requestHeaders.putHeader("Accept-Encoding", "gzip");
        
        // Initialize the accept language list to the preferred language
        Vector acceptLanguageList = new Vector();
        acceptLanguageList.addElement(new Locale(Locale.getDefault().getLanguage(), ""));
        // Goes through the setter so the language header is rebuilt as well; on reset, the stored
        // list was cleared first, so the header is always rebuilt.
        setAcceptLanguageList(acceptLanguageList);
        
        connectionManager = new ConnectionManager(new ConnectionManagerSettings());
        httpVersion = getDefaultHttpVersion();
        redirectsEnabled = areDefaultRedirectsEnabled();
        retryBrokenConnections = shouldDefaultRetryBrokenConnections();
    }
    
}
