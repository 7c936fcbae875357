/*
 * Implements an HTTP client connection on top of java.net.HttpURLConnection, drawing its
 * authentication, cache, connection, cookie, memory and proxy-resolver managers from a settings
 * object, a shared static settings instance or an HttpSession. Each constructor resolves a
 * connection route and turns it into the host and port to dial: a proxy's address, or the request
 * URL's own address. getInputStream drives the exchange: it applies cookies, credentials and cache
 * validators, calls connect, reads the response, and loops for retries, fallback URLs, redirects
 * and authentication challenges. Package-level hooks build the request from requestHeaderMap and
 * any buffered POST body, send it, and install the parsed response. Request properties must be set
 * before connecting, and getOutputStream must come before any response is read.
 */
package ice.net;

import ice.debug.Debug;
import ice.net.pac.ConnectionRouteNotFoundException;
import ice.net.proxy.Proxy;
import ice.net.proxy.ProxyManager;
import ice.net.proxy.ProxyResolver;
import ice.util.Defs;
import ice.util.Emulation;
import ice.util.ParseDate;
import ice.util.alg.HashArray;
import ice.util.memory.MemoryManager;
import ice.util.net.CookieSet;
import ice.util.security.BoxedCode;
import ice.util.security.ProxyException;
import ice.util.security.SecurityKit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Implements CacheCallback and CookieSet so that the cache and cookie managers can be handed this
 * connection itself, as in getCachedObject(url, this) and applyAllCookies(url, this).
 */
