/*
 * Mutable holder of one SessionToken, null unless given to the constructor; the service sets it
 * and the caller reads it back.
 */
package com.lanvebex.catjwsinfra;

/**
 * Out parameter holding a SessionToken, filled by the service called.
 */
public class SessionTokenHolder
{
	private SessionToken _value;

	public SessionTokenHolder()
	{
	}

	public SessionTokenHolder(SessionToken iValue)
	{
		_value = iValue;
	}

	public SessionToken getValue()
	{
		return _value;
	}

	public void setValue(SessionToken iValue)
	{
		_value = iValue;
	}
}
