/*
 * Maps request paths to servlet instances, which are declared in an environment and created on
 * first use. Each request runs with its session bound as the thread's current session. init must
 * run before service: it opens the environment that getServlet reads the declarations from, and
 * until then every request is answered 404. Instances stay cached per manager until destroy clears
 * them. getURI goes the other way, from a session and a servlet name to a URI.
 */
package com.lanvebex.catjsystem;

import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsypo.CATPO;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Routes the requests of a web container to the servlets. A request URI is the servlet root URI
 * (environment value CATServletRootURI), the servlet name, then the path handed to the servlet:
 * "/root/xml/a/b" goes to the servlet "xml" with the path "/a/b".
 * A servlet is declared in the environment named by the "Environment" parameter, by a value
 * "CATServlet.&lt;name&gt;" giving the class, a CATServlet with a public constructor taking no
 * argument; one instance of it serves all requests.
 */
public class CATServletManager
{
	/**
	 * Configuration read by init; only "Environment" is read here.
	 */
	private final Properties _params = new Properties();
	/**
	 * Servlet name without its leading slash, mapped to the servlet instance; filled by
	 * getServlet.
	 */
	private final Hashtable _servlets = new Hashtable();
	/**
	 * Null until init runs; while null, getServlet returns null.
	 */
	private CATEnvironment _env;
	private CATPO _po;

	/**
	 * Returns the URI of a servlet for the given session: the server of the session (session
	 * property "HTTP.Server", such as "http://host:8080"), the servlet root URI, then the name,
	 * which may carry a path and a query ("file/docs/a.css").
	 */
	public static String getURI(CATSession iSession, String iName)
	{
		String server = null;
		String root = "/";
		if (iSession != null)
		{
			Object value = iSession.getProperty("HTTP.Server");
			if (value != null)
				server = value.toString();
			// The root comes from the session's environment. Without a session it stays "/" and no
			// server part is added.
			root = iSession.getEnv().getValue("CATServletRootURI", "/");
		}
		if (!root.endsWith("/"))
			root = root + "/";
		StringBuffer uri = new StringBuffer();
		if (server != null)
			uri.append(server);
		uri.append(root);
		if (iName != null)
			uri.append(iName.startsWith("/") ? iName.substring(1) : iName);
		return uri.toString();
	}

	/** Sets a parameter of the manager, read by init(). */
	public void setParam(String iName, String iValue)
	{
		// Properties rejects null values, so a null value removes the parameter instead.
		if (iValue == null)
			_params.remove(iName);
		else
			_params.setProperty(iName, iValue);
	}

	/** Returns a parameter of the manager, or null when it is not set. */
	public String getParam(String iName)
	{
		return _params.getProperty(iName);
	}

	/**
	 * Starts the manager: opens the environment named by the "Environment" parameter ("Default"
	 * when unset) and the people organization of the sessions.
	 */
	public void init()
	{
		String name = getParam("Environment");
		if (name == null)
		{
			name = "Default";
			// The default is written back, so getParam("Environment") reports the name in use.
			setParam("Environment", name);
		}
		_env = new CATEnvironment(name);
		_po = new CATPO();
	}

	/** Stops the manager; the servlets are dropped. */
	public void destroy()
	{
		// Servlets are recreated on the next request; the environment and the CATPO stay.
		_servlets.clear();
	}

	/** Returns the people organization the sessions take their users from, or null before init(). */
	public CATPO getPO()
	{
		return _po;
	}

	/**
	 * Returns the servlet of the given name ("/xml" or "xml"), creating it on first use, or null
	 * when no servlet of that name is declared or it cannot be created.
	 */
	private CATServlet getServlet(String iServletPath)
	{
		if (iServletPath == null || _env == null)
			return null;
		// "/xml" and "xml" share one cache key.
		String name = iServletPath.startsWith("/") ? iServletPath.substring(1) : iServletPath;
		// The lock spans lookup and creation, so concurrent first requests create only one
		// instance.
		synchronized (_servlets)
		{
			CATServlet servlet = (CATServlet) _servlets.get(name);
			if (servlet != null)
				return servlet;
			String className = _env.getValue("CATServlet." + name, null);
			if (className == null)
				return null;
			try
			{
				// The class name is trimmed. Any failure, including a class that is not a
				// CATServlet, gives null and is tried again on the next request.
				servlet = (CATServlet) Class.forName(className.trim()).getDeclaredConstructor().newInstance();
			}
			catch (Exception e)
			{
				System.err.println("CATServletManager: cannot create servlet " + name + " (" + className + "): " + e);
				return null;
			}
			_servlets.put(name, servlet);
			return servlet;
		}
	}

	/**
	 * Returns when the resource of a request last changed, in milliseconds since 1970. A resource
	 * whose servlet does not tell is taken as changed now.
	 */
	public long getLastModified(CATSession iSession, String iServletPath, String iPathInfo, CATServletRequest iRequest)
	{
		CATServlet servlet = getServlet(iServletPath);
		// A null path is passed on as "", as in service.
		long modified = (servlet == null) ? -1 : servlet.getLastModified((iPathInfo == null) ? "" : iPathInfo, iSession, iRequest);
		// A missing servlet and a -1 answer both give the current time.
		return (modified < 0) ? System.currentTimeMillis() : modified;
	}

	/**
	 * Hands a request to its servlet, with the session as the current session of the thread
	 * meanwhile; a request for no declared servlet is answered 404.
	 */
	public void service(CATSession iSession, String iServletPath, String iPathInfo, CATServletRequest iRequest) throws IOException
	{
		CATServlet servlet = getServlet(iServletPath);
		if (servlet == null)
		{
			iRequest.sendError(404);
			return;
		}
		// The previous current session is saved and restored in finally. A nested call or a reused
		// thread thus gets its earlier session back, even when the servlet throws.
		CATSession previous = CATSession.getCurrentSession();
		CATSession.setCurrentSession(iSession);
		try
		{
			servlet.request((iPathInfo == null) ? "" : iPathInfo, iSession, iRequest);
		}
		finally
		{
			CATSession.setCurrentSession(previous);
		}
	}
}
