/*
 * Gives concrete build-level servants their base: each constructor hands the new object to
 * _CORBA.Orbix.connect, together with whichever server name and loader the caller supplies.
 * getServerBuildLevel calls then reach the subclass through the inherited skeleton dispatch.
 */
package com.lanvebex.catweb.base.catlet.model;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/**
 * Build level of a server, a factory object created through the global factory.
 */
public abstract class _CATBuildLevelORBImplBase extends _CATBuildLevelORBSkeleton implements CATBuildLevelORB
{
	public _CATBuildLevelORBImplBase()
	{
		// Connected in the constructor, so the object is reachable as soon as it is built.
		_CORBA.Orbix.connect(this);
	}

	/**
	 * Same connection, naming the server as well.
	 */
	public _CATBuildLevelORBImplBase(String serverName)
	{
		_CORBA.Orbix.connect(this, serverName);
	}

	public _CATBuildLevelORBImplBase(LoaderClass loader)
	{
		_CORBA.Orbix.connect(this, loader);
	}

	public _CATBuildLevelORBImplBase(String serverName, LoaderClass loader)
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
