/*
 * Pairs a package identifier with its shown name; with no constructor but the default one, both
 * stay null until their setters run.
 */
package com.lanvebex.pprgenericws;

/**
 * Definition of a package (domain) of classes: its identifier and the name shown for it.
 */
public class PackageDefinition
{
	private PackageIdentifier _identifier;
	private String _alias;

	public PackageIdentifier getIdentifier()
	{
		return _identifier;
	}

	public void setIdentifier(PackageIdentifier iIdentifier)
	{
		_identifier = iIdentifier;
	}

	public String getAlias()
	{
		return _alias;
	}

	public void setAlias(String iAlias)
	{
		_alias = iAlias;
	}
}
