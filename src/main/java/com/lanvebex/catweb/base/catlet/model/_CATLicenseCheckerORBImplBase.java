/*
 * Base for licence check servants: each constructor connects the new object through
 * _CORBA.Orbix.connect with whichever server name and loader are given. IsProductAuthorized and
 * RequestProduct calls then reach the subclass through the inherited skeleton.
 */
package com.lanvebex.catweb.base.catlet.model;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/**
 * Licence check of a server: whether a product is authorized, and the request of a product.
 */
public abstract class _CATLicenseCheckerORBImplBase extends _CATLicenseCheckerORBSkeleton implements CATLicenseCheckerORB
{
	/**
	 * This runs before the subclass's field initializers and constructor body, so subclass fields
	 * still hold defaults when the object is connected.
	 */
	public _CATLicenseCheckerORBImplBase()
	{
		// Connected in the constructor, so the object is reachable as soon as it is built.
		_CORBA.Orbix.connect(this);
	}

	public _CATLicenseCheckerORBImplBase(String serverName)
	{
		_CORBA.Orbix.connect(this, serverName);
	}

	public _CATLicenseCheckerORBImplBase(LoaderClass loader)
	{
		_CORBA.Orbix.connect(this, loader);
	}

	public _CATLicenseCheckerORBImplBase(String serverName, LoaderClass loader)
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
