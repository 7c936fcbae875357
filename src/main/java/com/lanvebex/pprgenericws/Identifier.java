/*
 * Wraps an object's key bytes for the object calls; the array is stored and returned as given.
 */
package com.lanvebex.pprgenericws;

/**
 * Identifier of an object of the generic services: the bytes of its key (most often the text of a
 * PortalUID).
 */
public class Identifier
{
	private byte[] _identifier;

	public Identifier()
	{
	}

	public Identifier(byte[] iIdentifier)
	{
		_identifier = iIdentifier;
	}

	public byte[] getIdentifier()
	{
		return _identifier;
	}

	public void setIdentifier(byte[] iIdentifier)
	{
		_identifier = iIdentifier;
	}

	/**
	 * Decodes with the platform default charset; a null key gives null, not the text "null".
	 */
	public String toString()
	{
		return _identifier == null ? null : new String(_identifier);
	}
}
