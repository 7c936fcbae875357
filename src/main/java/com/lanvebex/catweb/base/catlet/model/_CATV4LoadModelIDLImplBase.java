/*
 * Base for servants of CATV4LoadModelIDL. A subclass implements the load, unload and path
 * operations, and the chosen constructor registers it with the ORB so the skeleton's invoke
 * receives its requests.
 */
package com.lanvebex.catweb.base.catlet.model;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/**
 * Document loader of a CATIA V4 server: the documents, sessions and assembly branches it loads.
 */
public abstract class _CATV4LoadModelIDLImplBase extends _CATV4LoadModelIDLSkeleton implements CATV4LoadModelIDL
{
	public _CATV4LoadModelIDLImplBase()
	{
		// Connected in the constructor, so the object is reachable as soon as it is built.
		_CORBA.Orbix.connect(this);
	}

	/**
	 * Variant that also passes serverName on to connect.
	 */
	public _CATV4LoadModelIDLImplBase(String serverName)
	{
		_CORBA.Orbix.connect(this, serverName);
	}

	/**
	 * Variant that also passes the LoaderClass on to connect.
	 */
	public _CATV4LoadModelIDLImplBase(LoaderClass loader)
	{
		_CORBA.Orbix.connect(this, loader);
	}

	public _CATV4LoadModelIDLImplBase(String serverName, LoaderClass loader)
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
