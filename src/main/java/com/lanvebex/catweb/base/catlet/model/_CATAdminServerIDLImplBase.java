/*
 * Base for server-side CATAdminServerIDL objects: the subclass implements stop and
 * getLicensingStatus, and the inherited skeleton routes requests to them.
 */
package com.lanvebex.catweb.base.catlet.model;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/**
 * Administration object of a launched server: its licensing status, and its stop.
 */
public abstract class _CATAdminServerIDLImplBase extends _CATAdminServerIDLSkeleton implements CATAdminServerIDL
{
	public _CATAdminServerIDLImplBase()
	{
		// Connected in the constructor, so the object is reachable as soon as it is built.
		_CORBA.Orbix.connect(this);
	}

	/**
	 * The other constructors differ only in what they pass on to connect: a server name, a
	 * LoaderClass, or both.
	 */
	public _CATAdminServerIDLImplBase(String serverName)
	{
		_CORBA.Orbix.connect(this, serverName);
	}

	public _CATAdminServerIDLImplBase(LoaderClass loader)
	{
		_CORBA.Orbix.connect(this, loader);
	}

	public _CATAdminServerIDLImplBase(String serverName, LoaderClass loader)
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
