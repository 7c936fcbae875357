package com.lanvebex.portalnative.proxy;

import com.lanvebex.portalnative.security.SecurityCalls;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerAccessor;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class ProxyConfiguration
{

	/** This is the only mode for which no proxy is used */
	protected static final int DIRECT_MODE = 0;
	/** Mode where the proxy is set by the user */
	protected static final int MANUAL_MODE = 1;
	/** Mode where the proxy is automatically set using a JS PAC file */
	protected static final int AUTO_MODE = 2;
	/** Current mode */
	protected int mode = DIRECT_MODE;

	/** Singleton instance. */
	private static ProxyConfiguration instance = null;

	/** Map of protocol name VS proxy description */
	protected Hashtable protocol2Proxy;

	/** Bypass entry standing for all the hosts of the local domain */
	public static final String LOCAL_DOMAIN = "<local>";

	
	/** List of domains for which we don't use a Proxy */
	private Vector proxyBypassDomainList;
	/** List of hosts for which we don't use a Proxy */
	private Vector proxyBypassHostList;
	/** Are we using a proxy for local domain */
	private boolean noProxyForLocalDomain = false;

	/** URL for the automatic JavaScript configuration. */
	protected String automaticScriptURL;

	/** Cache of Proxy objects */
	private Hashtable proxyCache;
	
	private static boolean isRestoredFromSystemProperties = false;

	public static boolean debugMode = false;
	
    static 
    {
    	String debug = SecurityCalls.getInstance().getSystemProperty( "ProxyTraces" );
    	if( debug != null && debug.equalsIgnoreCase( "true" ) )
    		debugMode = true;
    	
    	parentFrame = null;
    }
	private static Frame parentFrame = null;

	public static void setParentFrame(Frame parent)
	{
		parentFrame = parent;
	}
	
	public static Frame getParentFrame()
	{
		return parentFrame;
	}

	/** Single access methods. Lazy instantiation  of the right proxy configuration. */
	public static ProxyConfiguration getInstance()
	{
	    if( instance == null )
	    {
			String proxyConfClassName = null;
			switch( SecurityCalls.getInstance().getVmId() )
			{
				default:
					if( "true".equalsIgnoreCase( SecurityCalls.getInstance().getSystemProperty( "java.version.applet" ) ) )
						proxyConfClassName = "com.lanvebex.portalnative.proxy.SUNAppletProxyConfiguration";
					else
						proxyConfClassName = "com.lanvebex.portalnative.proxy.ProxyConfiguration";
					break;

				case 1:
					proxyConfClassName = "com.lanvebex.portalnative.proxy.NSProxyConfiguration";
				    break;

				case 6:
				    if( "true".equalsIgnoreCase( SecurityCalls.getInstance().getSystemProperty( "java.version.applet" ) ) )
						proxyConfClassName = "com.lanvebex.portalnative.proxy.IEProxyConfiguration";
				    else
					    proxyConfClassName = "com.lanvebex.portalnative.proxy.JVIEWProxyConfiguration";
					break;
			}

			if( proxyConfClassName != null )
			{
				try
				{
					// The class name is chosen from the VM id and the "java.version.applet"
					// property. Any failure to create it falls back to this base class.
					instance = (ProxyConfiguration)Class.forName( proxyConfClassName ).newInstance();
				}
				catch( Throwable t )
				{
					if (debugMode) System.out.println("ProxyConfiguration.getInstance(): Couldn't instanciate [" + proxyConfClassName + "]");
				}
			}
			if (instance == null) instance = new ProxyConfiguration();

			// First try to reinit from current java system properties
			Properties systemProperties = SecurityCalls.getInstance().getSystemProperties();
			// Values already stored under "proxycfg.*" in the system properties take priority.
			// init() reads the standard proxy properties only when no "proxycfg.mode" exists.
			if (instance.restore(systemProperties))
			{
				isRestoredFromSystemProperties = true;
				if (debugMode) System.out.println("ProxyConfiguration restored from SystemProperties: " + instance.toString());
			}
			else
			{
				isRestoredFromSystemProperties = false;
				instance.init();  				// Else really init the configuration
				if (debugMode) System.out.println("ProxyConfiguration initialized from JVM: " + instance.toString());
			}
	    }
	    return instance;
	}
	
	public boolean isRestoredFromSystemProperties()
	{
		return isRestoredFromSystemProperties;
	}

	/* For debug */
	public String toString()
	{
		String cr = SecurityCalls.getInstance().getSystemProperty("line.separator");
		StringBuffer res = new StringBuffer(getClass().getName()+":" + cr);
		Properties props = new Properties();
		store(props);
		Enumeration e = props.propertyNames();
		while (e.hasMoreElements())
		{
			String prop = (String)e.nextElement();
			String val = props.getProperty(prop);
			res.append(" . " + prop + "=[" + val + "]" + cr);
		}
		return res.toString();
	}

	/** Store current configuration state into a Properties structure. */
	public void store(Properties props)
	{
		String modeS = null;

		// mode is a bit set: MANUAL is 1 and AUTO is 2, and DIRECT is written only when both are
		// clear. Both set is written as "MANUAL|AUTO".
		if (mode == DIRECT_MODE)
			modeS = "DIRECT";
		if ((mode & MANUAL_MODE) != 0)
		{
			modeS = (modeS == null ? "" : modeS + "|") + "MANUAL";
			if (protocol2Proxy != null)
			{
				for (Enumeration e = protocol2Proxy.keys(); e.hasMoreElements();)
				{
					String protocol = (String)e.nextElement();
					Proxy proxy = (Proxy)protocol2Proxy.get(protocol);
					String host = proxy.getHost();
					if (host != null)
						props.put(PPTY_PREFIX + "." + protocol, host + ":" + proxy.getPort());
				}
			}
			String bypassList = "";
			if (noProxyForLocalDomain)
				bypassList += ";" + LOCAL_DOMAIN;
			if (proxyBypassHostList != null)
				for (int i = 0; i < proxyBypassHostList.size(); i++)
					bypassList += ";"+(String)proxyBypassHostList.elementAt(i);
			
			if (proxyBypassDomainList != null)
				for (int i = 0; i < proxyBypassDomainList.size(); i++)
					bypassList += ";"+(String)proxyBypassDomainList.elementAt(i);

			// Each entry is added with a leading ';', so substring(1) drops the first one.
			// "<local>" and a host give "<local>;host".
			if (bypassList.length() > 0) props.put(PPTY_PREFIX + "." + PPTY_BYPASSLIST, bypassList.substring(1));
		}
		if ((mode & AUTO_MODE) != 0)
		{
			modeS = (modeS == null ? "" : modeS + "|") + "AUTO";
			props.put(PPTY_PREFIX + "." + PPTY_PACURL, automaticScriptURL);
		}
		
		if (modeS != null)
			props.put(PPTY_PREFIX + "." + PPTY_MODE, modeS);
	}


	/** Names of the properties used to store the configuration */
	public static final String PPTY_PREFIX = "proxycfg";
	public static final String PPTY_MODE = "mode";
	public static final String PPTY_BYPASSLIST = "proxyBypassList";
	public static final String PPTY_PACURL = "autoProxyURL";

	/** Restore the configuration state from a Properties structure containing a stringified one.
	 * @param props Properties to restore from
	 * @return false if it is not possible to restore from the given proprties
	 */
	protected boolean restore(Properties props)
	{
		String modeProps = props.getProperty(PPTY_PREFIX + "." + PPTY_MODE);
		if (modeProps == null)
			return false;

		StringTokenizer st = new StringTokenizer(modeProps, "|");
		while (st.hasMoreTokens())
		{
			String m = st.nextToken();
			// A "DIRECT" token clears any flags set by earlier tokens in the same value.
			if (m.equals("DIRECT"))
			{
				mode = DIRECT_MODE;
			}
			else if (m.equals("MANUAL"))
			{
				mode |= MANUAL_MODE;
				for (Enumeration e = protocol2PptyNames.keys(); e.hasMoreElements();)
				{
					String protocol = (String)e.nextElement();
					String prop = props.getProperty(PPTY_PREFIX + "." + protocol);
					if (prop != null) addProxyForProtocol(protocol, getProxy(prop));
				}
				// The bypass lists are rebuilt only from the stored value, which replaces whatever
				// was there before.
				resetProxyBypass();
				
				String bypassList = props.getProperty(PPTY_PREFIX + "." + PPTY_BYPASSLIST);
				if (bypassList != null)
				{
					StringTokenizer st2 = new StringTokenizer(bypassList, ";");
					while (st2.hasMoreTokens())
						addProxyBypassForHostOrDomain(st2.nextToken().trim());
				}
			}
			else if (m.equals("AUTO"))
			{
				mode |= AUTO_MODE;
				automaticScriptURL = props.getProperty(PPTY_PREFIX + "." + PPTY_PACURL);
			}
		}

		return true;
	}


	/** Stores the configuration as a set of HTTP properties that are Java compatible.
     */
   public Hashtable storeToHashtable() 
   {
	   Hashtable properties = new Hashtable();

	   // Direct mode mode, nothing to configure
	   if( mode == DIRECT_MODE ) 
	   {
		   // No proxy to use
		   properties.put( "http.proxySet", "false" );
		   return properties;
	   }

	   // Automatic proxy configuration
	   if( (mode & AUTO_MODE) != 0 )
	   {
		   properties.put( "autoProxyURL", automaticScriptURL );
	   }
  
	   // set proxy based on protocol
	   Enumeration e = protocol2PptyNames.keys();
	   while( e.hasMoreElements() ) 
	   {  
		   String protocol = (String)e.nextElement();

		   Proxy proxy = findProxyForProtocol( protocol );
		   if( proxy != null ) 
		   {
			   String host = proxy.getHost();
			   String portS = "" + proxy.getPort();
			   if( host != null && !host.equals( "" ) ) 
			   {
				   properties.put( protocol + ".proxySet", "true" );
				   properties.put( protocol + ".proxyHost", host );
				   properties.put( protocol + ".proxyPort", portS );				   
			   }
		   }
	   }

	   properties.put( "http.nonProxyLocalHosts", "" + noProxyForLocalDomain );


	   // add the host and domain names to by pass proxy caching
	   String nonProxyHosts = "";
	   boolean first = true;

	   // This requires both bypass lists to exist, which needs a prior resetProxyBypass() or add
	   // call. Domains come first, then hosts, joined by '|'.
	   e = proxyBypassDomainList.elements();
	   while(e.hasMoreElements())
	   {
		   String entry = (String)e.nextElement();
		   if( first ) 
		   {			  
			   nonProxyHosts = entry;
			   first = false;
		   }
		   else 
			  nonProxyHosts += "|" + entry;
	   }

	   e = proxyBypassHostList.elements();
	   while(e.hasMoreElements()) 
	   {
		   String entry = (String)e.nextElement();
		   if( first ) 
		   {
		   	   nonProxyHosts =  entry;
		   	   first = false;
		   }
		   else
			  nonProxyHosts += "|" + entry;
	   }
  
	   properties.put( "http.nonProxyHosts", nonProxyHosts );

	   if( defaultUserName != null )
		   properties.put( "http.proxyUser", defaultUserName );

	   if( defaultPassword != null )
		   properties.put( "http.proxyPasswd", defaultPassword );

	   return properties;
   }

   public void restoreFromHashtable( Hashtable properties ) 
   {
	   // default is direct mode
	   mode = DIRECT_MODE;

	   String autoURL = (String)properties.get( "autoProxyURL" );
	   if( autoURL != null && !autoURL.equals( "" ) )
	   {
		   mode = AUTO_MODE;
		   automaticScriptURL = autoURL;
	   }

	   // else we are on manual proxy configuration
	   String proxiesSet = (String)properties.get( "http.proxySet" );
	   // Without "http.proxySet" = true the result is AUTO-only or DIRECT, and the bypass lists
	   // and credentials are left unchanged.
	   if( proxiesSet == null || !proxiesSet.toLowerCase().equals( "true" ) )
		   return;

	   mode |= MANUAL_MODE;
  
	   // set proxy based on protocol
	   Enumeration e = protocol2PptyNames.keys();
	   while( e.hasMoreElements() ) 
	   {
		   String protocol = (String)e.nextElement();
		   String protocolSet = (String)properties.get( protocol + ".proxySet" );
		   if( protocolSet != null && protocolSet.toLowerCase().equals( "true" ) )
		   {
			   String host = (String)properties.get( protocol + ".proxyHost" );
			   String port = (String)properties.get( protocol + ".proxyPort" );
			   // A missing port is kept as the text "null", so getProxy falls back to port 8080.
			   if( host != null && !host.equals( "" ) )
				   addProxyForProtocol( protocol, getProxy( host + ":" + port ) );
		   }
	   }

	   resetProxyBypass();

	   String nonProxyLocalHosts = (String)properties.get( "http.nonProxyLocalHosts" );

	   // add the host and domain names to by pass proxy caching
	   String nonProxyHosts = (String)properties.get( "http.nonProxyHosts" );

	   if( nonProxyLocalHosts != null && nonProxyLocalHosts.toLowerCase().equals( "true" ) )
		   addProxyBypassForHostOrDomain( ProxyConfiguration.LOCAL_DOMAIN );

	   if( nonProxyHosts != null )
	   {
		   StringTokenizer st = new StringTokenizer( nonProxyHosts, "|" );
		   while( st.hasMoreTokens() )
			   addProxyBypassForHostOrDomain( st.nextToken().trim() );
	   }

	   defaultUserName = (String)properties.get( "http.proxyUser" );
	   defaultPassword = (String)properties.get( "http.proxyPasswd" );
   }


	/** Initializes the configuration from system properties */
	protected void init()
	{
		Properties systemProperties = SecurityCalls.getInstance().getSystemProperties();
		for (Enumeration e = protocol2PptyNames.keys(); e.hasMoreElements();)
		{
			String protocol = (String)e.nextElement();
			String[] ppties = (String[])protocol2PptyNames.get(protocol); // [host, port, set]
			String host = systemProperties.getProperty(ppties[0]);
			String port = systemProperties.getProperty(ppties[1]);
			// A protocol turns on MANUAL mode only when both its host and its port properties are
			// present.
			if (host != null && port != null)
			{
				mode |= MANUAL_MODE;
				addProxyForProtocol(protocol, getProxy(host+":"+port));
			}
		}
	}

	/** Sets the system properties corresponding to the given proxy for the given protocol. */
	public void setProxyForProtocol(String protocol, Proxy proxy)
	{
		String[] proxyPptyNames = getProxyPptyNames(protocol);
		boolean setProperties = false;

		// Unset of differences between system properties and our configuration description
		Properties systemProperties = SecurityCalls.getInstance().getSystemProperties();
		String s_host = systemProperties.getProperty(proxyPptyNames[0]);
		String s_port = systemProperties.getProperty(proxyPptyNames[1]);
		String s_set = systemProperties.getProperty(proxyPptyNames[2]);

		if (proxy.getHost() == null)
		{
			if (s_host != null)
			{
				systemProperties.remove(proxyPptyNames[0]);
				setProperties = true;
			}
			if (s_port != null)
			{
				systemProperties.remove(proxyPptyNames[1]);
				setProperties = true;
			}
			// With no proxy host, the "set" property is forced to "false" and host and port are
			// removed, so a stale proxy is not used.
			if (!"false".equals(s_set))
			{
				systemProperties.put(proxyPptyNames[2], "false");
				setProperties = true;
			}
		}
		else
		{
			if (!proxy.getHost().equals(s_host))
			{
				systemProperties.put(proxyPptyNames[0], proxy.getHost());
				setProperties = true;
			}
			if (!String.valueOf(proxy.getPort()).equals(s_port))
			{
				systemProperties.put(proxyPptyNames[1], String.valueOf(proxy.getPort()));
				setProperties = true;
			}
			if (!"true".equals(s_set))
			{
				systemProperties.put(proxyPptyNames[2], "true");
				setProperties = true;
			}
		}
		if (setProperties)
		{
			SecurityCalls.getInstance().setSystemProperties(systemProperties);
			if (protocol.equals("http"))
				callStaticMethod("sun.net.www.http.HttpClient", "resetProperties", new Class[0], new Object[0]);
		}
	}


	// -------- Custom Authenticator ----------
	private DSAuthenticator authenticator;
	private boolean authenticatorSet = false;


	/** Используется authenticatorSet для предотвращения дополнительных вызовов метода Class.forName.
	 */
	protected DSAuthenticator getAuthenticator()
	{
		// The lookup runs once even if loading fails. A failed custom class falls back to
		// BasicHttpAuthenticator for good.
		if( !authenticatorSet )
		{
			String authenticatorClassName = SecurityCalls.getInstance().getSystemProperty( "CustomAuthenticator" );
			if( authenticatorClassName != null )
			{
				try
				{
					authenticator = (DSAuthenticator)Class.forName( authenticatorClassName ).newInstance();
				}
				catch( Throwable t )
				{
					if (debugMode) 
					{
						System.out.println("ProxyConfiguration.getAuthenticator(): Couldn't instanciate custom authenticator ["+authenticatorClassName+"]");
						t.printStackTrace();
					}
				}
			}
			if( authenticator == null )  
				authenticator = new BasicHttpAuthenticator();
			if( debugMode ) 
				System.out.println("ProxyConfiguration: instanciated authenticator: "+authenticator);

			authenticatorSet = true;
		}

		return authenticator;
	}

	private String defaultUserName = null;
	private String defaultPassword = null;


	// -------------------------------------
	//  Для всех открываемых URL
	// -------------------------------------
	public InputStream openStream(URL url) throws IOException
	{
		URLConnection connection = openConnection(url);
		return connection.getInputStream();			
	}


	/**Returns an URLConnection corresponding to the given url.
	 * HTTP connections are wrapped in an HttpURLConnectionWrapper.
	 * @param url URL для которого необходимо получить соединение.
	 * @return URLConnection 
	 */
	public URLConnection openConnection(URL url) throws IOException
	{
		if(debugMode) System.out.println("ProxyConfiguration.openConnection("+url+")");
		URLConnection rawConnection = url.openConnection();
		if(rawConnection instanceof HttpURLConnection)
			return new HttpURLConnectionWrapper(url,(HttpURLConnection)rawConnection);
		else
			return rawConnection;
	}


	/**Точно так же, как и <tt>openConnection(URL url)</tt>, но 
	 * работает с StreamHandler.
	 */		
	public URLConnection openConnection(URL url, URLStreamHandler handler) 
	throws IOException
	{
		if(debugMode) System.out.println("ProxyConfiguration.openConnection("+url+" , "+handler+")");
		// Now getting the related URLConnection
		URLConnection  rawConnection = new URLStreamHandlerAccessor(handler).openConnection(url);

		if(rawConnection instanceof HttpURLConnection)
			return new HttpURLConnectionWrapper(url,(HttpURLConnection)rawConnection, handler);
		else
			return rawConnection;
	}		



	// ------------ connect --------------
	/** Sets the proxyLogonSafe flag of the connection when it is an URLConnectionProvider.
	 */
	public void setConnectionProxyLogonSafe(URLConnection connection, boolean proxyLogonSafe)
	{
		if ((connection != null) && (connection instanceof URLConnectionProvider))
			((URLConnectionProvider)connection).setProxyLogonSafe(proxyLogonSafe);
	}


	/** Connects the connection of the provider, choosing the proxy from the PAC script
	 * and/or the manual configuration.
	 * 
	 * @param provider URLConnectionProvider.
	 */
	protected void connect(URLConnectionProvider provider) throws IOException
	{
		URL url = provider.getConnection().getURL();
		if (debugMode) System.out.println("ProxyConfiguration.connect("+url+")");

		if (mode == DIRECT_MODE)
		{
			connectWithProxy(provider, Proxy.NOPROXY);
			return;
		}

		// Holds each proxy already attempted, Proxy.NOPROXY included. A proxy that failed through
		// the PAC script is not tried again by the manual fallback.
		Vector alreadyTried = new Vector();
		
		// Auto configuration
		if( ((mode & AUTO_MODE) != 0) && (getPacFileScript() != null) ) 
		{
			String proxyRes = findProxyForURL(url);
			if (debugMode) System.out.println(" - proxies returned by PAC script: "+proxyRes);
			if (proxyRes != null)
			{
				StringTokenizer st = new StringTokenizer(proxyRes, ";");
				while (st.hasMoreTokens())
				{
					try
					{
						String var = st.nextToken().trim();
						// Entries match by case-insensitive prefix. "PROXY host:port" uses the
						// text after the six characters "PROXY ", and "DIRECT" connects without a
						// proxy.
						if (var.regionMatches(true, 0, "DIRECT", 0, 6))
						{
							if (alreadyTried.contains(Proxy.NOPROXY)) continue;
							alreadyTried.addElement(Proxy.NOPROXY);
							connectWithProxy(provider, Proxy.NOPROXY);
							return;
						}
						else if (var.regionMatches(true, 0, "SOCKS", 0, 5))
						{
							if (debugMode) System.out.println("ProxyConfiguration.connect(): SOCKS proxy is not supported: "+var);
						}
						else if (var.regionMatches(true, 0, "PROXY", 0, 5))
						{
							Proxy proxy = getProxy(var.substring(6).trim());
							if (alreadyTried.contains(proxy)) continue;
							alreadyTried.addElement(proxy);
							connectWithProxy(provider, proxy);
							return;
						}
						else if (debugMode) System.out.println("ProxyConfiguration.connect(): Unknown string returned by PAC script: "+var);
					}
					catch (IOException ioe)
					{
						provider.destroyConnection();
						if (debugMode)
						{
							System.out.println("ProxyConfiguration.connect(): ERROR");
							ioe.printStackTrace();
						}
					}
				}
			}
		}

		// Manual configuration
		if( (mode & MANUAL_MODE) != 0 ) {
			// Before any addProxyForProtocol, protocol2Proxy is null and findProxyForProtocol
			// returns null, so the connection is direct.
			String protocol = url.getProtocol().toLowerCase();
			Proxy proxy = findProxyForProtocol(protocol);

			if (proxy == null)
			{
				proxy = Proxy.NOPROXY;
			}
			else 
			{
				int port = url.getPort();
				if (port == -1)
				{
					Integer defaultPort = (Integer)protocol2Port.get(protocol);
					if (defaultPort != null) port = defaultPort.intValue();
				}
				if (bypassProxyForHost(url.getHost(), port))
				{
					proxy = Proxy.NOPROXY;
				}
			}
			// If the manual choice was already tried through PAC, nothing new is left to try and
			// the IOException below is thrown.
			if (!alreadyTried.contains(proxy))
			{
				alreadyTried.addElement(proxy);
				connectWithProxy(provider, proxy);
				return;
			}
		}

		if (debugMode) System.out.println("ProxyConfiguration.connect(): Impossible to connect - throw IOException");
		throw new IOException("Impossible to connect");
	}


	/** Sets the system properties for the given proxy and connects. When the proxy requires
	 * authentication, the authenticator is asked for the credentials and the connection is retried.
	 * 
	 * @param provider URLConnectionProvider
	 * @param proxy Прокси-сервер через который выполняется подключение.
	 */
	protected void connectWithProxy(URLConnectionProvider provider, Proxy proxy) throws IOException
	{
		if (debugMode) System.out.println("ProxyConfiguration.connectWithProxy("+provider.getConnection().getURL()+", "+proxy+")");
		URLConnection connection = provider.getConnection();

		// Set cookies into the URLConnection if need be
		CookieUtils.setCookies(connection);

		// System properties are set before connecting because the platform HTTP handler reads the
		// proxy from them.
		setProxyForProtocol(connection.getURL().getProtocol().toLowerCase(), proxy);

		if (proxy == Proxy.NOPROXY) // Direct connection, no authentication possible...
		{
			SecurityCalls.getInstance().connect(connection);

			return;
		}
		
		// Set the proxy on ICE browser connections through reflection
                try {
                    // The ICE browser's connection ignores the system properties, so its proxy is
                    // set through its own setProxy(String, String) by reflection.
                    if (connection.getClass().toString().endsWith("ice.net.HttpURLConnection")) {
                        Class[] theParameterTypes = {(stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass};
                        Object[] theFinalParameterValues = {proxy.getHost(), new String(""+proxy.getPort())};
                        connection.getClass().getMethod("setProxy", theParameterTypes).invoke(connection, theFinalParameterValues); 
                    }// if
                } // try
                catch (Exception e) {
                    System.out.println("Exception: "+e.getMessage());
                }
			  	
		String[] authSchemeAndRealm = UNKNOWN_SCHEME_AND_REALM;

		// Repeats until the connection succeeds or no credentials can be had. If the proxy has no
		// valid credentials yet, the first pass goes straight to the authenticator with the
		// default Basic scheme and an unknown realm.
		while(true) 
		{
			boolean authRequired = false;
			if (proxy._authIsValid)
			{
				// Send the authorization stored for this proxy
				setAuthorization(connection, proxy._authorization);

				SecurityCalls.getInstance().connect(connection);
	  
				int respCode = -1;
				if (connection instanceof HttpURLConnection)
				{
					// On peut nous envoyer un code de réponse
                    IOException rethrow = null;
					try 
					{
						respCode = ((HttpURLConnection)connection).getResponseCode();
						if (debugMode) System.out.println("ProxyConfiguration.connectWithProxy responseCode="+respCode);
					}
					catch (IOException ioe)
					{
						rethrow = ioe;
						if (debugMode) System.out.println("ProxyConfiguration.connectWithProxy exception="+ioe.getMessage());
						// Some handlers report a 407 only in the exception message, so the message
						// text is checked for it.
						if (ioe.getMessage() != null && ioe.getMessage().indexOf("407") != -1) respCode = 407;
						if (debugMode) System.out.println("ProxyConfiguration.connectWithProxy responseCode="+respCode);
					}
					// 407: the proxy requires authentication
					if (respCode == 407)
						authRequired = true;
					else if (rethrow != null && respCode >= 400)
					{
						// Other errors at or above 400 are rethrown only after the input stream
						// has been requested.
						connection.getInputStream();
						throw rethrow;
					}
				}

				if (!authRequired)
				{
					connection.getInputStream();
					if (debugMode) System.out.println(" - connectWithProxy "+proxy+" succeeded");
							
					return;
				}

				// 407: read the authentication challenge of the proxy
				String wwwAuth = connection.getHeaderField("Proxy-Authenticate");

				authSchemeAndRealm = parseSchemeAndRealm(wwwAuth);

				if (debugMode) 
				{
					System.out.println(" - Authentication required by "+proxy+" on scheme ["+authSchemeAndRealm[0]+"] and realm ["+authSchemeAndRealm[1]+"]");
					String[] headers = {"Authorization", "User-Agent", "Host", "Server","Accept", "Proxy-Connection", "Proxy-Authenticate", "Connection", "Content-type", "WWW-Authenticate", "Location"};
					System.out.println(" - Requests:\n   =========");
					for (int i = 0; i < headers.length; i++)
					{
						String header = connection.getRequestProperty(headers[i]);
						if (header != null)
							System.out.println(" . "+headers[i]+": ["+(headers[i].equals("Authorization") ? "***" : header)+"]");
					}
					System.out.println(" - Headers:\n   ========");
					for (int i = 0; i < headers.length; i++)
					{
						String header = connection.getHeaderField(headers[i]);
						if (header != null)
							System.out.println(" . "+headers[i]+": ["+header+"]");
					}
				}

				// Dispose of the current connection
				provider.destroyConnection();
				// A connection cannot be sent again after a response, so the provider builds a
				// fresh one. The ICE proxy has to be set again on it.
				connection = provider.getConnection();

				// Set the proxy again on the new connection
				try
				{
					if (proxy != Proxy.NOPROXY) 
					{
						if (connection.getClass().toString().endsWith("ice.net.HttpURLConnection")) 
						{
							Class[] theParameterTypes = {(stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass, (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass};
							Object[] theFinalParameterValues = {proxy.getHost(), new String(""+proxy.getPort())};
							connection.getClass().getMethod("setProxy", theParameterTypes).invoke(connection, theFinalParameterValues); 
						}// if
					} //if (proxy != Proxy.NOPROXY) 
				} // try
				catch (Exception e) 
				{
					System.out.println("Exception: "+e.getMessage());
				}
			}
			// The credentials are marked invalid before asking again. If the user refuses, or the
			// scheme is not supported, the loop ends and the connection is returned as it is.
			proxy._authIsValid = false;

			// Ask the authenticator for the proxy credentials
			if (getAuthenticator() != null)
			{
				if (getAuthenticator().schemeSupported(authSchemeAndRealm[0]))
				{
					URL proxyURL = new URL("http", proxy.getHost(), proxy.getPort(), "/");
					getAuthenticator().setDefaultUserNameAndPassword(defaultUserName, defaultPassword);
					String userPass = getAuthenticator().authString(proxyURL, authSchemeAndRealm[0], authSchemeAndRealm[1], provider.isProxyLogonSafe());
					if (userPass != null)
					{
						if (debugMode) System.out.println(" - Authentication entered by user...");
						// The header value is the scheme, a space, then the authenticator's
						// string. An example is "Basic " followed by the encoded credentials.
						proxy._authorization = authSchemeAndRealm[0] + " " + userPass;
						proxy._authIsValid = true; // Continue
					}
					else if (debugMode)
						System.out.println(" - Authentication refused by user - return the connection as is");
				}
				else if (debugMode) 
					System.out.println(" - scheme ["+authSchemeAndRealm[0]+"] not supported by Authenticator");
			}
			else if (debugMode)
				System.out.println(" - no Authenticator");

			if( !proxy._authIsValid )
			{
				return;
			}
		}
	}

	/** Значения по умолчанию для <code>parseSchemeAndRealm</code>. */
	protected static String[] UNKNOWN_SCHEME_AND_REALM = { "Basic", "(unknown)" };

	/** Парсинг информации;
	 * @return String[] массив, содержащий {scheme, realm}.
	 * Если данные приходят в некорректном формате, возвращается UNKNOWN_SCHEME_AND_REALM;
	 */
	protected String[] parseSchemeAndRealm( String wwwAuthenticate )
	{
		if (wwwAuthenticate == null) return UNKNOWN_SCHEME_AND_REALM;

		int realmIndex = wwwAuthenticate.toLowerCase().indexOf("realm=");

		// A realm is taken only when some text comes before "realm=". 'Basic realm="corp"' gives
		// {"Basic", "corp"}. A header that starts with "realm=" gives the defaults.
		if (realmIndex > 0)
		{
			String scheme = wwwAuthenticate.substring( 0, realmIndex ).trim();

			String realm = wwwAuthenticate.substring( realmIndex + 6 ).trim();
			if (realm.startsWith("\"")) realm = realm.substring(1);
			if (realm.endsWith("\"")) realm = realm.substring(0, realm.length()-1);
  
			return new String[] { scheme, realm };
		}
		return UNKNOWN_SCHEME_AND_REALM;
	}



	protected static final String PROXY_AUTHORIZATION = "Proxy-Authorization";

	/** Set to true the first time the java script is read. If so, the pacScript field may be null
	 * if an error has occurred.
	 */
	private boolean scriptRead = false;
	private String pacScript;	

	protected void setAuthorization(URLConnection connection, String authorization)
	{
        // A null authorization clears any Proxy-Authorization header left over from an earlier
        // attempt.
        if (authorization == null)
        {
	    	if (connection.getRequestProperty(PROXY_AUTHORIZATION) != null)
    	    {
    			connection.setRequestProperty(PROXY_AUTHORIZATION, null); 		
            }
            return;
        }
		connection.setRequestProperty(PROXY_AUTHORIZATION, authorization); 		
	}


	// ------- Protocol translations ---------
	/** Cached Class object of java.lang.String. */
	static Class stringClass;
	/** Cached Class object of java.net.URL. */
	static Class urlClass;
	
	/** Mapping between protocol names and proxy system properties.
	 * Both host and port properties must be specified. Also optionnaly sets a proprty to be set to true. */
	protected static Hashtable protocol2PptyNames;
	static 
	{
		protocol2PptyNames = new Hashtable();
		protocol2PptyNames.put("http", new String[] {"http.proxyHost", "http.proxyPort", "http.proxySet"});
		protocol2PptyNames.put("https", new String[] {"https.proxyHost", "https.proxyPort", "https.proxySet"});
		protocol2PptyNames.put("ftp", new String[] {"ftpProxyHost", "ftpProxyPort", "ftpProxySet"});
		protocol2PptyNames.put("socks", new String[] {"socksProxyHost", "socksProxyPort", "socksProxySet"});
		protocol2PptyNames.put("default", new String[] {"proxyHost", "proxyPort", "proxySet"});
	}

	/** Mapping between protocol names and default ports. */
	protected static Hashtable protocol2Port;
	static
	{
		protocol2Port = new Hashtable();
		protocol2Port.put("http", new Integer(80));
		protocol2Port.put("https", new Integer(443));
		protocol2Port.put("ftp", new Integer(21));
		protocol2Port.put("socks", new Integer(1080));
	}


	// ---------- Configuration ------------
	/** Разбирает текст в формате INI, где секции начинаются с <code>[sectionName]</code>.
	 * Все ключи возвращаются в виде <code>sectionName.keyName</code>
	 */
	private Properties getInetSetup(String inf)
	{
		Properties result = new Properties();
		// Parses INI text into "section.key" entries. "[Proxy]" followed by "Proxy_Enable=1" gives
		// Proxy.Proxy_Enable=1. Keys before any section are stored as ".key". An unclosed '['
		// resets the section to "".
		String currentSection = "";

		if (inf == null) return result;

		try
		{
			BufferedReader brd = new BufferedReader(new StringReader(inf));

			String line;
			while ((line=brd.readLine()) != null)
			{
				String sLine = line.trim();
				// Пустые строки игнорируются
				if( sLine.length() == 0 ) continue;

				// комментарии начинаются с ';' или '#'
				char first = sLine.charAt(0);
				if (first == ';' || first == '#') continue;

				// Определение начала новой секции
				if (first == '[')
				{
					int pos = sLine.indexOf(']');
					if (pos != -1)
						currentSection = sLine.substring(1, pos);
					else
						currentSection = "";
				}
				else
				{
					// Игнорируем данную строку, если не определен ключ
					int pos = sLine.indexOf('=');
					// A line with no '=' or an empty key (for example "=x") is skipped.
					if( pos <= 0 ) continue;

					String key = sLine.substring(0, pos).trim();
					String value = sLine.substring(pos+1).trim();
					result.put(currentSection+"."+key, value);
				}
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}

		return result;
	}


	/** Возвращает содержание файлв автоматической конфигурации как строку.
	 */
	private String getPacFileScript(String fileName)
	{
		if (debugMode) System.out.println("ProxyConfiguration.getPacFileScript("+fileName+")");

		if (fileName == null)
			return null;

		String pacFileScript = "";
		try
		{
			// Работаем с file 'pac'...
			URL url = new URL(fileName);
			URLConnection connection = url.openConnection();
			// The PAC file is always fetched direct. The proxy system properties for its protocol
			// are cleared before connecting.
			setProxyForProtocol(url.getProtocol().toLowerCase(), Proxy.NOPROXY);
			SecurityCalls.getInstance().connect(connection);

			BufferedReader brd = new BufferedReader(new InputStreamReader(connection.getInputStream()));

			String line;
			while ((line=brd.readLine()) != null)
				pacFileScript += line + "\n";

			//Debug
			String sqlcontext = "";
			// Header keys are read by index until one is null. The collected text is not used
			// after this loop.
			for (int i=0; true; i++)
			{
				String hf = connection.getHeaderFieldKey(i);
				if (hf == null) break;
				String val = connection.getHeaderField(i);
				sqlcontext += hf + ": "+val + "\n";
			}

			if (debugMode) System.out.println(" - PacFileScript:\n" + pacFileScript +"\n===========================");

			String conType = connection.getContentType();
			if (conType == null) conType = "";
			// The file is treated as an INS file if its content type says so, if the name ends in
			// .ins, or if the body has a [URL] section with AutoConfigJSURL.
			if (conType.equalsIgnoreCase("application/x-internet-signup") || looksLikeInetSetupFile(url.getFile(), pacFileScript))
			{
				if (debugMode) System.out.println("  - PacFileScript is and INS file - parsing...");
				Properties conf = getInetSetup(pacFileScript);
				String autoURL = conf.getProperty("URL.AutoConfigJSURL");
				if (autoURL != null)
				{
					if (debugMode) System.out.println(" - auto proxy URL: "+autoURL);
					// The INS file names the real PAC script, so this fetches that script with the
					// same rules.
					return getPacFileScript(autoURL);
				}
				else
				{
					if (debugMode) System.out.println(" - value for AutoConfigJSURL not set in INS file!");
					// Fall back to the manual settings of the INS file
					getManualSettingsFromINS(conf);
					// The empty result becomes null in getPacFileScript(). The manual or direct
					// settings just read from the INS file then apply.
					return "";
				}
			}
			else if (!conType.equalsIgnoreCase("application/x-ns-proxy-autoconfig") && !looksLikePacFile(url.getFile(), pacFileScript))
			{
				if (debugMode) System.out.println(" - unsupported type for PAC file script!");
			}
		}
		catch (Exception e)
		{
			if (debugMode)
			{
				System.out.println("ProxyConfiguration.getPacFileScript() ERROR:");
				e.printStackTrace();
			}
			// Не делаем ничего...
		}
		return pacFileScript;
	}

	private boolean looksLikeInetSetupFile(String fileName, String pacFileScript)
	{
		if (fileName != null)
		{
			if (fileName.toLowerCase().endsWith(".ins"))
				return true;
	
		}
		if (pacFileScript != null)
		{
			if (pacFileScript.indexOf("[URL]") != -1 && pacFileScript.indexOf("AutoConfigJSURL=") != -1)
			return true;
		}
		return false;
	}

	private boolean looksLikePacFile(String fileName, String pacFileScript)
	{
		if (fileName != null)
		{
			if (fileName.toLowerCase().endsWith(".pac") ||
							fileName.toLowerCase().endsWith(".jvs") ||
							fileName.toLowerCase().endsWith(".js"))
				return true;
	
		}
		if (pacFileScript != null)
		{
			if (pacFileScript.indexOf("function") != -1 &&
							pacFileScript.indexOf("FindProxyForURL") != -1)
			return true;
		}
		return false;
	}

	private String getPacFileScript()
	{
		if (!scriptRead)
		{
			scriptRead = true;
			pacScript = getPacFileScript(automaticScriptURL);
			// The script is fetched at most once. A failure or an empty body is stored as null and
			// never retried, because scriptRead stays true.
			if (pacScript != null && pacScript.length() == 0) pacScript = null;
		}
		return pacScript;	
	}

	private void getManualSettingsFromINS(Properties prop)
	{
		if (debugMode) System.out.println("   Trying to revert to manual mode from informations contained in INS file...");
		// A missing or non-numeric Proxy_Enable counts as 0, which switches to direct mode.
		int enabled = 0;
		String proxyEnable = prop.getProperty("Proxy.Proxy_Enable");
		if (proxyEnable != null)
		{
			try
			{
				enabled = Integer.parseInt(proxyEnable);
			}
			catch (NumberFormatException nfe) {}
		}
		if (enabled == 0)
		{
			if(debugMode) System.out.println("   -> Reverting to direct mode (no proxy)");
			mode = DIRECT_MODE;
			return;
		}

		String http = prop.getProperty("Proxy.HTTP_Proxy_Server");
		if (http != null && http.length() > 0)
			addProxyForProtocol("http", getProxy(http));

		// Если Proxy.Use_Same_Proxy равно 1 (или null) используются такие же proxies для всех протоколов
		int useSameProxy = 1;
		String sameProxies = prop.getProperty("Proxy.Use_Same_Proxy");
		if (sameProxies != null)
		{
			try
			{
				useSameProxy = Integer.parseInt(sameProxies);
			}
			catch (NumberFormatException nfe) {}
		}

		if (useSameProxy == 0)
		{
			String ftp = prop.getProperty("Proxy.FTP_Proxy_Server");
			if (ftp != null && ftp.length() > 0)
				addProxyForProtocol("ftp", getProxy(ftp));
			String https = prop.getProperty("Proxy.Secure_Proxy_Server");
			if (https != null && https.length() > 0)
				addProxyForProtocol("https", getProxy(https));
			String socks = prop.getProperty("Proxy.Socks_Proxy_Server");
			if (socks != null && socks.length() > 0)
				addProxyForProtocol("socks", getProxy(socks));
		}
		else if (http != null && http.length() > 0)
		{
			addProxyForProtocol("default", getProxy(http));
		}

		// Proxy bypass list
		String bypass = prop.getProperty("Proxy.Proxy_Override");
		if (bypass != null && bypass.length() > 0)
		{
			// The bypass list is replaced only when Proxy_Override is non-empty. Otherwise the
			// earlier entries stay.
			resetProxyBypass();
			if (bypass != null)
			{
				// Entries are split on ';' and on '"', so a quoted override list gives clean
				// entries.
				StringTokenizer st = new StringTokenizer(bypass, ";\"");
				while (st.hasMoreTokens())
					addProxyBypassForHostOrDomain(st.nextToken().trim());
			}
		}
		// This replaces any AUTO flag, so later connect() calls no longer consult the PAC script.
		mode = MANUAL_MODE;
		if(debugMode) System.out.println("   -> Reverting to manual mode :");
		if(debugMode) System.out.println("*****************************************************");
		if(debugMode) System.out.println(toString());
		if(debugMode) System.out.println("*****************************************************");
	}

	/**
 	 	@return null ошибка или прокси не найден.
 	 	*/
	protected String findProxyForURL(URL url)
	{
		if (debugMode) System.out.println("ProxyConfiguration.findProxyForURL("+url+")");

		int port = url.getPort();
		if (port == -1)
		{
			String protocol = url.getProtocol().toLowerCase();
			Integer defaultPort = (Integer)protocol2Port.get(protocol);
			if (defaultPort != null) port = defaultPort.intValue();
		}
		String host = url.getHost();

		// Cached decision for this host and port
		Boolean forceDIRECTForHostValue = (Boolean)hostToBypass.get(host+":"+port);

		if (debugMode) System.out.println("checking if connection to ["+host+":"+port+"] should be direct due to tunneling");
		if (forceDIRECTForHostValue != null)
		{
			if (forceDIRECTForHostValue.booleanValue())
			{
				if (debugMode) System.out.println(" - force DIRECT connection");
				return "DIRECT";
			}
		}
		else
		{
			// check de tunneling
			InetAddress inAddr = null;
			try
			{
				inAddr = InetAddress.getByName(host);
			}
			catch (UnknownHostException e) { /* Swallow */ }
			String fullHostName = (inAddr == null ? null : inAddr.getHostName());
			boolean ipAddress = true;
			if (fullHostName != null && host.equals(fullHostName))
				fullHostName = null;
			if (fullHostName != null && debugMode) System.out.println(" Full hostname is: "+fullHostName);
			// Hosts handled by tunneling (CATProxify) skip the PAC script entirely and always
			// connect direct.
			if (useTunnelingForHost(host, port, fullHostName))
			{
				hostToBypass.put(host+":"+port, Boolean.TRUE);
				if (debugMode) System.out.println(" - force DIRECT connection");
				return "DIRECT";
			}
			else
			{
				// A negative result is not cached here: bypassProxyForHost must still check the
				// bypass lists for this host.
			}
		}
		if (debugMode) System.out.println("ProxyConfiguration.findProxyForURL("+url+") - going to execute PAC script...");
		try
		{
			String script = getPacFileScript();
			// A null script means the PAC file could not be read or was empty. The caller then
			// falls back to manual mode.
			if (script == null) return null;

			// RhinoCalls is loaded through reflection
			Class rhinoCallsClass = Class.forName("com.lanvebex.portalnative.proxy.RhinoCalls");
			Object response = rhinoCallsClass.getMethod("findProxyForURL", new Class[] { (urlClass == null) ? (urlClass = loadClass("java.net.URL")) : urlClass, (stringClass == null) ? (stringClass = loadClass("java.lang.String")) : stringClass }).invoke(null, new Object[] { url, script });
			if (!(response instanceof String))
				return null;
			return (String)response;
		}
		catch (Throwable t)
		{
			if (debugMode)
			{
				System.out.println("ProxyConfiguration.findProxyForURL() ERROR:");
				t.printStackTrace();
				}
			return null;
		}
	}

	/** Добавляет Proxy к данному протоколу. */
	public void addProxyForProtocol(String protocol, Proxy proxy)
	{
		if (protocol2Proxy == null) protocol2Proxy = new Hashtable();
		protocol2Proxy.put(protocol, proxy);
	}
	/** Возвращает Proxy из заданного протокола. */
	public Proxy findProxyForProtocol(String protocol)
	{
		return protocol2Proxy == null ? null : (Proxy)protocol2Proxy.get(protocol);
	}

	/** Удаляет все обходные домены и хосты. */
	public void resetProxyBypass()
	{
		proxyBypassDomainList = new Vector();
		proxyBypassHostList = new Vector();
		noProxyForLocalDomain = false;
	}
	/** Добавляет обходный домен или хост. */
	public void addProxyBypassForHostOrDomain(String domainOrHost)
	{
		// Only the exact "<local>" entry sets the local-domain flag. Entries containing '*' are
		// treated as domain patterns, and all others as host entries.
		if (domainOrHost.equals(LOCAL_DOMAIN)) {
			noProxyForLocalDomain = true;
			return;
		}
		if (domainOrHost.indexOf('*') >= 0)
		{
			if (proxyBypassDomainList == null) proxyBypassDomainList = new Vector(1);
			proxyBypassDomainList.addElement(domainOrHost);
		}
		else
		{
			if (proxyBypassHostList == null) proxyBypassHostList = new Vector(1);
			proxyBypassHostList.addElement(domainOrHost);
		}
	}

	/** Hosts handled by tunneling (CATProxify) and ports excluded from it (CATNoProxify).
    */
	private Vector tunnelHostToBypassList = null;
	private Vector tunnelPortNotToBypassList = null;

	/** Ensure that CATProxify and CATNoProxify are only read once and processed
	 * to fill tunnelHostToBypassList and tunnelPortNotToBypassList.
	 */
	private void initTunnelingBypassLists()
	{
		Properties systemProperties = SecurityCalls.getInstance().getSystemProperties();
		String value1 = systemProperties.getProperty("CATProxify");
		String value2 = systemProperties.getProperty("CATNoProxify");
		tunnelHostToBypassList = new Vector();
		tunnelPortNotToBypassList = new Vector();
		if (value1 == null || value1.equals("")) return;			
		// CATProxify is split on ':' and ','. Tokens that parse as integers (ports) are dropped.
		// For example "hostA:80,hostB" gives hostA and hostB. CATNoProxify is read only when
		// CATProxify is non-empty.
		StringTokenizer st = new StringTokenizer(value1, ":,");
		while (st.hasMoreTokens()) 
		{
			String t = st.nextToken();
			try
			{
				Integer.parseInt(t);
			}
			catch(NumberFormatException  nfe)
			{
				tunnelHostToBypassList.addElement(t);
			}
		}
		if(value2 == null || value2.equals("")) return;			
		StringTokenizer st1 = new StringTokenizer(value2, ",");
		while(st1.hasMoreTokens()) 
		{
			String t = st1.nextToken();
			tunnelPortNotToBypassList.addElement(t);
		}
	}

	/** @return <code>true</code> if the host is listed in CATProxify and the port is not listed in CATNoProxify.
	*/
	private boolean useTunnelingForHost(String host, int port, String fullHostName/*if null, means that host is already full host name*/)
	{
		// Both lists are built on the first call and reused afterwards, so changes to the
		// properties made later are not seen.
		if (tunnelHostToBypassList == null || tunnelPortNotToBypassList == null) initTunnelingBypassLists();

		if(tunnelHostToBypassList == null) return false;

		int j;
		for (j=0; j<tunnelHostToBypassList.size(); j++) 
		{ 
			String proxifiedHost = (String)tunnelHostToBypassList.elementAt(j);
			// S'il est Host ou FullHostName

			if (host.equals(proxifiedHost) || (fullHostName != null && fullHostName.equals(proxifiedHost)))
			{
				if(tunnelPortNotToBypassList == null) break;
				boolean foundPort=false;
				int i ;
				for(i=0;i <tunnelPortNotToBypassList.size();i++)
				{
					try
					{
						int p=Integer.parseInt((String)tunnelPortNotToBypassList.elementAt(i)) ;
						if (port ==p)
						{
							foundPort=true;
							break;
						}
					}
					catch(NumberFormatException  nfe)
					{
					}
				}
				// If the port is listed in CATNoProxify, the loop stops at the first matching host
				// and the result is false, without checking any other entries.
				if(foundPort) break;
				System.out.println("bypassing host ["+host+":"+port+"] => processed by tunneling");
				return true;
				}
		}
		return false;
	}

	/**
	 * Host names are turned into bytes with the platform charset, so non-ASCII names compare byte
	 * by byte with no case folding.
	 */
	private boolean matchesDomainRegExp(String host, String pattern) {
		// This version of match is case insensitive WRT host.
		return matches(host.getBytes(), 0, pattern.getBytes(), 0, true);
	}

	/** Кэш решений об обходе proxy по ключу host:port */
	private Hashtable hostToBypass = new Hashtable();

	protected boolean bypassProxyForHost(String host, int port)
	{
		if (debugMode) System.out.println("ProxyConfiguration.bypassProxyForHost("+host+")");

		// Easy cases
		if (host == null || host.length() == 0)
			return true;

		// The decision is cached per "host:port" in hostToBypass, which findProxyForURL also reads
		// and writes. Entries are never removed in this class, so later changes to the bypass
		// lists do not affect hosts already decided.
		Boolean result = (Boolean)hostToBypass.get(host+":"+port);
		if (result != null)
		{
			if (debugMode) System.out.println(" - cached value: "+result.booleanValue());
			return result.booleanValue();
		}

		InetAddress inAddr = null;
		try
		{
			inAddr = InetAddress.getByName(host);
		}
		catch (UnknownHostException e) { /* Swallow */ }

		// Если вычисленный адрес - локальный адрес пользователя, тогда предполагается, что он вызывается в 
		// на локальном Web сервере.
		if(PACFunctions.getLocalAddress() != null && PACFunctions.getLocalAddress().equals(inAddr))
		{
			// The localhost heuristic is not applied for VM id 1 (Netscape)
			if (SecurityCalls.getInstance().getVmId() != 1)
			{
				if(debugMode) System.out.println(" - host is localhost: BYPASS");
				hostToBypass.put(host+":"+port, Boolean.TRUE);
				return true;
			}
		}

		// check de tunneling
		String fullHostName = (inAddr == null ? null : inAddr.getHostName());
		if (fullHostName != null && host.equals(fullHostName))
			fullHostName = null;
		if (fullHostName != null && debugMode) System.out.println(" Full hostname is: "+fullHostName);
		if (useTunnelingForHost(host, port, fullHostName))
		{
			hostToBypass.put(host+":"+port, Boolean.TRUE);
			return true;
		}

		// by pass host
		if (proxyBypassHostList != null)
		  for (int i = 0; i < proxyBypassHostList.size(); i++)
		  {
			  String checkHost = (String)proxyBypassHostList.elementAt(i);
				int checkPort = -1;
				// An entry may end in ":port". "intranet:8080" bypasses intranet only on port
				// 8080, while a bare "intranet" bypasses every port. A trailing ':' or a port that
				// does not parse leaves the entry matching every port.
				int indexOfDeuxPts = checkHost.lastIndexOf(':');
				if (indexOfDeuxPts >= 0 && indexOfDeuxPts < checkHost.length()-1)
				{
					try
					{
						checkPort = Integer.parseInt(checkHost.substring(indexOfDeuxPts+1));
						if (checkPort < 0) checkPort = -1;
					}
					catch (NumberFormatException e) { checkPort = -1; }
					checkHost = checkHost.substring(0, indexOfDeuxPts);
				}
			  // A match on the resolved full name ignores the entry's port restriction.
			  if((host.equals(checkHost) && (checkPort == -1 || checkPort == port))
			  			 || (fullHostName != null && fullHostName.equals(checkHost)))
			  {
				  if(debugMode) System.out.println(" - host equals '"+proxyBypassHostList.elementAt(i)+"': BYPASS");
					hostToBypass.put(host+":"+port, Boolean.TRUE);
				  return true;
			  }
		  }
		// by pass domain
		if (proxyBypassDomainList != null)
			for(int i=0; i<proxyBypassDomainList.size(); i++)
			{
				String checkDomain = (String)proxyBypassDomainList.elementAt(i);
				int checkPort = -1;
				int indexOfDeuxPts = checkDomain.lastIndexOf(':');
				if (indexOfDeuxPts >= 0 && indexOfDeuxPts < checkDomain.length()-1)
				{
					try
					{
						checkPort = Integer.parseInt(checkDomain.substring(indexOfDeuxPts+1));
						if (checkPort < 0) checkPort = -1;
					}
					catch (NumberFormatException e) { checkPort = -1; }
					checkDomain = checkDomain.substring(0, indexOfDeuxPts);
				}
				// Domain entries are '*' patterns matched without regard to case, using the same
				// ":port" suffix rule as host entries.
				if((matchesDomainRegExp(host,checkDomain) && (checkPort == -1 || checkPort == port))
						|| (fullHostName != null && matchesDomainRegExp(fullHostName, checkDomain)))
				{
					if (debugMode) System.out.println(" - host matches domain '" + proxyBypassDomainList.elementAt(i)+"': BYPASS");
					hostToBypass.put(host+":"+port, Boolean.TRUE);
					return true;
				}
			}
		// If we're not supposed to use the proxy for local domain check if the host given in argument is local
		if( noProxyForLocalDomain && PACFunctions.isInLocalDomain(host, inAddr) )
		{
			if(debugMode) System.out.println(" - host is in local domain: BYPASS");
			hostToBypass.put(host+":"+port, Boolean.TRUE);
			return true;
		}

		if(debugMode) System.out.println(" - do not bypass proxy for host.");
		hostToBypass.put(host+":"+port, Boolean.FALSE);
			return false;
	}

	/** Возвращает экземпляр Proxy для сделанной выдержки.
	 * @param host Строка представляющая proxy должна быть формата: "<host>:<port>" */
	protected Proxy getProxy(String host)
	{
		int port = 8080;
		// Only the first ':' splits host from port. With no colon, or with a port that does not
		// parse, the port stays 8080. "proxy:abc" gives proxy:8080 and "proxy" gives proxy:8080. A
		// leading ':' (index 0) is not split, so the whole string becomes the host.
		int indexOfDeuxPoints = host.indexOf(':');
		if (indexOfDeuxPoints > 0)
		{
			String hostStr = host.substring(0, indexOfDeuxPoints);
			String portStr = host.substring(indexOfDeuxPoints+1);
			host = hostStr;
			try
			{
				port = Integer.parseInt(portStr);
			}
			catch (Exception ex) {};
		}
		return getProxy(host, port);
	}


	/** Returns the Proxy object for the given parts.
	 * This method ensures a kind of cache of the proxy objects. It is safe to call it as
	 * often as required.
	 * @param host
	 * @param port
	 *
	 */
	protected Proxy getProxy(String host, int port)
	{
		// The same host:port always returns the same Proxy object. connect() depends on this:
		// alreadyTried compares entries with contains(). The credentials cached in _authorization
		// and _authIsValid are also shared by every use of that proxy.
		if (proxyCache == null) proxyCache = new Hashtable(1);
		else
		{
			Proxy proxy = (Proxy)proxyCache.get(host+":"+port);
			if (proxy != null)
				return proxy;
		}
		Proxy proxy = new Proxy(host, port);
		proxyCache.put(host+":"+port, proxy);
		return proxy;
	}
	 

	// ---------- Details -----------
	protected static String[] getProxyPptyNames(String protocol)
	{
		String[] names = (String[])protocol2PptyNames.get(protocol);
		// If no specific properties, take the default ones
		if (names == null) names = (String[])protocol2PptyNames.get("default");
		return names;
	}


	/** Helper method to call a static method through reflection; in case of failure
	 * the call is ignored and null is returned.
	 * @param targetClassName Name of the class containing the method.
	 * @param methodName Name of the method to execute
	 * @param paramTypes Types of parameters
	 * @param parameters Parameter values to be passed to the method.
	 */
	public static Object callStaticMethod(String targetClassName, String methodName, Class[] paramTypes, Object[] parameters)
	{
		try
		{
			Method method = Class.forName(targetClassName).getMethod(methodName, paramTypes);
			// A method that is not static is never invoked, and null is returned.
			if (!Modifier.isStatic(method.getModifiers()))
				return null;
			return method.invoke(null, parameters);
		}
		catch (Throwable t)
		{
			if (debugMode)
			{
				String paramsString = "";
				if (parameters.length > 0)
				{
					paramsString += parameters[0];
					for (int i = 1; i < parameters.length; i++)
						paramsString += ", "+parameters[i];
				}
				System.out.println("Couldn't call static method "+targetClassName+"."+methodName+"("+paramsString+")");
			}
			t.printStackTrace();
			return null;
		}
	}


	/** Helper method to call a method through reflection; in case of failure
	 * the call is ignored and null is returned.
	 * @param target Object on which to call method methodName.
	 * @param methodName Name of the method to execute
	 * @param paramTypes Types of parameters
	 * @param parameters Parameter values to be passed to the method.
	 */
	public static Object callMethod(Object target, String methodName, Class[] paramTypes, Object[] parameters)
	{
		try
		{
			Method method = target.getClass().getMethod(methodName, paramTypes);
			if (Modifier.isStatic(method.getModifiers()))
				return method.invoke(null, parameters);
			return method.invoke(target, parameters);
		}
		catch (Throwable t)
		{
			if (debugMode)
			{
				String paramsString = "";
				if (parameters.length > 0)
				{
					paramsString += parameters[0];
					for (int i = 1; i < parameters.length; i++)
						paramsString += ", "+parameters[i];
				}
				System.out.println("Couldn't call method on ["+target+"]."+methodName+"("+paramsString+")");
			}
			t.printStackTrace();
			return null;
		}
	}

	
	/**
	 * After each replacement the search restarts just past the inserted text. This stops a
	 * replacement that contains the search string from being matched again. Replacing "a" with
	 * "aa" in "ab" gives "aab" and then stops.
	 */
	public static String replaceInString(String s, String search, String replace)
	{
		int start = 0;
		int idx = 0;
		while ((idx = s.indexOf(search, start)) >= 0) 
		{
			s = s.substring(0, idx) + replace + s.substring(idx+search.length());
			start = idx + replace.length();
		}
		return s;
	}
		
	/**
	 * Case folding works on raw bytes and is exact only for ASCII letters. Upper and lower case
	 * differ by 32, so 'a' (97) equals 'A' (65) when ignoreCase is set. Any other pair of
	 * different bytes never matches.
	 */
	private static boolean equalsChar(byte byte1, byte byte2, boolean ignoreCase)
	{
		if (byte1 == byte2) return true;
		if (!ignoreCase) return false;
		int    lowerCaseDiff = -32;

		int type = Character.getType((char)byte1);
		if (type == Character.LOWERCASE_LETTER)
		{
			if (byte1 == byte2-lowerCaseDiff)
				return true;
			else
				return false;
		}
		else if (type == Character.UPPERCASE_LETTER)
		{
			if (byte1 == byte2+lowerCaseDiff)
				return true;
			else
				return false;
		}
		else return false;
	}

	/** Matches bytes against a pattern where '*' matches any sequence and '\\' escapes the next byte. */
	public static boolean matches(byte[] bytes, int bytesPos,
								  byte[] toMatch, int toMatchPos,
								  boolean ignoreCase)
	{
		int toMatchLength = toMatch.length;
		while (toMatchPos < toMatchLength)
		{
			if (toMatch[toMatchPos] == '*')
			{
				toMatchPos++;
				if (toMatchPos == toMatchLength)
					return true;   // Шаблон заканчивается на '*'
				// Scans forward for a byte equal to the one after '*', then tries to match the
				// rest from there. If that fails it moves one byte on, so "a.b.example.com" still
				// matches "*.example.com" at the second '.'.
				for (;;)
				{
					if (bytesPos < bytes.length &&
						!equalsChar(bytes[bytesPos], toMatch[toMatchPos], ignoreCase))
					{
						bytesPos++;
					}
					else if (bytesPos >= bytes.length)
					{
						return false;       // Достигнут конец данных, совпадения нет
					}
					else
					{
						if (matches(bytes, bytesPos, toMatch, toMatchPos, ignoreCase))
							return true;
						bytesPos++;
					}
				}
			}
			else
			{
				// A trailing '\\' moves past the end of the pattern, so the next access reads
				// outside the array.
				if (toMatch[toMatchPos] == '\\')
						toMatchPos++;

				if (bytesPos >= bytes.length ||
					!equalsChar(bytes[bytesPos], toMatch[toMatchPos], ignoreCase))
						return false;
				bytesPos++;
				toMatchPos++;
			}
		}
		// The pattern is used up here. Leftover input means no match, so "*.com" only matches
		// hosts ending in ".com".
		return (bytesPos == bytes.length);
	}

	/** Загружает класс по имени; если класс отсутствует, возбуждается NoClassDefFoundError.
	 * @param className Полное имя класса.
	 */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (java.lang.ClassNotFoundException e) 
		{
			// A missing core class is reported as an Error, so callers need no checked-exception
			// handling.
			throw new java.lang.NoClassDefFoundError(e.getMessage());
		}
	}

}