public class HttpURLConnection extends java.net.HttpURLConnection
        implements CacheCallback, CookieSet {

    // Constants.
    public static final String VERSION = "v1_5_2";
    public static final String PRODUCT_NAME = "ICEhttp" + "/" + VERSION;
    /**
     * Global settings for those client code that created URL instances
     * with a no-arg constructor.
     */
    private final static HttpURLConnectionSettings FALLBACK_HTTP_URL_CONNECTION_SETTINGS =
            new HttpURLConnectionSettings();
    /**
     * A US-English locale keeps day and month names in English whatever the default locale is. The
     * static block below sets the time zone to GMT, so the "z" field prints GMT as HTTP dates
     * expect.
     */
    private static final DateFormat RFC_1123_DATE_FORMAT =
            new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", new Locale("en", "US"));

    static {
        // Runs once when the class loads. It writes the version line to the debug trace when
        // tracing is on, and otherwise prints a console banner when the verbose system property
        // reads true.
        if (ice.debug.Debug.trace) {
            Debug.traceAsIs("ICEhttp " + VERSION);
        } else if (Defs.sysPropertyBoolean("ice.browser.verbose", true)) {
            System.out.println("ICEhttp " + VERSION + "\r\n" + "(c) Example Corp.");
        }
        RFC_1123_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("GMT"));
    }


    /**
     * Instance copies of the managers. Each constructor fills them from the settings or the
     * session; the setInstance methods replace them for this connection only.
     */
    protected AuthenticationManager authenticationManager;
    protected CacheManager cacheManager;
    protected ConnectionManager connectionManager;
    protected CookieManager cookieManager;
    protected MemoryManager memoryManager;
    protected ProxyResolver proxyResolver;
    /**
     * Host and port actually dialled. For an Indirect route they are the proxy's; otherwise they
     * are the target URL's, with 80 or 443 filled in when the URL has no port.
     */
    protected String host;
    protected int port;
    /**
     * Becomes true once getOutputStream hands out the body buffer, and is cleared again when a
     * 301, 302 or 303 redirect turns the request into a GET.
     */
    protected boolean wasPosted = false;
    /**
     * When set, sendRequest writes nothing and fires no event, and getInputStream throws "response
     * cancelled" after the response event, through responseCancelled.
     */
    boolean requestCancelled = false;
    boolean responseCancelled = false;
    private Vector acceptLanguageList;
    // Instance state.
    private ConnectionRoute connectionRoute;
    /**
     * Request most recently built by prepareRequest. getRequest hands out a clone rather than this
     * object.
     */
    private HttpRequest httpRequest;
    /**
     * Headers that every attempt copies into a fresh HttpRequest. Authorization,
     * Proxy-Authorization, cookies and cache validators added during the loop stay here across
     * iterations until a redirect removes them.
     */
    private HeaderMap requestHeaderMap;
    /**
     * Null until a response has been parsed or served from cache. Most getters call getInputStream
     * while it is null, so reading any header sends the request.
     */
    private HttpResponse httpResponse;
    private String httpVersion;
    private boolean redirectsEnabled;
    private boolean retryBrokenConnections;
    private HttpSession httpSession;
    /**
     * In-memory POST body. prepareRequest sends it as the entity body, and a 301, 302 or 303
     * redirect discards it.
     */
    private ByteArrayOutputStream cachedOutput;
    // Indicates whether the last response was an error or not, see getErrorStream.
    private boolean returnedError;
    // HTTP-specific state.
    private Connection conn;
    /**
     * Alternative URLs split out of one address string by fixAddress. connect and the fallback
     * step in getInputStream take them from the front.
     */
    private Vector fallbackURLs = null;
    private boolean multipleURLS = false;
    /**
     * Set when a Proxy-Authorization header is sent, and cleared when a 200 response confirms
     * those proxy credentials.
     */
    private boolean pendingProxyAuth = false;

    /**
     * Three-state retry flag. RETRY_UNDEFINED means getRetry defers to the settings or to the
     * session default, and the other two values are explicit choices made by setRetry.
     */
    private static final int RETRY_UNDEFINED = 0;
    private static final int RETRY_TRUE = 1;
    private static final int RETRY_FALSE = 2;
    private int localRetry = RETRY_UNDEFINED;

    /**
     * Cache entry found by cacheProcessing. postCacheProcessing reuses it to rebuild a full
     * response when the server answers 304.
     */
    CachedObject theCachedObject = null;

    /**
     * Failure stored by getContentType. The next getInputStream call rethrows it instead of
     * sending the request again.
     */
    private IOException pendingException = null;
    /**
     * Optional preset socket. When present, createSimpleSocket returns it instead of opening one,
     * and its useIp flag is passed to every address lookup.
     */
    private SimpleSocket simpleSocket;

    /**
     * Constructs a new HttpURLConnection with the default global settings.
     *
     * @param url {@link URL}
     */
    public HttpURLConnection(URL url) {
        // Delegates first, so this instance has already copied the global resolver, which may be
        // null. The ProxyManager created here goes into the global settings, so only connections
        // built afterwards use it.
        this(url, FALLBACK_HTTP_URL_CONNECTION_SETTINGS, null);
        if (FALLBACK_HTTP_URL_CONNECTION_SETTINGS.getProxyResolver() == null) {
            ProxyManager pm = new ProxyManager();
            pm.setProxyUse(true);
            setProxyManager(pm);
        }
    }

    /**
     * Constructs a new HttpURLConnection with the default global settings.
     *
     * @param url {@link URL}
     */
    public HttpURLConnection(URL url, SimpleSocket simpleSocket) {
        // Same as the one-argument constructor, but also keeps the given preset socket.
        this(url, FALLBACK_HTTP_URL_CONNECTION_SETTINGS, simpleSocket);
        if (FALLBACK_HTTP_URL_CONNECTION_SETTINGS.getProxyResolver() == null) {
            ProxyManager pm = new ProxyManager();
            pm.setProxyUse(true);
            setProxyManager(pm);
        }
    }

    /**
     * Constructs a new HttpURLConnection with the given settings.
     *
     * @param url      {@link URL}
     * @param settings {@link HttpURLConnectionSettings}
     */
    public HttpURLConnection(URL url, HttpURLConnectionSettings settings) {
        this(url, settings, null);
    }

    /**
     * Constructs a new HttpURLConnection with the given settings.
     *
     * @param url      {@link URL}
     * @param settings {@link HttpURLConnectionSettings}
     */
    public HttpURLConnection(URL url, HttpURLConnectionSettings settings, SimpleSocket simpleSocket) {
        // Main settings-based constructor. It copies the version, headers, language list and
        // managers, resolves the route, and then derives host and port from it.
        super(url);

        httpVersion = settings.getHttpVersion();

        // Works on a clone of the settings' header map. User-Agent is then put from the emulation
        // settings, whatever value the settings held.
        requestHeaderMap = (HeaderMap) settings.getRequestHeaders().clone();
        requestHeaderMap.putHeader("User-Agent", Emulation.getEmulatedUserAgent());

        acceptLanguageList = settings.getAcceptLanguageList();

        setInstanceAuthenticationManager(settings.getAuthenticationManager());
        setInstanceCacheManager(settings.getCacheManager());
        setInstanceConnectionManager(settings.getConnectionManager());
        setInstanceCookieManager(settings.getCookieManager());
        setInstanceMemoryManager(settings.getMemoryManager());
        setInstanceProxyResolver(settings.getProxyResolver());
        // A failed route lookup is only logged. connectionRoute stays null, and the last branch
        // below uses the URL's own host and port.
        if (proxyResolver != null) {
            try {
                connectionRoute = proxyResolver.findProxyForUrl(url);
            } catch (Exception e) {
                Debug.ex(e);
            }
        }
        if (connectionRoute instanceof Direct) {
            host = connectionRoute.getRequestedUrl().getHost();
            port = connectionRoute.getRequestedUrl().getPort() < 0 ? getDefaultPort() : connectionRoute.getRequestedUrl().getPort();
        } else if (connectionRoute instanceof Indirect) {
            host = ((Indirect) connectionRoute).getHost();
            port = ((Indirect) connectionRoute).getPort();
        } else {
            host = url.getHost();
            port = url.getPort() >= 0 ? url.getPort() : getDefaultPort();
        }
        redirectsEnabled = settings.areRedirectsEnabled();
        retryBrokenConnections = settings.shouldRetryBrokenConnections();
        if (Defs.sysPropertyBoolean("ice.net.debug.request", false)
                || Defs.sysPropertyBoolean("ice.net.debug.all", false)) {
            Debug.trace("Request for URL " + url);
        }

        // Host and port are already fixed from the URL as given; fixAddress may still replace
        // this.url with a normalized or split form.
        fixAddress(url);
        this.simpleSocket = simpleSocket;
    }

    /**
     * Session-based constructor. Redirect and retry defaults are not copied here; getRetry and the
     * redirect check read them from the session on each use.
     */
    public HttpURLConnection(URL url, HttpSession httpSession) {
        super(url);

        // A session HTTPVersion of 10 selects "HTTP/1.0", and any other value selects "HTTP/1.1".
        httpVersion = httpSession.HTTPVersion == 10 ? "HTTP/1.0" : "HTTP/1.1";

        requestHeaderMap = new HeaderMap();
        requestHeaderMap.putHeader("User-Agent", Emulation.getEmulatedUserAgent());

        // Copy http headers.
        HashArray.Entry[] hae = httpSession.defaultRequestProperties.getEntries();
        // Copies each session default request property into this connection's own header map,
        // after User-Agent has been set.
        for (int i = 0; i < hae.length; i++) {
            requestHeaderMap.putHeader((String) hae[i].key(), (String) hae[i].value);
        }

        // Rebuilds Accept-Language from the session's locale list, dropping any copied value
        // first.
        updateAcceptLanguage(requestHeaderMap, httpSession.acceptLanguageList);
        acceptLanguageList = httpSession.acceptLanguageList;

        this.httpSession = httpSession;

        // Default use the handler manager stack for information.
        setInstanceAuthenticationManager(this.httpSession.authManager);
        setInstanceCacheManager(this.httpSession.cacheMgr);
        setInstanceConnectionManager(this.httpSession.connectionMgr);
        setInstanceCookieManager(this.httpSession.cookieMgr);
        setInstanceMemoryManager(this.httpSession.memoryManager);
        // Like the settings constructor, every manager comes from the session. A null connection
        // manager makes setInstanceConnectionManager throw IllegalArgumentException.
        setInstanceProxyResolver(this.httpSession.proxyResolver);

        // Process ProxyResolver for the given address
        if (proxyResolver != null) {
            try {
                connectionRoute = proxyResolver.findProxyForUrl(url);
            } catch (Exception e) {
                Debug.trace(e.toString());
                Debug.ex(e);
            }
        }
        if (connectionRoute instanceof Direct) {
            host = connectionRoute.getRequestedUrl().getHost();
            port = connectionRoute.getRequestedUrl().getPort() < 0 ? getDefaultPort() : connectionRoute.getRequestedUrl().getPort();
        } else if (connectionRoute instanceof Indirect) {
            host = ((Indirect) connectionRoute).getHost();
            port = ((Indirect) connectionRoute).getPort();
        } else {
            host = url.getHost();
            port = url.getPort() >= 0 ? url.getPort() : getDefaultPort();
        }

        // Session specific settings.
        localRetry = RETRY_UNDEFINED;

        if (Defs.sysPropertyBoolean("ice.net.debug.request", false)
                || Defs.sysPropertyBoolean("ice.net.debug.all", false)) {
            Debug.trace("Request for URL " + url);
        }

        fixAddress(url);
    }

    /**
     * Records an explicit retry choice. When a session is present, its constants are used for the
     * stored value.
     */
    public void setRetry(boolean state) {
        localRetry = state ? (httpSession == null ? RETRY_TRUE : httpSession.RETRY_TRUE) : (httpSession == null ? RETRY_FALSE : httpSession.RETRY_FALSE);
    }

    /**
     * Without a session, an undefined choice falls back to retryBrokenConnections from the
     * settings; otherwise it is true only for RETRY_TRUE. With a session, an undefined choice
     * falls back to the session's retryBrokenConnections. getInputStream uses this to decide
     * whether to resend after a 400.
     */
    public boolean getRetry() {
        return httpSession == null
                ? (localRetry == RETRY_UNDEFINED ? retryBrokenConnections : localRetry == RETRY_TRUE)
                : localRetry == (httpSession == null ? RETRY_UNDEFINED : httpSession.RETRY_UNDEFINED) ?
                httpSession.retryBrokenConnections : (localRetry == (httpSession == null ? RETRY_TRUE : httpSession.RETRY_TRUE));
    }

    public boolean areRedirectsEnabled() {
        return redirectsEnabled;
    }

    public Vector getAcceptLanguageList() {
        return acceptLanguageList;
    }

    /**
     * Shortcut for
     * <code>getGlobalAuthenticationManager()</code>.
     */
    public static AuthenticationManager getAuthenticationManager() {
        return getGlobalAuthenticationManager();
    }

    /**
     * Shortcut for
     * <code>getGlobalCacheManager()</code>.
     */
    public static CacheManager getCacheManager() {
        return getGlobalCacheManager();
    }

    /**
     * Shortcut for
     * <code>getGlobalConnectionManager()</code>.
     */
    public static ConnectionManager getConnectionManager() {
        return getGlobalConnectionManager();
    }

    /**
     * Sends the request if needed. On failure it stores the exception and returns null, and it
     * returns only the first Content-Type value.
     */
    public String getContentType() {
        if (httpResponse == null) {
            try {
                getInputStream();
            } catch (IOException e) {
                pendingException = e;
                return null;
            }
        }
        String[] s = httpResponse.getFieldValues("Content-Type");
        return s.length > 0 ? s[0] : null;
    }

    /**
     * Only a route of type Proxy counts. Direct routes, other route types and a null route all
     * report no proxy.
     */
    public boolean usingProxy() {
        return connectionRoute instanceof Proxy;
    }

    /**
     * Must be called before connect, or it throws IllegalAccessError. Passing null goes back to
     * the URL's host and the default port.
     */
    public void setProxy(Proxy proxy) {
        if (connected) {
            throw new IllegalAccessError("Already connected");
        } else {
            connectionRoute = proxy;
            if (proxy == null) {
                host = url.getHost();
                port = url.getPort() < 0 ? getDefaultPort() : url.getPort();
            } else {
                host = ((Proxy) connectionRoute).getHost();
                port = ((Proxy) connectionRoute).getPort();
            }
        }
    }

    /**
     * The port string goes through Integer.parseInt, so a non-numeric value throws
     * NumberFormatException.
     */
    public void setProxy(String host, String port) {
        setProxy(new Proxy(host, Integer.parseInt(port)));
    }

    public Proxy getProxy() {
        if (usingProxy())
            return (Proxy) connectionRoute;
        else
            return null;
    }

    /**
     * Shortcut for
     * <code>getGlobalCookieManager()</code>.
     */
    public static CookieManager getCookieManager() {
        return getGlobalCookieManager();
    }

    /**
     * Returns the global request property with the given key.
     * The request property is used for all connection instances.
     * If the given key is not found, <code>null</code> is returned.
     *
     * @param key The property key.
     */
    public static String getDefaultRequestProperty(String key) {
        // Reads the first value from the global header template that the default constructors
        // copy.
        String[] s = FALLBACK_HTTP_URL_CONNECTION_SETTINGS.getRequestHeaders().getFieldValues(key);
        return s.length > 0 ? s[0] : null;
    }

    /**
     * Determines if redirects are enabled globally.
     */
    public static boolean getFollowRedirects() {
        return FALLBACK_HTTP_URL_CONNECTION_SETTINGS.areRedirectsEnabled();
    }

    /**
     * Returns the global authentication manager.
     */
    public static AuthenticationManager getGlobalAuthenticationManager() {
        return FALLBACK_HTTP_URL_CONNECTION_SETTINGS.getAuthenticationManager();
    }

    /**
     * Returns the global cache manager.
     */
    public static CacheManager getGlobalCacheManager() {
        return FALLBACK_HTTP_URL_CONNECTION_SETTINGS.getCacheManager();
    }

    /**
     * Returns the global connection manager.
     */
    public static ConnectionManager getGlobalConnectionManager() {
        return FALLBACK_HTTP_URL_CONNECTION_SETTINGS.getConnectionManager();
    }

    /**
     * Returns the global cookie manager.
     */
    public static CookieManager getGlobalCookieManager() {
        return FALLBACK_HTTP_URL_CONNECTION_SETTINGS.getCookieManager();
    }

    /**
     * Returns the global memory manager.
     */
    public static MemoryManager getGlobalMemoryManager() {
        return FALLBACK_HTTP_URL_CONNECTION_SETTINGS.getMemoryManager();
    }

    /**
     * Returns the global proxy manager.
     */
    public static ProxyManager getGlobalProxyManager() {
        // Returns the global resolver only when it is a ProxyManager, and null for any other
        // resolver type.
        ProxyResolver proxyResolver = getGlobalProxyResolver();
        if (proxyResolver instanceof ProxyManager) {
            return (ProxyManager) proxyResolver;
        } else {
            return null;
        }
    }

    /**
     * Returns the global proxy resolver.
     */
    public static ProxyResolver getGlobalProxyResolver() {
        return FALLBACK_HTTP_URL_CONNECTION_SETTINGS.getProxyResolver();
    }

    /**
     * Calls connect rather than getInputStream, so it may see no response yet and return 0. The +1
     * counts the status line, which getHeaderField(0) returns.
     */
    public int getHeaderCount() {
        if (!connected) {
            try {
                connect();
            } catch (IOException e) {
                Debug.ex(e);
            }
        }
        return httpResponse != null ? (httpResponse.getHeaderCount() + 1) : 0;
    }

    /**
     * Index 0 is the status line, and index i maps to response header i - 1. Failures are logged
     * and give null.
     */
    public String getHeaderField(int i) {
        if (httpResponse == null) {
            try {
                getInputStream();
            } catch (IOException e) {
                Debug.ex(e);
            }
        }
        return httpResponse == null ? null : i == 0 ? httpResponse.getStatusLine() : httpResponse.getFieldValue(i - 1);
    }

    public String getHeaderField(String key) {
        if (httpResponse == null) {
            try {
                getInputStream();
            } catch (IOException e) {
                Debug.ex(e);
            }
        }
        if (httpResponse != null) {
            String[] s = httpResponse.getFieldValues(key);
            return s.length > 0 ? s[0] : null;
        } else {
            return null;
        }
    }

    /**
     * Index 0 reports the literal key "statusline" to match the status line returned by
     * getHeaderField(0).
     */
    public String getHeaderFieldKey(int i) {
        if (httpResponse == null) {
            try {
                getInputStream();
            } catch (IOException e) {
                Debug.ex(e);
            }
        }
        return httpResponse == null ? null : i == 0 ? "statusline" : httpResponse.getFieldName(i - 1);
    }

    public String getHttpVersion() {
        return httpVersion;
    }

    /**
     * Returns the instance authentication manager.
     */
    public AuthenticationManager getInstanceAuthenticationManager() {
        return authenticationManager;
    }

    /**
     * Returns the instance cache manager.
     */
    public CacheManager getInstanceCacheManager() {
        return cacheManager;
    }

    /**
     * Returns the instance connection manager.
     */
    public ConnectionManager getInstanceConnectionManager() {
        return connectionManager;
    }

    /**
     * Returns the instance cookie manager.
     */
    public CookieManager getInstanceCookieManager() {
        return cookieManager;
    }

    /**
     * Returns the instance memory manager.
     */
    public MemoryManager getInstanceMemoryManager() {
        return memoryManager;
    }

    /**
     * Returns the instance proxy manager.
     */
    public ProxyManager getInstanceProxyManager() {
        if (proxyResolver instanceof ProxyManager) {
            return (ProxyManager) proxyResolver;
        } else {
            return null;
        }
    }

    /**
     * Returns the instance proxy resolver.
     */
    public ProxyResolver getInstanceProxyResolver() {
        return proxyResolver;
    }

    /**
     * Shortcut for
     * <code>getGlobalProxyManager()</code>.
     */
    public static ProxyManager getProxyManager() {
        return getGlobalProxyManager();
    }

    public HttpRequest getRequest() {
        return httpRequest != null ? (HttpRequest) httpRequest.clone() : null;
    }

    public boolean isConnected() {
        return connected;
    }

    public String getRequestProperty(String key) {
        String[] s = requestHeaderMap.getFieldValues(key);
        return s.length > 0 ? s[0] : null;
    }

    public HttpResponse getResponse() {
        return httpResponse;
    }

    /**
     * Creates a placeholder "HTTP/1.0 200 OK" response when none exists yet, so header lines can
     * be collected before any status line. A malformed line returns false instead of throwing.
     */
    public boolean parseHeaderLine(String s) {
        try {
            if (httpResponse == null) {
                httpResponse = new HttpResponse("HTTP/1.0", 200, "OK");
            }
            HttpParser.parseHeader(s, httpResponse);
            return true;
        } catch (ProtocolException pe) {
            // Report the line as invalid.
            Debug.trace("Invalid header");
            return false;
        }
    }

    /**
     * Shortcut for
     * <code>setGlobalCookieManager(null)</code>.
     */
    public static void removeCookieManager() {
        setGlobalCookieManager(null);
    }

    /**
     * Shortcut for
     * <code>setGlobalAuthenticationManager(authenticationManager)</code>.
     */
    public static void setAuthenticationManager(AuthenticationManager authenticationManager) {
        setGlobalAuthenticationManager(authenticationManager);
    }

    /**
     * Shortcut for
     * <code>setGlobalCacheManager(cacheManager)</code>.
     */
    public static void setCacheManager(CacheManager cacheManager) {
        setGlobalCacheManager(cacheManager);
    }

    /**
     * Shortcut for
     * <code>setGlobalConnectionManager(cm)</code>.
     */
    public static void setConnectionManager(ConnectionManager cm) throws IllegalArgumentException {
        setGlobalConnectionManager(cm);
    }

    /**
     * Shortcut for
     * <code>setGlobalCookieManager(cookieManager)</code>.
     */
    public static void setCookieManager(CookieManager cookieManager) {
        setGlobalCookieManager(cookieManager);
    }

    private void fixAddress(URL url) {
        String theURL = url.toString();
        if (theURL.indexOf("/./") != -1) {
            int i = theURL.indexOf("/./");
            String str1 = theURL.substring(0, i);
            String str2 = theURL.substring(i + 2);
            try {
                URL tempURL = new URL(str1 + str2);
                this.url = tempURL;
                theURL = tempURL.toString();
            } catch (Throwable t) {
            }
        }
        // Simplifies the path of the url argument. simplifyPath throws when ".." would climb above
        // the root, and the empty catch then keeps the URL unchanged.
        if (theURL.indexOf("..") != -1) {
            try {
                String tempFile = url.getFile();
                String tempFile2 = simplifyPath(url.getFile());
                if (tempFile2 != tempFile) {
                    URL tempURL = new URL(url.getProtocol(), url.getHost(), url.getPort(), tempFile2);
                    this.url = tempURL;
                    theURL = tempURL.toString();
                }
            } catch (Throwable t) {
            }
        }
        int last = theURL.lastIndexOf("http://");
        int quest = theURL.indexOf("?");
        if (last > 0 && quest == -1) {
            multipleURLS = true;
            if (fallbackURLs == null) {
                fallbackURLs = new Vector();
            }
            fallbackURLs.removeAllElements();
            int point = 0;
            int back = 0;
            while (point != -1) {
                point = theURL.indexOf("http://", back + 1);
                if (point != -1) {
                    try {
                        URL tempURL = null;
                        if (back != point) {
                            tempURL = new URL(theURL.substring(back, point));
                            fallbackURLs.addElement(tempURL);
                        }
                    } catch (Throwable t) {
                    }
                    back = point;
                }
            }
            try {
                URL tempURL = null;
                tempURL = new URL(theURL.substring(back, theURL.length()));
                fallbackURLs.addElement(tempURL);
                fallbackURLs.addElement(new URL(theURL));
            } catch (Throwable t) {
            }
            // The last element added is the whole original address. It becomes this.url and is
            // removed, so only the split-out parts remain as fallbacks.
            this.url = (URL) fallbackURLs.elementAt(fallbackURLs.size() - 1);
            fallbackURLs.removeElementAt(fallbackURLs.size() - 1);
        }
    }

    /**
     * Runs the boxed code through SecurityKit.doPrivileged. An IOException wrapped in a
     * ProxyException by the boxed code is unwrapped and rethrown as itself.
     */
    private static Object runAsTrustedForProxy(BoxedCode boxedCode) throws IOException {
        try {
            return SecurityKit.doPrivileged(boxedCode);
        } catch (ProxyException pe) {
            // Should be an IOException.
            final IOException ioe = pe.getTarget();
            throw ioe;
        }
    }

    /**
     * Marks itself connected before doing any work, so repeated calls are no-ops. getInputStream
     * resets connected after a failed attempt so that the next call really reconnects. It finishes
     * by asking the connection manager for a Connection to the resolved address and the chosen
     * port.
     */
    public void connect() throws IOException {
        if (connected) {
            return;
        } else {
            connected = true;
        }
        InetAddress address = null;
        // With fallback URLs, an unknown host moves to the next URL in list order and retries the
        // lookup. Once the list is empty, the UnknownHostException reaches the caller.
        if (multipleURLS) {
            boolean success = false;
            while (!success) {
                try {
                    address = getInstanceConnectionManager().getByName(host, simpleSocket == null ? true : simpleSocket.useIp());
                    success = true;
                } catch (UnknownHostException uhe) {
                    Debug.ex(uhe);
                    if (fallbackURLs != null && fallbackURLs.size() > 0) {
                        // Try the next guy.
                        url = (URL) fallbackURLs.elementAt(0);
                        host = url.getHost();
                        fallbackURLs.removeElementAt(0);
                    } else {
                        throw uhe;
                    }
                }
            }
        } else {
            // Lookups for proxied connections run inside a BoxedCode passed to
            // runAsTrustedForProxy. The IOException is wrapped in a ProxyException so that it can
            // cross run() and be unwrapped afterwards.
            if (!usingProxy()) {
                address = getInstanceConnectionManager().getByName(host, simpleSocket == null ? true : simpleSocket.useIp());
            } else {
                // Use the callback method to avoid security problems.
                BoxedCode boxedCode = new BoxedCode() {
                    public Object run() {
                        try {
                            return getInstanceConnectionManager().getByName(host, simpleSocket == null ? true : simpleSocket.useIp());
                        } catch (IOException e) {
                            e.printStackTrace();
                            throw new ProxyException(e);
                        }
                    }
                };
                address = (InetAddress) runAsTrustedForProxy(boxedCode);
            }
        }
        conn = getInstanceConnectionManager().getConnection(this, url, address, port);

    }

    /**
     * Opens the socket through the connection manager. Proxied connections go through the same
     * BoxedCode and doPrivileged path as address lookup in connect.
     */
    protected Socket createSocket(InetAddress address, int port) throws IOException {
        if (!usingProxy()) {
            return getInstanceConnectionManager().createSocket(address, port);
        } else {
            // Use the callback method to avoid security problems.
            BoxedCode boxedCode = new BoxedCode() {
                public Object run() {
                    try {
                        return getInstanceConnectionManager().createSocket(address, port);
                    } catch (IOException e) {
                        throw new ProxyException(e);
                    }
                }
            };
            return (Socket) runAsTrustedForProxy(boxedCode);
        }
    }

    /**
     * A preset socket takes precedence; otherwise a new socket is opened and wrapped in a
     * ClientSocket.
     */
    protected SimpleSocket createSimpleSocket(InetAddress address, int port) throws IOException {
        return simpleSocket == null ? new ClientSocket(createSocket(address, port)) : simpleSocket;
    }

    /**
     * Only the protocol name "https" gives 443, and every other protocol gets 80.
     */
    protected int getDefaultPort() {
        if (url.getProtocol().equals("https")) {
            return 443;
        } else {
            return 80;
        }
    }

    /**
     * Closes the Connection and disposes the response body, but leaves the httpResponse field set.
     * Callers that retry assign null to it themselves. An IOException is only logged, and in that
     * case connected stays true.
     */
    public void disconnect() {
        try {
            if (conn != null) {
                conn.disconnect();
            }
            if (httpResponse != null) {
                httpResponse.dispose();
            }
            connected = false;
        } catch (IOException ioe) {
            if (Debug.ex)
                Debug.ex(ioe);
        }
    }

    public InputStream getInputStream() throws IOException {
        // All error handling is done here.
        // Cookies, authentication and the cache are applied before connecting.
        // The response is then checked for errors, fallback URLs, cookies,
        // redirects and authentication, and the request is repeated until
        // no further attempt is needed.

        if (pendingException != null) {
            // pendingException is never cleared here, so every later call throws the same stored
            // exception.
            throw pendingException;
        }

        // 1. The stream isn't null: assume successful output; skip rest of method.
        if (httpResponse != null) {
            // Once a response exists, each call returns its body stream again without sending
            // another request.
            return httpResponse.getEntityBody().getInputStream();
        }

        // auth carries the origin credentials across loop iterations. redirCount caps redirects at
        // 10, and retries caps resends of a 400 response at 5.
        Authentication auth = null;
        boolean done = false;
        int redirCount = 0;
        int retries = 0;
        if (!doInput) {
            throw new ProtocolException(
                    "Cannot read from URLConnection if doInput=false (call setDoInput(true))");
        }
        while (!done) {
            // At this point there is no stream, so at the minimum httpResponse is null.

            // 2. Apply cookie.
            CookieManager cookieManager = getInstanceCookieManager();
            if (cookieManager != null) {
                try {
                    // Cookie manager failures are swallowed, so a broken cookie store never stops
                    // the request.
                    cookieManager.applyAllCookies(url, this);
                } catch (Throwable t) {
                }
            }

            // 3. Check authentication, apply if needed.
            AuthenticationManager authenticationManager = getInstanceAuthenticationManager();
            if (authenticationManager != null) {
                // Credentials are requested only while auth is null. It is reset by cross-origin
                // or 301-303 redirects, and replaced by a fresh answer to a 401 challenge.
                if (auth == null) {
                    auth = authenticationManager.applyAuthentication(url, this);
                    if (auth != null && auth.giveUp()) {
                        // An attempt to get the URL using a cached password failed.

                    }
                }
                // A live connection is dropped first, so that the new Authorization header goes
                // out with a newly prepared request.
                if (auth != null) {
                    // The authentication string should be applied already.
                    // Generate the complete authentication string.
                    if (connected) {
                        // Must clear connection first;
                        disconnect();
                    }
                    requestHeaderMap.putHeader("Authorization", auth.getAuthString(), true);
                }
            }
            Authentication proxyAuth = null;
            // Proxy credentials stored on the route from an earlier 407 are resent on each
            // iteration, and pendingProxyAuth waits for the 200 that confirms them.
            if (usingProxy()) {
                proxyAuth = ((Proxy) connectionRoute).getAuthentication();
                if (proxyAuth != null) {
                    if (connected) {
                        disconnect();
                    }
                    requestHeaderMap.putHeader("Proxy-Authorization", proxyAuth.getAuthString(), true);

                    pendingProxyAuth = true;

                }
            }

            // 2. Apply cache
            if (!"POST".equalsIgnoreCase(method)) {
                // A fresh cache entry produces a complete response and returns at once without
                // contacting the server. A stale entry only adds If-None-Match or
                // If-Modified-Since to the headers.
                cacheProcessing();
                if (httpResponse != null) {
                    connected = true;
                    return httpResponse.getEntityBody().getInputStream();
                }
            }

            boolean established = false;
            // Each failed route is marked with status 3 and the resolver is asked again; the route
            // it gives is tried unless it is none or the one that failed. An IOException with no
            // route, with no resolver to ask, or with no other route is thrown to the caller. Other
            // Throwables are only logged and the attempt repeats.
            while (!established) {
                try {
                    // The route is looked up only while it is null, and its host and port are
                    // applied before each connect attempt. Without a resolver, the URL's own
                    // address is used.
                    if (proxyResolver != null) {
                        if (null == connectionRoute) {
                            connectionRoute = proxyResolver.findProxyForUrl(url);
                        }
                        if (connectionRoute instanceof Direct) {
                            URL theUrl = connectionRoute.getRequestedUrl();
                            host = theUrl.getHost();
                            port = theUrl.getPort() < 0 ? getDefaultPort() : theUrl.getPort();
                        } else if (connectionRoute instanceof Indirect) {
                            host = ((Indirect) connectionRoute).getHost();
                            port = ((Indirect) connectionRoute).getPort();
                        }
                    } else {
                        host = url.getHost();
                        port = url.getPort() < 0 ? getDefaultPort() : url.getPort();
                    }
                    if (Defs.sysPropertyBoolean("ice.net.debug.all", false)) {
                        Debug.trace("Trying connection route: "
                                + (connectionRoute != null ? connectionRoute.toString() : "Direct"));
                    }
                    // 5. Get the stream
                    connect();
                    if (Defs.sysPropertyBoolean("ice.net.debug.all", false)) {
                        Debug.trace("Using connection route: "
                                + (connectionRoute != null ? connectionRoute.toString() : "Direct"));
                    }
                    established = true;
                    if (connectionRoute != null) {
                        // Mark the route as working.
                        connectionRoute.setStatus(2);
                    }
                } catch (ConnectionRouteNotFoundException e) {
                    // A resolver that finds no route at all is reported to the caller as an
                    // unknown host.
                    throw new UnknownHostException(url.getHost());
                } catch (IOException ioe) {
                    // Reset
                    this.connected = false;
                    if (connectionRoute != null) {
                        // Mark the route as failed and ask the resolver again.
                        connectionRoute.setStatus(3);
                        if (proxyResolver != null) {
                            ConnectionRoute failedRoute = connectionRoute;
                            try {
                                connectionRoute = proxyResolver.findProxyForUrl(url);
                            } catch (ConnectionRouteNotFoundException e) {
                                throw new UnknownHostException(url.getHost());
                            }
                            // Retries only with a different, non-null route; getting the same
                            // route back, or none, falls through to rethrowing the original
                            // failure.
                            if (connectionRoute != null && !connectionRoute.equals(failedRoute)) {
                                continue;
                            }
                        }
                    }
                    throw ioe;
                } catch (Throwable e) {
                    Debug.ex(e);
                }
            }

            // conn.getInputStream(this) yields the body stream, which is attached to httpResponse;
            // the code requires that field to be set by then. The event with code 3 follows, and
            // then the responseCancelled check.
            if (conn != null) {
                InputStream is = conn.getInputStream(this);
                if (is == null) {
                    throw new IOException("unable to get a response from the server");
                }
                httpResponse.setEntityBody(new HttpMessage.EntityBody(is));
                /* Request and Response headers show up on the log. */
                if (Defs.sysPropertyBoolean("ice.net.debug.responseHeaders", false)
                        || Defs.sysPropertyBoolean("ice.net.debug.all", false)) {
                    Debug.trace("HTTP response:\r\n" + httpResponse.getMessage());
                }
                // Notify listeners that the response has been parsed.
                connectionManager.fireHttpURLConnectionEvent(this, 3,
                        httpRequest, httpResponse);
                if (responseCancelled)
                    throw new IOException("response cancelled");
            }

            // 6. Store cache
            if (httpResponse.getStatusCode() == 304) {
                postCacheProcessing();

                if (httpResponse != null) {
                    return httpResponse.getEntityBody().getInputStream();
                }
            }

            // 7. Forbidden Error
            if (httpResponse.getStatusCode() == 403) // 403
            {
                throw new ForbiddenException("Server refuses to serve document");
            }

            // 8. Not found
            if (httpResponse.getStatusCode() == 404) // 404
            {
                // A 404 with a text/html Content-Type is not thrown, so the server's error page is
                // returned as content.
                if (!httpResponse.containsHeader("Content-Type") ||
                        !"text/html".equalsIgnoreCase(httpResponse.getFieldValues("Content-Type")[0])) {
                    // Only give an file not found, if it isn't an html page..
                    throw new URLNotFoundException("Document not found on server");
                }
            }

            // 9. Multiple url support
            if (multipleURLS &&
                    httpResponse.getStatusCode() != 200 &&
                    httpResponse.getStatusCode() / 100 != 3 &&
                    httpResponse.getStatusCode() != 400 &&
                    fallbackURLs.size() > 0) {
                url = (URL) fallbackURLs.elementAt(0);
                fallbackURLs.removeElementAt(0);
                httpResponse.clearHeaders();
                if (proxyResolver != null) {
                    try {
                        if (null == connectionRoute) {
                            connectionRoute = proxyResolver.findProxyForUrl(url);
                        }
                    } catch (Exception e) {
                        Debug.trace(e.toString());
                    }
                }
                if (connectionRoute instanceof Direct) {
                    host = connectionRoute.getRequestedUrl().getHost();
                    port = connectionRoute.getRequestedUrl().getPort() < 0 ? getDefaultPort() : connectionRoute.getRequestedUrl().getPort();
                } else if (connectionRoute instanceof Indirect) {
                    host = ((Indirect) connectionRoute).getHost();
                    port = ((Indirect) connectionRoute).getPort();
                } else {
                    host = url.getHost();
                    port = url.getPort() < 0 ? getDefaultPort() : url.getPort();
                }
                disconnect();

            }

            // 10. Confirm Proxy.
            if (httpResponse.getStatusCode() == 200 && pendingProxyAuth == true) {
                pendingProxyAuth = false;
                proxyAuth.setConfirmed(true);
            }
            // Extract cookies.
            CookieManager cookieManager1 = getInstanceCookieManager();
            if (cookieManager1 != null) {
                cookieManager1.extractAllCookies(url, this);
            }

            // 11. Process for redirect, and retry for errors
            int code = httpResponse.getStatusCode();

            // A 400 is resent up to 5 times when getRetry allows it, so at most 6 requests in all.
            // Each retry clears the response and the connection before the loop starts again.
            if (code == 400 && retries < 5 && getRetry()) {
                retries++;
                // Reset the response and the connection for a retry.
                httpResponse.clearHeaders();
                disconnect();
                httpResponse = null;
                continue;
            }
            String refresh = null;
            // The Refresh header is read only while still connected; a response served from cache
            // or rebuilt from it is also marked connected.
            if (connected) {
                String[] s = httpResponse.getFieldValues("Refresh");
                refresh = (s.length > 0 ? s[0] : null);
            }
            // A Refresh header naming a url is treated as an immediate 301. Example: "0;url=/next"
            // fails Integer.parseInt, so isImmediate stays true, and Location becomes "/next", the
            // text after the first '='.
            if (refresh != null && (refresh.indexOf("url") != -1 || refresh.indexOf("URL") != -1)) {
                boolean isImmediate = true;

                try {
                    if (Integer.parseInt(refresh) > 0) {
                        isImmediate = false;
                    }
                } catch (NumberFormatException e) {
                }

                if (isImmediate) {
                    code = 301;
                    String loc = refresh.substring(refresh.indexOf('=') + 1);
                    httpResponse.putHeader("Location", loc);
                }
            }
            // Follows 300, 301, 302, 303 and 305, but not 304 or codes above 305. The enable flag
            // comes from the session when there is one, and from this instance otherwise.
            if (code >= 300 && // 300
                    code <= 305 && // 305
                    code != 304 && // 304
                    (httpSession == null ? redirectsEnabled : httpSession.followRedirects) &&
                    redirCount < 10) {
                String[] s = httpResponse.getFieldValues("Location");
                String loc = (s.length > 0 ? s[0] : null);
                if (loc != null) {
                    // Make new URL, copy appropriate fields, and retry.
                    URL previousUrl = url;
                    try {
                        try {
                            if (loc.indexOf(" ") != -1) {
                                // Escape spaces in the location.
                                loc = encode(loc);
                            }
                            // Location is resolved against the current URL, so a relative value
                            // such as "../x" works.
                            url = new URL(getURL(), loc);
                        } catch (MalformedURLException e) {
                            try {
                                String fix = url.toString().substring(0, url.toString().indexOf("?"));
                                fix = fix.substring(0, fix.lastIndexOf("/") + 1) + loc;
                                url = new URL(fix);
                            } catch (Exception e2) {
                                throw e;
                            }
                        }
                        // Credentials and cookies only go back to the same origin.
                        if (!isSameOrigin(previousUrl, url)) {
                            auth = null;
                            requestHeaderMap.removeHeaders("Authorization");
                            requestHeaderMap.removeHeaders("Cookie");
                        }
                        // Route processing
                        if (proxyResolver != null) {
                            try {
                                // The old route is cleared first, so that if the lookup throws,
                                // the new URL's own address is used below instead of the previous
                                // route.
                                connectionRoute = null;
                                connectionRoute = proxyResolver.findProxyForUrl(url);
                            } catch (Exception e) {
                                Debug.trace(e.toString());
                            }
                        }
                        if (connectionRoute instanceof Direct) {
                            host = connectionRoute.getRequestedUrl().getHost();
                            port = connectionRoute.getRequestedUrl().getPort() < 0 ? getDefaultPort() : connectionRoute.getRequestedUrl().getPort();
                        } else if (connectionRoute instanceof Indirect) {
                            host = ((Indirect) connectionRoute).getHost();
                            port = ((Indirect) connectionRoute).getPort();
                        } else {
                            host = url.getHost();
                            port = url.getPort() < 0 ? getDefaultPort() : url.getPort();
                        }
                        // Closes the old connection and resets the response, code and message, so
                        // the next iteration starts a clean request to the new address.
                        disconnect();
                        httpResponse = null;
                        responseCode = -1;
                        responseMessage = null;
                        // 301, 302 and 303 are followed with a GET and without
                        // the request body, credentials and connection headers.
                        if (code == 301 || // 301
                                code == 302 || // 302
                                code == 303) // 303
                        {
                            cachedOutput = null;
                            wasPosted = false;
                            method = "GET";
                            auth = null;
                            requestHeaderMap.removeHeaders("Authorization");
                            requestHeaderMap.removeHeaders("Content-Length");
                            requestHeaderMap.removeHeaders("Content-Type");
                            requestHeaderMap.removeHeaders("Host");
                            requestHeaderMap.removeHeaders("Connection");
                            requestHeaderMap.removeHeaders("Cookie");
                        }
                        // Continue with the dispatch.
                        redirCount++;
                    } catch (MalformedURLException e) {
                        // An unresolvable location ends the loop, and the redirect response itself
                        // is returned.
                        done = true;
                    }
                } else {
                    done = true;
                }
            } else {
                done = true;
            }

            // 12. Acknowledge Authentication
            if (code == 401 || code == 407) {

                AuthenticationManager authMgr2 = getInstanceAuthenticationManager();
                if (authMgr2 != null) {
                    authMgr2.removeBadAuthentication(auth);
                    // Check proxy authentifiation as well
                    if (code == 401) {
                        // The last authentication was wrong.
                        authMgr2.removeBadAuthentication(auth);
                    } else if (code == 407 && usingProxy()) {
                        Authentication proxyAuth1 = ((Proxy) connectionRoute).getAuthentication();
                        if (proxyAuth1 != null && !proxyAuth1.isConfirmed()) {
                            authMgr2.removeBadAuthentication(proxyAuth1);
                            ((Proxy) connectionRoute).setAuthentication(null);
                        }
                    }
                    // The manager reads the challenge from this connection's response headers and
                    // returns credentials to try, or null.
                    Authentication newAuth = authMgr2.extractAuthentication(url, this);
                    // No challenge to answer, or giveUp, ends the loop and returns the error
                    // response. Otherwise the loop runs again with the new credentials and a
                    // cleared response.
                    if (newAuth == null || newAuth.giveUp()) {
                        authMgr2.removeAuthentication(newAuth);
                        // Clean up authentication and give up.
                        done = true;
                    } else {
                        // A 401 answer becomes auth and is applied at the top of the next
                        // iteration. A 407 answer is stored on the Proxy route, unconfirmed, and
                        // is sent as Proxy-Authorization on the next pass.
                        if (code == 401) {
                            auth = newAuth;
                        } else if (code == 407) {
                            if (usingProxy()) {
                                ((Proxy) connectionRoute).setAuthentication(newAuth);
                                newAuth.setConfirmed(false);
                            }
                        }
                        // Start from scratch.
                        done = false;
                        httpResponse = null;
                        if (connected) {
                            disconnect();
                        }
                    }
                }
            } else if (auth != null) {
                // Authentication was accepted, confirm with the authentication manager.
                authenticationManager.acknowledgeAuthentication(auth);
            }
            // A 200 always ends the loop, even if a fallback switch or authentication step above
            // had asked for another pass.
            if (code == 200) {
                done = true;
            }
        }

        return httpResponse != null ? httpResponse.getEntityBody().getInputStream() : null;
    }

    /**
     * The cache entry keeps headers as parallel arrays: headerKeys[x] pairs with headers[x]. Each
     * pair is re-parsed as a "Key: value" line into a new 200 response, using this connection's
     * HTTP version. Malformed pairs are logged and skipped.
     */
    private void cacheProcessing() {
        CacheManager cacheMan = getInstanceCacheManager();
        if (cacheMan != null) {
            theCachedObject = cacheMan.getCachedObject(url, this);
            if (theCachedObject != null) {
                if (theCachedObject.isFresh()) {
                    String version = httpVersion;
                    responseCode = 200;
                    responseMessage = "OK";
                    httpResponse = new HttpResponse(version, responseCode, responseMessage);
                    for (int x = 0; x < theCachedObject.headerKeys.length; x++) {
                        try {
                            HttpParser.parseHeader(theCachedObject.headerKeys[x] + ": " +
                                    theCachedObject.headers[x], httpResponse);
                        } catch (ProtocolException ex) {
                            Debug.ex(ex);
                        }
                    }
                    httpResponse.setEntityBody(new HttpMessage.EntityBody(new ByteArrayInputStream(theCachedObject.data)));
                } else {
                    // Stale entries are revalidated. An ETag is preferred, and Last-Modified is
                    // used only when no ETag was stored.
                    String etag = theCachedObject.findHeader("ETag");
                    if (etag != null) {
                        requestHeaderMap.putHeader("If-None-Match", etag);
                    } else {
                        String date = theCachedObject.findHeader("Last-Modified");
                        if (date == null) {
                            date = "";
                        }
                        requestHeaderMap.putHeader("If-Modified-Since", date);
                    }
                }
            }
        }
    }

    /**
     * Runs while httpResponse is still the 304, so getHeaderField reads the server's new
     * Last-Modified before the response is replaced by the rebuilt 200 from the cached headers and
     * data.
     */
    private void postCacheProcessing() {
        if (theCachedObject != null) {
            theCachedObject.setRecieved(System.currentTimeMillis());
            if (httpResponse.containsHeader("Last-Modified")) {
                theCachedObject.setLastModified(
                        ParseDate.parseDate(getHeaderField("Last-Modified")).getTime());
            }
            String version = httpVersion;
            responseCode = 200;
            responseMessage = "OK";
            httpResponse = new HttpResponse(version, responseCode, responseMessage);
            for (int x = 0; x < theCachedObject.headerKeys.length; x++) {
                try {
                    HttpParser.parseHeader(theCachedObject.headerKeys[x] + ": " +
                            theCachedObject.headers[x], httpResponse);
                } catch (ProtocolException ex) {
                    Debug.ex(ex);
                }
            }
            httpResponse.setEntityBody(new HttpMessage.EntityBody(new ByteArrayInputStream(theCachedObject.data)));
        }
    }

    /**
     * Forces the method to POST and connects, but only returns an in-memory buffer. Nothing is
     * written until prepareRequest copies the buffer into the request. Repeated calls return the
     * same buffer.
     */
    public OutputStream getOutputStream() throws IOException {
        // Make sure we are using Post!!!
        if (!doOutput) {
            throw new ProtocolException("cannot write to a URLConnection if doOutput=false - call " +
                    "setDoOutput(true)");
        }
        method = "POST";

        if (httpResponse != null) {
            throw new ProtocolException("Cannot write output after reading input.");
        }

        if (!connected) {
            connect();
        }
        if (cachedOutput == null) {
            cachedOutput = new ByteArrayOutputStream();
        }
        wasPosted = true;
        return cachedOutput;
    }

    /**
     * Returns the body only after setResponse saw a status of 400 or above while the connection is
     * still marked connected; otherwise it returns null.
     */
    public InputStream getErrorStream() {
        if (connected && returnedError) {
            return httpResponse.getEntityBody().getInputStream();
        } else {
            return null;
        }
    }

    /**
     * Triggers the full exchange. A 403 or non-HTML 404 therefore surfaces as an exception here
     * rather than as a code.
     */
    public int getResponseCode() throws IOException {
        if (httpResponse == null) {
            getInputStream();
        }
        return httpResponse.getStatusCode();
    }

    public String getResponseMessage() throws IOException {
        if (httpResponse == null) {
            getInputStream();
        }
        return httpResponse.getReasonPhrase();
    }

    /**
     * Sets a new global default request property for all connection instances.
     *
     * @param key The property key.
     * @param val The new value.
     */
    public static void setDefaultRequestProperty(String key, String val) {
        FALLBACK_HTTP_URL_CONNECTION_SETTINGS.getRequestHeaders().putHeader(key, val);
    }

    /**
     * Sets whether redirects are enabled or not globally for new
     * instances of <code>HttpURLConnection</code>. There will be a
     * <code>SecurityException</code> if the security manager exists and
     * <code>checkSetFactory()</code> fails.
     * <p/>
     * The global default can be overridden for a given connection
     * using <code>setInstanceFollowRedirects()</code>.
     *
     * @see ice.net.HttpURLConnection#setInstanceFollowRedirects(boolean)
     */
    public static void setFollowRedirects(boolean flag) {
        // With a security manager installed, checkSetFactory may throw SecurityException before
        // the global flag changes.
        SecurityManager security = System.getSecurityManager();
        if (security != null) {
            security.checkSetFactory();
        }
        FALLBACK_HTTP_URL_CONNECTION_SETTINGS.setRedirectsEnabled(flag);
    }

    /**
     * Sets the global authentication manager.
     */
    public static void setGlobalAuthenticationManager(
            AuthenticationManager authenticationManager) {
        FALLBACK_HTTP_URL_CONNECTION_SETTINGS.setAuthenticationManager(authenticationManager);
    }

    /**
     * Sets the global cache manager.
     */
    public static void setGlobalCacheManager(CacheManager cacheManager) {
        FALLBACK_HTTP_URL_CONNECTION_SETTINGS.setCacheManager(cacheManager);
    }

    /**
     * Sets the global connection manager.
     */
    public static void setGlobalConnectionManager(ConnectionManager cm)
            throws IllegalArgumentException {
        FALLBACK_HTTP_URL_CONNECTION_SETTINGS.setConnectionManager(cm);
    }

    /**
     * Sets the global cookie manager.
     */
    public static void setGlobalCookieManager(CookieManager cookieManager) {
        FALLBACK_HTTP_URL_CONNECTION_SETTINGS.setCookieManager(cookieManager);
    }

    /**
     * Sets the global memory manager.
     */
    public static void setGlobalMemoryManager(MemoryManager memoryManager) {
        FALLBACK_HTTP_URL_CONNECTION_SETTINGS.setMemoryManager(memoryManager);
    }

    /**
     * Sets the global proxy manager.
     */
    public static void setGlobalProxyManager(ProxyManager proxyManager) {
        setGlobalProxyResolver(proxyManager);
    }

    /**
     * Sets the global proxy resolver.
     */
    public static void setGlobalProxyResolver(ProxyResolver proxyResolver) {
        FALLBACK_HTTP_URL_CONNECTION_SETTINGS.setProxyResolver(proxyResolver);
    }

    public void setIfModifiedSince(long datemilli) throws IllegalAccessError {

        if (connected)
            throw new IllegalAccessError("already connected");

        ifModifiedSince = datemilli;
        // Formats the time in the RFC 1123 pattern in GMT, using the session's formatter when
        // there is a session.
        requestHeaderMap.putHeader("If-Modified-Since", httpSession == null ? RFC_1123_DATE_FORMAT.format(new Date(ifModifiedSince)) : httpSession.RFC1123Date.format(new Date(ifModifiedSince)));
    }

    public void setInstanceAuthenticationManager(AuthenticationManager authenticationManager) {
        this.authenticationManager = authenticationManager;
    }

    public void setInstanceCacheManager(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    /**
     * Sets the instance connection manager.
     */
    public void setInstanceConnectionManager(ConnectionManager cm) throws IllegalArgumentException {
        // Every constructor calls this, so settings or a session without a connection manager make
        // construction fail.
        if (cm == null) {
            throw new IllegalArgumentException("connectionManager is null");
        }
        this.connectionManager = cm;
    }

    public void setInstanceCookieManager(CookieManager cookieManager) {
        this.cookieManager = cookieManager;
    }

    /**
     * Sets the instance <code>followRedirects</code> flag. There is no
     * <code>SecurityException</code> check on this method.
     * <p/>
     * It's possible to override the default HttpURLConnection
     * to specify if it can follow redirects or not.
     */
    public void setInstanceFollowRedirects(boolean flag) {
        // Consulted by the redirect check only when there is no session; with a session, the
        // session's followRedirects decides.
        redirectsEnabled = flag;
    }

    public void setInstanceMemoryManager(MemoryManager memoryManager) {
        this.memoryManager = memoryManager;
    }

    /**
     * Sets the instance proxy manager.
     */
    public void setInstanceProxyManager(ProxyManager proxyManager) {
        setInstanceProxyResolver(proxyManager);
    }

    public void setInstanceProxyResolver(ProxyResolver proxyResolver) {
        this.proxyResolver = proxyResolver;
    }

    /**
     * Shortcut for
     * <code>setGlobalProxyManager(proxyManager)</code>.
     */
    public static void setProxyManager(ProxyManager proxyManager) {
        setGlobalProxyManager(proxyManager);
    }

    /**
     * Set date request property.
     *
     * @param key  Key for request property. The date is formatted according to RFC 1123.
     * @param date The date to set.
     * @throws IllegalAccessError if the connection is open.
     */
    public void setRequestProperty(String key, Date date) throws IllegalAccessError {
        // The date is formatted as an RFC 1123 string and stored through the string overload, so
        // the same connected check applies.
        setRequestProperty(key, httpSession == null ? RFC_1123_DATE_FORMAT.format(date) : httpSession.RFC1123Date.format(date));
    }

    /**
     * Sets a new request property for the given key overwriting
     * any existing one.
     *
     * @throws IllegalAccessError If the connection is open.
     */
    public void setRequestProperty(String key, String val) throws IllegalAccessError {
        // Headers are frozen once connect has run, because requestHeaderMap is copied into the
        // request for each attempt.
        if (connected)
            throw new IllegalAccessError("already connected");
        requestHeaderMap.putHeader(key, val);
    }

    public boolean shouldRetryBrokenConnections() {
        return retryBrokenConnections;
    }

    /**
     * Clears every manager held by the global settings. Connections built later with the default
     * constructors copy these cleared values.
     */
    public static void unload() {
        FALLBACK_HTTP_URL_CONNECTION_SETTINGS.setAuthenticationManager(null);
        FALLBACK_HTTP_URL_CONNECTION_SETTINGS.setCacheManager(null);
        FALLBACK_HTTP_URL_CONNECTION_SETTINGS.setConnectionManager(null);
        FALLBACK_HTTP_URL_CONNECTION_SETTINGS.setCookieManager(null);
        FALLBACK_HTTP_URL_CONNECTION_SETTINGS.setMemoryManager(null);
        FALLBACK_HTTP_URL_CONNECTION_SETTINGS.setProxyResolver(null);
    }

    // URLConnection hooks
    void parseStatusLine(String line) throws ProtocolException {
        // Replaces any placeholder response created by parseHeaderLine with one built from the
        // status line.
        httpResponse = HttpParser.parseStatusLine(line);
    }

    /**
     * Builds httpRequest from the URL, the headers and the buffered body, then fires the event
     * with code 1. sendRequest later writes this request and fires code 2.
     */
    void prepareRequest() {
        // If Proxy then must use a different filename and header for recuring call.
        boolean tunneling = false;
        // HTTPS through a proxy is always tunneled; plain HTTP is tunneled only when the Proxy
        // route says so.
        if (usingProxy()) {
            if (url.getProtocol().equals("https")) {
                tunneling = true;
            } else {
                tunneling = ((Proxy) connectionRoute).isTunneling();
            }
        }

        String fileName;
        // Determine name as described in RFC 2616, section 5.1.2
        if (usingProxy() && !tunneling) {
            // Must use the full URL as per RFC 2616
            fileName = url.toExternalForm();

            // If no file specified, must add a "/".
            int index = fileName.indexOf("://");

            // Stops exception: "String index out of range: -1" in the [index + 3]
            if (index != -1) {

                // If (index + 3) == string length, then indexOf() returns -1

                if (fileName.indexOf("/", index + 3) == -1)
                    fileName += "/";
            }

            if (fileName.indexOf(" ") != -1) {
                fileName = encode(fileName);
            }

        } else {
            fileName = url.getFile();
            // An empty path becomes "/", and url is rebuilt to match so that later resolution and
            // cookies use the same path.
            if ("".equals(fileName)) {
                // Default is the index.

                fileName = "/";

                // set as properly as possible
                try {
                    url = new URL(url, fileName);
                } catch (MalformedURLException e) {
                }
            } else {
                if (fileName.indexOf(" ") != -1) {
                    fileName = encode(fileName);
                }
            }
        }

        // HTTPS requests are sent as HTTP/1.0.
        if (url.getProtocol().equals("https")) {
            // This overwrites the field for the rest of the connection's life, so later attempts
            // after redirects also go out as HTTP/1.0.
            httpVersion = "HTTP/1.0";
        }

        if (url.getPort() != 80 && url.getPort() >= 0) {
            // Need to include port information in Host field
            requestHeaderMap.putHeader("Host", url.getHost() + ":" + url.getPort(), true);
        } else {
            requestHeaderMap.putHeader("Host", url.getHost(), true);
        }


        // Persistant (or keep-alive) Connections
        //
        // Directly the header is:
        //
        //	Connection: Keep-Alive
        //
        // Through a proxy it is:
        //
        //	Proxy-Connection: Keep-Alive

        if (!httpVersion.equals("HTTP/1.0") && !connectionManager.arePersistentConnectionsEnabled()) {
            requestHeaderMap.putHeader("Connection", "Close", true);
        }


        if (connectionManager.arePersistentConnectionsEnabled()) {
            if (usingProxy()) {
                requestHeaderMap.putHeader("Proxy-Connection", "Keep-Alive", true);
            } else {
                requestHeaderMap.putHeader("Connection", "Keep-Alive", true);
            }
        }

        // Create the requests

        httpRequest = new HttpRequest(method, fileName, httpVersion);

        // Copy the request headers from their local location

        int count = requestHeaderMap.getSize();
        String key, val;
        // Copies each header by index in map order into the new request, so the request reflects
        // the map at the moment of preparation.
        for (int x = 0; x < count; x++) {
            // Get key and value
            key = requestHeaderMap.getFieldName(x);
            val = requestHeaderMap.getFieldValue(x);
            // Put in request
            httpRequest.putHeader(key, val);
        }


        // The body is the whole buffer as it stands when the request is prepared; anything written
        // to it afterwards is not sent with this request.
        if (cachedOutput != null) {
            httpRequest.setEntityBody(new HttpMessage.EntityBody(cachedOutput.toByteArray()));
        }

        /* Request and Response headers show up on the log. */
        if (Defs.sysPropertyBoolean("ice.net.debug.requestHeaders", false)
                || Defs.sysPropertyBoolean("ice.net.debug.all", false)) {
            Debug.trace("HTTP request:\r\n" + httpRequest.getMessage());
        }
        // Notify listeners before the request is sent.
        connectionManager.fireHttpURLConnectionEvent(this, 1,
                httpRequest);
    }

    /**
     * Sends the prepared request unless it was cancelled.
     */
    void sendRequest() throws IOException {
        // fires the post request sending event ONLY IF
        // requestCancelled was false.
        if (!requestCancelled) {
            // Writes the complete prepared message in one call. The event with code 2 fires only
            // when the write actually happened.
            conn.getOutputStream().write(httpRequest.getBytes(), 0, httpRequest.getLength());
            connectionManager.fireHttpURLConnectionEvent(this, 2,
                    httpRequest);
        }
    }

    /**
     * Copies the status code and reason phrase into the fields inherited from
     * java.net.HttpURLConnection. Any status of 400 or above enables getErrorStream.
     */
    void setResponse(HttpResponse response) {
        httpResponse = response;
        responseCode = httpResponse.getStatusCode();
        if (responseCode >= 400) {
            returnedError = true;
        }
        responseMessage = httpResponse.getReasonPhrase();
    }

    /**
     * Rebuilds Accept-Language from an ordered list of Locale objects. A null or empty list leaves
     * the header absent. One locale gives just "lang" or "lang-COUNTRY", with no q value.
     */
    static void updateAcceptLanguage(HeaderMap map, Vector acceptLanguageList) {
        // Update the Accept-Language
        if (map.containsFieldName("Accept-Language")) {
            map.removeHeaders("Accept-Language");
        }
        if (acceptLanguageList != null) {
            // First language is exact, the q factors decrease for the rest.
            // en-US,en;q=0.7,fr;q=0.3
            int size = acceptLanguageList.size();
            if (size > 0) {
                StringBuffer alHeader = new StringBuffer();
                if (size == 1) {
                    Locale locale = (Locale) acceptLanguageList.elementAt(0);
                    alHeader.append(locale.getLanguage());
                    String country = locale.getCountry();
                    if (country.length() != 0) {
                        alHeader.append("-" + country);
                    }
                } else {
                    // Determine total value.
                    // For 3 languages, weighting would be:
                    // fr-FR,en-US;q=0.7,en;q=0.3
                    double total = 1;
                    // The weight drops by 1/size per entry. For three locales, the unrounded
                    // weights are 1, 2/3 and 1/3; for two they are 1 and 0.5.
                    double q = total / size;
                    for (int x = 0; x < size; x++) {
                        if (x > 0) alHeader.append(",");
                        Locale locale = (Locale) acceptLanguageList.elementAt(x);
                        alHeader.append(locale.getLanguage());
                        String country = locale.getCountry();
                        if (country.length() != 0) {
                            alHeader.append("-" + country);
                        }
                        // The weight is rounded with ice.util.Math.round before it is written. Any
                        // rounded value other than 1 is appended as ";q=", so the first entry
                        // carries none.
                        double dq = ice.util.Math.round(total, 1);
                        if (dq != 1) {
                            alHeader.append(";q=" + dq);
                        }
                        total -= q;
                    }
                }
                map.putHeader("Accept-Language", alHeader.toString());
            }
        }
    }

    public boolean wasPosted() {
        return wasPosted;
    }

    /**
     * Adds a cookie for the given address through the instance cookie manager. A malformed URL is
     * logged and ignored, and a string that Cookie cannot parse is only traced.
     */
    public void addCookie(String u, String str) {
        if (Debug.trace) {
            Debug.trace("url=" + u + " str=" + str);
        }
        CookieManager mgr = getInstanceCookieManager();

        if (mgr != null) {
            URL url = null;
            try {
                url = new URL(u);
            } catch (MalformedURLException e) {
                if (Debug.ex)
                    Debug.ex(e);
            }
            if (url != null) {
                Cookie cookie = Cookie.parseFromString(url, str);
                if (cookie != null) {
                    mgr.addCookie(cookie);
                } else {
                    if (Debug.trace) {
                        Debug.trace("Error: bad cookie str=" + str);
                    }
                }
            }
        }
    }

    /**
     * Returns null when there is no cookie manager or the address is malformed; otherwise it
     * returns the manager's cookie string for that URL.
     */
    public String getCookieStr(String u) {
        CookieManager mgr = getInstanceCookieManager();
        String cookieStr = null;

        if (mgr != null) {
            URL url = null;
            try {
                url = new URL(u);
            } catch (MalformedURLException e) {
                if (Debug.ex)
                    Debug.ex(e);
            }
            if (url != null) {
                cookieStr = mgr.getCookieStr(url);
            }
        }

        return cookieStr;
    }

    private static boolean isSameOrigin(URL a, URL b) {
        if (a == null || b == null) {
            return false;
        }
        int portA = a.getPort() < 0 ? a.getDefaultPort() : a.getPort();
        int portB = b.getPort() < 0 ? b.getDefaultPort() : b.getPort();
        return a.getProtocol().equalsIgnoreCase(b.getProtocol())
                && a.getHost().equalsIgnoreCase(b.getHost())
                && portA == portB;
    }

    /**
     * Escapes only spaces, so "a b" becomes "a%20b". Every other character, including '%', passes
     * through unchanged.
     */
    private static String encode(String inString) {
        int len = inString.length();
        StringBuffer buff = new StringBuffer();
        char ch;
        for (int x = 0; x < len; x++) {
            ch = inString.charAt(x);
            if (ch == ' ') {
                buff.append("%20");
            } else {
                buff.append(ch);
            }
        }
        return buff.toString();
    }

    /**
     * Tokenizes with "/" kept as tokens, so each ".." pops three entries: the slash before it, the
     * directory and the slash before that. "/a/b/../c" becomes "/a/c". With fewer than three
     * entries to pop, it throws IOException.
     */
    private static String simplifyPath(String path) throws IOException {
        StringTokenizer tk = new StringTokenizer(path, "/", true);
        Vector v = new Vector();
        while (tk.hasMoreElements()) {
            String temp = tk.nextToken();
            if ("..".equals(temp)) {
                if (v.size() >= 3) {
                    // Will remove the directory before.
                    v.removeElementAt(v.size() - 1);
                    v.removeElementAt(v.size() - 1);
                    v.removeElementAt(v.size() - 1);
                } else {
                    throw new IOException("Error simplifying /../ .");
                }
            } else {
                v.addElement(temp);
            }
        }
        StringBuffer buff = new StringBuffer();
        for (int x = 0; x < v.size(); x++) {
            buff.append((String) v.elementAt(x));
        }
        return buff.toString();
    }
}
