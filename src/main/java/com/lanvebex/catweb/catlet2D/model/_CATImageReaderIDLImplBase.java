/*
 * Base for server-side image readers. Constructors connect the servant to Orbix, and the inherited
 * skeleton turns incoming readImage and getNumberOfPages requests into calls on the subclass.
 */
package com.lanvebex.catweb.catlet2D.model;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/**
 * Image reader of a server: the pages of an image file and their pixels.
 */
public abstract class _CATImageReaderIDLImplBase extends _CATImageReaderIDLSkeleton implements CATImageReaderIDL
{
	public _CATImageReaderIDLImplBase()
	{
		// Connected in the constructor, so the object is reachable as soon as it is built.
		_CORBA.Orbix.connect(this);
	}

	/**
	 * Connects the servant under the given server name.
	 */
	public _CATImageReaderIDLImplBase(String serverName)
	{
		_CORBA.Orbix.connect(this, serverName);
	}

	/**
	 * The loader goes to Orbix along with the connection.
	 */
	public _CATImageReaderIDLImplBase(LoaderClass loader)
	{
		_CORBA.Orbix.connect(this, loader);
	}

	public _CATImageReaderIDLImplBase(String serverName, LoaderClass loader)
	{
		_CORBA.Orbix.connect(this, serverName, loader);
	}

	/**
	 * Returns the servant itself, whereas the client stub returns null.
	 */
	public Object _deref()
	{
		return this;
	}
}
