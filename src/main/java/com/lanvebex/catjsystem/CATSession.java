package com.lanvebex.catjsystem;

import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsypo.CATIUser;
import com.lanvebex.catjsystem.catjsypo.CATPO;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The server-side session of one user: who the user is, the preferred language, the
 * environment, and the named properties the applications keep between requests. Volatile
 * properties are kept apart from the others; they hold live objects of the current pages.
 * The session that the current thread serves is given by getCurrentSession().
 */
public class CATSession
{
	private static ThreadLocal _current = new ThreadLocal();

	private final String _id = new CATUUID().toString();
	private final CATIUser _user;
	private final String _locale;
	private final CATEnvironment _env;
	private final CATPO _po;
	private final Hashtable _properties = new Hashtable();
	private final Hashtable _volatileProperties = new Hashtable();
	private final Vector _listeners = new Vector();
	private CATMessageCatalog _catalog;

	/**
	 * Constructs a session.
	 * @param iUser the user of the session.
	 * @param iLanguage the preferred languages, as in an HTTP Accept-Language header
	 * ("fr-fr,en;q=0.5"); the first one is kept. Null means English.
	 * @param iEnvironment the name of the environment of the session.
	 * @param iPO the people organization of the user, may be null.
	 */
	public CATSession(CATIUser iUser, String iLanguage, String iEnvironment, CATPO iPO)
	{
		_user = iUser;
		_locale = firstLanguage(iLanguage);
		_env = new CATEnvironment(iEnvironment);
		_po = iPO;
	}

	private static String firstLanguage(String iLanguage)
	{
		if (iLanguage == null)
			return "en";
		String language = iLanguage;
		int end = language.indexOf(',');
		if (end >= 0)
			language = language.substring(0, end);
		end = language.indexOf(';');
		if (end >= 0)
			language = language.substring(0, end);
		language = language.trim();
		return (language.length() == 0) ? "en" : language;
	}

	/**
	 * Returns the session that the current thread is serving, or null.
	 */
	public static CATSession getCurrentSession()
	{
		return (CATSession) _current.get();
	}

	/**
	 * Makes the given session the one the current thread serves (null for none).
	 */
	static void setCurrentSession(CATSession session)
	{
		_current.set(session);
	}

	public String getID()
	{
		return _id;
	}

	public CATIUser getUser()
	{
		return _user;
	}

	/**
	 * Returns the identifier of the user of the session.
	 */
	public String getUserID()
	{
		return (_user == null) ? null : _user.getID();
	}

	/**
	 * Returns the preferred language of the session, such as "en" or "fr-fr".
	 */
	public String getLocale()
	{
		return _locale;
	}

	public CATEnvironment getEnv()
	{
		return _env;
	}

	public CATPO getPO()
	{
		return _po;
	}

	/**
	 * Returns the message catalog of the session language.
	 */
	public synchronized CATMessageCatalog getMessageCatalog()
	{
		if (_catalog == null)
			_catalog = new CATMessageCatalog(_env, _locale);
		return _catalog;
	}

	public Object getProperty(String name)
	{
		return _properties.get(name);
	}

	/**
	 * Sets a property of the session; a null value removes it.
	 */
	public void setProperty(String name, Object value)
	{
		if (value == null)
			_properties.remove(name);
		else
			_properties.put(name, value);
	}

	/**
	 * Removes a property and returns its value, or null when it was not set.
	 */
	public Object removeProperty(String name)
	{
		return _properties.remove(name);
	}

	/**
	 * Returns the names of the properties set when called.
	 */
	public Enumeration properties()
	{
		return new Vector(_properties.keySet()).elements();
	}

	public Object getVolatileProperty(String name)
	{
		return _volatileProperties.get(name);
	}

	/**
	 * Sets a volatile property of the session; a null value removes it.
	 */
	public void setVolatileProperty(String name, Object value)
	{
		if (value == null)
			_volatileProperties.remove(name);
		else
			_volatileProperties.put(name, value);
	}

	public Object removeVolatileProperty(String name)
	{
		return _volatileProperties.remove(name);
	}

	/**
	 * Registers a listener told when the session closes.
	 */
	public void addSessionListener(CATISessionListener listener)
	{
		_listeners.addElement(listener);
	}

	/**
	 * Closes the session: every listener is told, then all properties are dropped.
	 */
	public void invalidate()
	{
		Vector listeners;
		synchronized (_listeners)
		{
			listeners = (Vector) _listeners.clone();
			_listeners.removeAllElements();
		}
		for (int i = 0; i < listeners.size(); i++)
			((CATISessionListener) listeners.elementAt(i)).close(this);
		_properties.clear();
		_volatileProperties.clear();
	}

	/**
	 * Reports a broken assumption of the code: writes it, with the session and user, to the
	 * standard error stream, and goes on.
	 * @param iFramework the framework of the code, such as "CATJDialog".
	 * @param iModule the module or class of the code.
	 * @param iMessage what went wrong.
	 */
	public void Assert(String iFramework, String iModule, String iMessage)
	{
		System.err.println("ASSERT [" + iFramework + "/" + iModule + "] session " + _id + " user " + getUserID() + ": " + iMessage);
	}
}
