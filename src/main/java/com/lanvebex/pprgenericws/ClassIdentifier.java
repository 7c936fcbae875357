/*
 * Names a class for the dictionary and attribute calls; the fields are set only by the constructor
 * and stay null after the no-argument one.
 */
package com.lanvebex.pprgenericws;

/**
 * Identifier of a class of the generic services: its name and the key of its package.
 */
public class ClassIdentifier
{
	private String _name;
	private byte[] _pkID;

	public ClassIdentifier()
	{
	}

	public ClassIdentifier(String iName, byte[] iPkID)
	{
		_name = iName;
		_pkID = iPkID;
	}

	public String getName()
	{
		return _name;
	}

	/** Returns the key of the package of the class. */
	public byte[] getpkID()
	{
		return _pkID;
	}
}
