/*
 * Base class for servants of the per-model hyperlink service: each constructor connects the new
 * object to the Orbix runtime, optionally with a server name, a loader or both, so a subclass only
 * has to implement getUrlList.
 */
package com.lanvebex.catweb.link;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/**
 * Hyperlinks of the elements of the models a server has loaded.
 */
public abstract class _CATPickUrlNlsIDLImplBase extends _CATPickUrlNlsIDLSkeleton implements CATPickUrlNlsIDL
{
	public _CATPickUrlNlsIDLImplBase()
	{
		// Connected in the constructor, so the object is reachable as soon as it is built.
		_CORBA.Orbix.connect(this);
	}

	/**
	 * The overloads differ only in which of server name and loader they pass to connect.
	 */
	public _CATPickUrlNlsIDLImplBase(String serverName)
	{
		_CORBA.Orbix.connect(this, serverName);
	}

	public _CATPickUrlNlsIDLImplBase(LoaderClass loader)
	{
		_CORBA.Orbix.connect(this, loader);
	}

	public _CATPickUrlNlsIDLImplBase(String serverName, LoaderClass loader)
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
