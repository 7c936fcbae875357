/*
 * Server-side base of the declaration manager. A subclass supplies getPaths, the inherited
 * skeleton decodes requests, and every constructor registers the object with Orbix before the
 * subclass constructor body runs.
 */
package com.lanvebex.catweb.tree.model;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/**
 * Declarations of a server: its logical names and the real paths they stand for.
 */
public abstract class _CATDeclarativeManagerNlsImplBase extends _CATDeclarativeManagerNlsSkeleton implements CATDeclarativeManagerNls
{
	public _CATDeclarativeManagerNlsImplBase()
	{
		// Connected in the constructor, so the object is reachable as soon as it is built.
		_CORBA.Orbix.connect(this);
	}

	/**
	 * The constructors differ only in which Orbix connect variant registers the object.
	 */
	public _CATDeclarativeManagerNlsImplBase(String serverName)
	{
		_CORBA.Orbix.connect(this, serverName);
	}

	public _CATDeclarativeManagerNlsImplBase(LoaderClass loader)
	{
		_CORBA.Orbix.connect(this, loader);
	}

	public _CATDeclarativeManagerNlsImplBase(String serverName, LoaderClass loader)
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
