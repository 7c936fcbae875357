/*
 * Server-side base of the declaration manager factory. A subclass supplies create, the inherited
 * skeleton decodes incoming requests, and every constructor registers the object with Orbix before
 * the subclass constructor body runs.
 */
package com.lanvebex.catweb.tree.model;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/**
 * Factory of the declaration managers of a server.
 */
public abstract class _CATDeclarativeManagerNlsFactoryImplBase extends _CATDeclarativeManagerNlsFactorySkeleton implements CATDeclarativeManagerNlsFactory
{
	public _CATDeclarativeManagerNlsFactoryImplBase()
	{
		// Connected in the constructor, so the object is reachable as soon as it is built.
		_CORBA.Orbix.connect(this);
	}

	/**
	 * The constructors differ only in which Orbix connect variant registers the object.
	 */
	public _CATDeclarativeManagerNlsFactoryImplBase(String serverName)
	{
		_CORBA.Orbix.connect(this, serverName);
	}

	public _CATDeclarativeManagerNlsFactoryImplBase(LoaderClass loader)
	{
		_CORBA.Orbix.connect(this, loader);
	}

	public _CATDeclarativeManagerNlsFactoryImplBase(String serverName, LoaderClass loader)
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
