/*
 * Immutable pair of a cookie name and value, kept as given, null included.
 */
package com.lanvebex.catjsystem;

/**
 * A cookie sent by the browser: a name and a value.
 */
public class CATCookie
{
	private final String _name;
	private final String _value;

	public CATCookie(String iName, String iValue)
	{
		_name = iName;
		_value = iValue;
	}

	public String getName()
	{
		return _name;
	}

	public String getValue()
	{
		return _value;
	}
}
