/*
 * Base class for the server object of the data-available source. Each constructor connects the new
 * object to the Orbix ORB: plainly, under a server name, with a loader, or with both. The subclass
 * supplies the listener operations declared by the skeleton.
 */
package com.lanvebex.catweb.base.util;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/**
 * Source of the data-available events of a server, which the clients listen to.
 */
public abstract class _CATDataAvailableSourceORBImplBase extends _CATDataAvailableSourceORBSkeleton implements CATDataAvailableSourceORB
{
	public _CATDataAvailableSourceORBImplBase()
	{
		// Connected in the constructor, so the object is reachable as soon as it is built.
		_CORBA.Orbix.connect(this);
	}

	public _CATDataAvailableSourceORBImplBase(String serverName)
	{
		_CORBA.Orbix.connect(this, serverName);
	}

	public _CATDataAvailableSourceORBImplBase(LoaderClass loader)
	{
		_CORBA.Orbix.connect(this, loader);
	}

	public _CATDataAvailableSourceORBImplBase(String serverName, LoaderClass loader)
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
