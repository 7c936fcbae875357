/*
 * Column of Integer values, converted from any Number or from trimmed text.
 */
package com.lanvebex.catjsystem.catjsypersistency;

/**
 * A column of integers; a value may be given as a Number or as its text.
 */
public class CATColumnInteger extends CATColumn
{
	public CATColumnInteger(String iName)
	{
		super(iName);
	}

	Object check(Object iValue)
	{
		if (iValue == null)
			return null;
		if (iValue instanceof Number)
			return Integer.valueOf(((Number) iValue).intValue());
		try
		{
			return Integer.valueOf(iValue.toString().trim());
		}
		catch (NumberFormatException e)
		{
			throw wrong(iValue);
		}
	}
}
