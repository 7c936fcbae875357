/*
 * Base class for servants of the hyperlink-reader factory: every constructor connects the new
 * object to the Orbix runtime, with an optional server name, loader or both, so a subclass only
 * has to implement create.
 */
package com.lanvebex.catweb.link;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/**
 * Factory of the hyperlink readers of a server.
 */
public abstract class _CATPickUrlFactoryNlsIDLImplBase extends _CATPickUrlFactoryNlsIDLSkeleton implements CATPickUrlFactoryNlsIDL
{
	public _CATPickUrlFactoryNlsIDLImplBase()
	{
		// Connected in the constructor, so the object is reachable as soon as it is built.
		_CORBA.Orbix.connect(this);
	}

	/**
	 * The overloads differ only in which of server name and loader they hand to connect along with
	 * the object.
	 */
	public _CATPickUrlFactoryNlsIDLImplBase(String serverName)
	{
		_CORBA.Orbix.connect(this, serverName);
	}

	public _CATPickUrlFactoryNlsIDLImplBase(LoaderClass loader)
	{
		_CORBA.Orbix.connect(this, loader);
	}

	public _CATPickUrlFactoryNlsIDLImplBase(String serverName, LoaderClass loader)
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
