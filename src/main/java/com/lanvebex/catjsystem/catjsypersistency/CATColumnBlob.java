/*
 * Column of byte arrays; null passes through, and any value that is not a byte[] is rejected.
 */
package com.lanvebex.catjsystem.catjsypersistency;

/**
 * A column of bytes.
 */
public class CATColumnBlob extends CATColumn
{
	public CATColumnBlob(String iName)
	{
		super(iName);
	}

	Object check(Object iValue)
	{
		if (iValue == null)
			return null;
		if (!(iValue instanceof byte[]))
			throw wrong(iValue);
		// The clone keeps later changes to the caller's array out of the stored row.
		return ((byte[]) iValue).clone();
	}
}
