/*
 * Base for servant classes of a setting repository: each constructor registers the object with
 * _CORBA.Orbix, optionally under a server name and with a LoaderClass. After that, the seven
 * repository operations declared in the skeleton are dispatched to the subclass.
 */
package com.lanvebex.catweb.base.catlet.model;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/**
 * Setting repository of a server: named settings, kept in its folder once saved.
 */
public abstract class _CATSettingRepositoryORBImplBase extends _CATSettingRepositoryORBSkeleton implements CATSettingRepositoryORB
{
	public _CATSettingRepositoryORBImplBase()
	{
		// Connected in the constructor, so the object is reachable as soon as it is built.
		_CORBA.Orbix.connect(this);
	}

	public _CATSettingRepositoryORBImplBase(String serverName)
	{
		_CORBA.Orbix.connect(this, serverName);
	}

	public _CATSettingRepositoryORBImplBase(LoaderClass loader)
	{
		_CORBA.Orbix.connect(this, loader);
	}

	public _CATSettingRepositoryORBImplBase(String serverName, LoaderClass loader)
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
