/*
 * Base for licence manager servants: each constructor connects the new object through
 * _CORBA.Orbix.connect with whichever server name and loader are given. The licence list and
 * product queries then reach the subclass through the inherited skeleton.
 */
package com.lanvebex.catweb.base.catlet.model;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/**
 * Licence manager of a server: the licences of the session, and whether a product is authorized.
 */
public abstract class _CATLicenseManagerORBImplBase extends _CATLicenseManagerORBSkeleton implements CATLicenseManagerORB
{
	public _CATLicenseManagerORBImplBase()
	{
		// Connected in the constructor, so the object is reachable as soon as it is built.
		_CORBA.Orbix.connect(this);
	}

	/**
	 * Same connection, naming the server as well.
	 */
	public _CATLicenseManagerORBImplBase(String serverName)
	{
		_CORBA.Orbix.connect(this, serverName);
	}

	public _CATLicenseManagerORBImplBase(LoaderClass loader)
	{
		_CORBA.Orbix.connect(this, loader);
	}

	public _CATLicenseManagerORBImplBase(String serverName, LoaderClass loader)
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
