/*
 * Column of Boolean values that accepts Boolean objects or text spelling true or false.
 */
package com.lanvebex.catjsystem.catjsypersistency;

/**
 * A column of booleans; a value may be given as a Boolean or as "true" or "false".
 */
public class CATColumnBoolean extends CATColumn
{
	public CATColumnBoolean(String iName)
	{
		super(iName);
	}

	Object check(Object iValue)
	{
		// Null and Boolean values pass unchanged; any other object is judged by its trimmed
		// toString.
		if (iValue == null || iValue instanceof Boolean)
			return iValue;
		String value = iValue.toString().trim();
		if (value.equalsIgnoreCase("true"))
			return Boolean.TRUE;
		if (value.equalsIgnoreCase("false"))
			return Boolean.FALSE;
		// Text such as "yes" or "1" matches neither word, so it is rejected.
		throw wrong(iValue);
	}
}
