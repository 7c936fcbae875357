/*
 * Base for servants of CATV4LoadFactoryIDL. A subclass implements create, and whichever
 * constructor runs registers the object with the ORB so that requests reach the skeleton's invoke.
 */
package com.lanvebex.catweb.base.catlet.model;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/**
 * Factory of the document loaders of a CATIA V4 server.
 */
public abstract class _CATV4LoadFactoryIDLImplBase extends _CATV4LoadFactoryIDLSkeleton implements CATV4LoadFactoryIDL
{
	public _CATV4LoadFactoryIDLImplBase()
	{
		// Connected in the constructor, so the object is reachable as soon as it is built.
		_CORBA.Orbix.connect(this);
	}

	/**
	 * Variant that also passes serverName on to connect.
	 */
	public _CATV4LoadFactoryIDLImplBase(String serverName)
	{
		_CORBA.Orbix.connect(this, serverName);
	}

	/**
	 * Variant that also passes the LoaderClass on to connect.
	 */
	public _CATV4LoadFactoryIDLImplBase(LoaderClass loader)
	{
		_CORBA.Orbix.connect(this, loader);
	}

	public _CATV4LoadFactoryIDLImplBase(String serverName, LoaderClass loader)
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
