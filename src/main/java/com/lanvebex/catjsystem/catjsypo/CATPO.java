/*
 * Hands out users built from a login alone, caching one user object per login in this instance, so
 * the same login always yields the same object. Identifier lookups take the login path, and the
 * anonymous user is simply the user of a fixed login name.
 */
package com.lanvebex.catjsystem.catjsypo;

import java.util.Hashtable;

/**
 * The people organization: the directory the sessions take their users from. Logins are
 * checked by the web server before a request gets here, so every login names a user; the
 * identifier, login and name of such a user are the login itself, and no mail address is known.
 */
public class CATPO
{
	/**
	 * The anonymous user is looked up as an ordinary login, so a request logged in under this
	 * exact name gets the same user object.
	 */
	private static final String ANONYMOUS = "Anonymous";

	private final Hashtable _users = new Hashtable();

	/**
	 * Returns the user of the given login, or null for a null login.
	 */
	public CATIUser getUserFromLogin(String login)
	{
		if (login == null)
			return null;
		// The lock covers both lookup and insertion, so concurrent first requests for one login
		// share a single object.
		synchronized (_users)
		{
			CATIUser user = (CATIUser) _users.get(login);
			if (user == null)
			{
				user = new User(login);
				_users.put(login, user);
			}
			return user;
		}
	}

	/**
	 * Returns the user of the given identifier, or null for a null identifier.
	 */
	public CATIUser getUserFromID(String id)
	{
		// ID and login are the same string for these users, so the identifier is looked up as a
		// login.
		return getUserFromLogin(id);
	}

	/**
	 * Returns the user of requests that carry no login.
	 */
	public CATIUser getAnonymous()
	{
		return getUserFromLogin(ANONYMOUS);
	}

	/**
	 * Immutable user whose identifier, login and name are all the login.
	 */
	private static class User implements CATIUser
	{
		private final String _login;

		User(String login)
		{
			_login = login;
		}

		public String getID()    { return _login; }
		public String getLogin() { return _login; }
		public String getName()  { return _login; }
		public String getMail()  { return null; }
	}
}
