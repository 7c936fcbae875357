/*
 * Names a package by name and key, as passed to the class listing call; fields are set only by the
 * constructor.
 */
package com.lanvebex.pprgenericws;

/**
 * Identifier of a package (domain) of classes: its name and its key.
 */
public class PackageIdentifier
{
	private String _name;
	private byte[] _id;

	public PackageIdentifier()
	{
	}

	public PackageIdentifier(String iName, byte[] iID)
	{
		_name = iName;
		_id = iID;
	}

	public String getName()
	{
		return _name;
	}

	public byte[] getID()
	{
		return _id;
	}
}
