/*
 * Base for server-side image reader factories. Each constructor connects the new servant to Orbix,
 * optionally under a server name or with a loader. The inherited skeleton then turns incoming
 * create requests into calls on the subclass.
 */
package com.lanvebex.catweb.catlet2D.model;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/**
 * Factory of the image readers of a server.
 */
public abstract class _CATImageReaderFactoryIDLImplBase extends _CATImageReaderFactoryIDLSkeleton implements CATImageReaderFactoryIDL
{
	public _CATImageReaderFactoryIDLImplBase()
	{
		// Connected in the constructor, so the object is reachable as soon as it is built.
		_CORBA.Orbix.connect(this);
	}

	/**
	 * This variant connects the servant under the given server name.
	 */
	public _CATImageReaderFactoryIDLImplBase(String serverName)
	{
		_CORBA.Orbix.connect(this, serverName);
	}

	/**
	 * The loader is passed to Orbix together with the connection.
	 */
	public _CATImageReaderFactoryIDLImplBase(LoaderClass loader)
	{
		_CORBA.Orbix.connect(this, loader);
	}

	public _CATImageReaderFactoryIDLImplBase(String serverName, LoaderClass loader)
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
