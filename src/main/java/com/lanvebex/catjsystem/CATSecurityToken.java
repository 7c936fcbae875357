/*
 * Interns rights by name in a static table, so each name maps to exactly one token object. That
 * lets CATACL compare tokens with ==.
 */
package com.lanvebex.catjsystem;

import java.util.Hashtable;

/**
 * A right that an access control list grants, such as "Read Access". There is one token a
 * name, so tokens compare by identity.
 */
public class CATSecurityToken
{
	private static Hashtable _tokens = new Hashtable();

	private final String _name;

	private CATSecurityToken(String iName)
	{
		_name = iName;
	}

	/** Returns the token of the given name. */
	public static CATSecurityToken get(String iName)
	{
		// Lookup and creation run under one lock, so two threads cannot make two tokens of one
		// name. A null name throws NullPointerException from Hashtable.
		synchronized (_tokens)
		{
			CATSecurityToken token = (CATSecurityToken) _tokens.get(iName);
			if (token == null)
			{
				token = new CATSecurityToken(iName);
				_tokens.put(iName, token);
			}
			return token;
		}
	}

	public String getName()
	{
		return _name;
	}

	public String toString()
	{
		return _name;
	}
}
