/*
 * Column of text whose length is capped at a size fixed at construction.
 */
package com.lanvebex.catjsystem.catjsypersistency;

/**
 * A column of text of at most a given length.
 */
public class CATColumnString extends CATColumn
{
	private final int _size;

	public CATColumnString(String iName, int iSize)
	{
		super(iName);
		_size = iSize;
	}

	Object check(Object iValue)
	{
		if (iValue == null)
			return null;
		String value = iValue.toString();
		// The length counts UTF-16 chars of toString; with size 5, "abcde" is kept and "abcdef" is
		// rejected.
		if (value.length() > _size)
			throw wrong(iValue);
		return value;
	}
}
