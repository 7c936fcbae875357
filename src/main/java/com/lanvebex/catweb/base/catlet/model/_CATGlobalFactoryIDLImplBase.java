/*
 * Base for global factory servants: each constructor passes the new object, plus any server name
 * or loader given, to _CORBA.Orbix.connect. createFactory and createObject calls then reach the
 * subclass through the inherited skeleton dispatch.
 */
package com.lanvebex.catweb.base.catlet.model;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/**
 * Global factory of a server: creates its other remote objects by implementation code and library name.
 */
public abstract class _CATGlobalFactoryIDLImplBase extends _CATGlobalFactoryIDLSkeleton implements CATGlobalFactoryIDL
{
	public _CATGlobalFactoryIDLImplBase()
	{
		// Connected in the constructor, so the object is reachable as soon as it is built.
		_CORBA.Orbix.connect(this);
	}

	/**
	 * Same connection, naming the server as well.
	 */
	public _CATGlobalFactoryIDLImplBase(String serverName)
	{
		_CORBA.Orbix.connect(this, serverName);
	}

	public _CATGlobalFactoryIDLImplBase(LoaderClass loader)
	{
		_CORBA.Orbix.connect(this, loader);
	}

	public _CATGlobalFactoryIDLImplBase(String serverName, LoaderClass loader)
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
