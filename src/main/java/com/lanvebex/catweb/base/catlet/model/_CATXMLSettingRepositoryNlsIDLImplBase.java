/*
 * Base class for servants of the Nls setting-path interface. Every constructor registers the new
 * object with the Orbix runtime, optionally under a server name or with a loader, and subclasses
 * implement the four operations.
 */
package com.lanvebex.catweb.base.catlet.model;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/**
 * Setting paths of a server: its separators, the user's setting folder and the reference
setting folders.
 */
public abstract class _CATXMLSettingRepositoryNlsIDLImplBase extends _CATXMLSettingRepositoryNlsIDLSkeleton implements CATXMLSettingRepositoryNlsIDL
{
	/**
	 * Registration runs before any subclass constructor body or field initializer, so a request
	 * may reach the servant before it is fully built.
	 */
	public _CATXMLSettingRepositoryNlsIDLImplBase()
	{
		// Connected in the constructor, so the object is reachable as soon as it is built.
		_CORBA.Orbix.connect(this);
	}

	public _CATXMLSettingRepositoryNlsIDLImplBase(String serverName)
	{
		_CORBA.Orbix.connect(this, serverName);
	}

	public _CATXMLSettingRepositoryNlsIDLImplBase(LoaderClass loader)
	{
		_CORBA.Orbix.connect(this, loader);
	}

	public _CATXMLSettingRepositoryNlsIDLImplBase(String serverName, LoaderClass loader)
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
