/*
 * Server-side base of the NlsString file tree factory. A subclass supplies create, the inherited
 * skeleton decodes requests, and every constructor registers the object with Orbix before the
 * subclass constructor body runs.
 */
package com.lanvebex.catweb.tree.model;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/**
 * Factory of the trees of a server's files with NlsString names.
 */
public abstract class _CATTreeModelNlsFactoryIDLImplBase extends _CATTreeModelNlsFactoryIDLSkeleton implements CATTreeModelNlsFactoryIDL
{
	public _CATTreeModelNlsFactoryIDLImplBase()
	{
		// Connected in the constructor, so the object is reachable as soon as it is built.
		_CORBA.Orbix.connect(this);
	}

	/**
	 * The constructors differ only in which Orbix connect variant registers the object.
	 */
	public _CATTreeModelNlsFactoryIDLImplBase(String serverName)
	{
		_CORBA.Orbix.connect(this, serverName);
	}

	public _CATTreeModelNlsFactoryIDLImplBase(LoaderClass loader)
	{
		_CORBA.Orbix.connect(this, loader);
	}

	public _CATTreeModelNlsFactoryIDLImplBase(String serverName, LoaderClass loader)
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
