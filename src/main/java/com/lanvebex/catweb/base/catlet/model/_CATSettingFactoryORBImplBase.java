/*
 * Base for servant classes of the setting factory: every constructor registers the new object with
 * _CORBA.Orbix, optionally under a server name and with a LoaderClass. Requests then reach the
 * subclass's getSettingRepository through the inherited skeleton dispatch.
 */
package com.lanvebex.catweb.base.catlet.model;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/**
 * Setting repositories of a server, by name.
 */
public abstract class _CATSettingFactoryORBImplBase extends _CATSettingFactoryORBSkeleton implements CATSettingFactoryORB
{
	public _CATSettingFactoryORBImplBase()
	{
		// Connected in the constructor, so the object is reachable as soon as it is built.
		_CORBA.Orbix.connect(this);
	}

	public _CATSettingFactoryORBImplBase(String serverName)
	{
		_CORBA.Orbix.connect(this, serverName);
	}

	public _CATSettingFactoryORBImplBase(LoaderClass loader)
	{
		_CORBA.Orbix.connect(this, loader);
	}

	public _CATSettingFactoryORBImplBase(String serverName, LoaderClass loader)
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
