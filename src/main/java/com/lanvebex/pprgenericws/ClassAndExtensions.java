/*
 * Pairs one class with the classes extending it, for the calls that ask attribute definitions of
 * several classes at once; there are no setters, and the array given is the one returned.
 */
package com.lanvebex.pprgenericws;

/**
 * A class and the classes extending it, whose attributes are asked together.
 */
public class ClassAndExtensions
{
	private ClassIdentifier _classIdentifier;
	private ClassIdentifier[] _extensions;

	public ClassAndExtensions()
	{
	}

	public ClassAndExtensions(ClassIdentifier iClass, ClassIdentifier[] iExtensions)
	{
		_classIdentifier = iClass;
		_extensions = iExtensions;
	}

	public ClassIdentifier getClassIdentifier()
	{
		return _classIdentifier;
	}

	public ClassIdentifier[] getExtensions()
	{
		return _extensions;
	}
}
