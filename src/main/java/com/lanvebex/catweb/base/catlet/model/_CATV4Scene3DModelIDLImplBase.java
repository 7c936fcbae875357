/*
 * Base for servants of CATV4Scene3DModelIDL. A subclass implements the scene operations, and the
 * chosen constructor registers it with the ORB so that the skeleton's invoke receives its
 * requests.
 */
package com.lanvebex.catweb.base.catlet.model;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/**
 * 3D scene of a CATIA V4 server: the documents shown, the viewpoint, picks and rendering.
 */
public abstract class _CATV4Scene3DModelIDLImplBase extends _CATV4Scene3DModelIDLSkeleton implements CATV4Scene3DModelIDL
{
	public _CATV4Scene3DModelIDLImplBase()
	{
		// Connected in the constructor, so the object is reachable as soon as it is built.
		_CORBA.Orbix.connect(this);
	}

	/**
	 * Variant that also passes serverName on to connect.
	 */
	public _CATV4Scene3DModelIDLImplBase(String serverName)
	{
		_CORBA.Orbix.connect(this, serverName);
	}

	/**
	 * Variant that also passes the LoaderClass on to connect.
	 */
	public _CATV4Scene3DModelIDLImplBase(LoaderClass loader)
	{
		_CORBA.Orbix.connect(this, loader);
	}

	public _CATV4Scene3DModelIDLImplBase(String serverName, LoaderClass loader)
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
