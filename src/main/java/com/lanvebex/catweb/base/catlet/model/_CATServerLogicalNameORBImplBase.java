/*
 * Base for logical-name servants: each constructor connects the new object through
 * _CORBA.Orbix.connect, passing on whichever server name and loader it was given. The operations
 * themselves are left to _CATServerLogicalNameORBSkeleton and its subclasses.
 */
package com.lanvebex.catweb.base.catlet.model;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/**
 * Logical name of a server, a factory object created through the global factory.
 */
public abstract class _CATServerLogicalNameORBImplBase extends _CATServerLogicalNameORBSkeleton implements CATServerLogicalNameORB
{
	public _CATServerLogicalNameORBImplBase()
	{
		// Connected in the constructor, so the object is reachable as soon as it is built.
		_CORBA.Orbix.connect(this);
	}

	public _CATServerLogicalNameORBImplBase(String serverName)
	{
		_CORBA.Orbix.connect(this, serverName);
	}

	public _CATServerLogicalNameORBImplBase(LoaderClass loader)
	{
		_CORBA.Orbix.connect(this, loader);
	}

	/**
	 * Both the server name and the loader go to the one connect call.
	 */
	public _CATServerLogicalNameORBImplBase(String serverName, LoaderClass loader)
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
