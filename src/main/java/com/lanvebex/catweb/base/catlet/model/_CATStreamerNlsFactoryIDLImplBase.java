/*
 * Base for servant classes of the NlsString streamer factory: each constructor registers the
 * object with _CORBA.Orbix, optionally under a server name and with a LoaderClass. create requests
 * then reach the subclass through the inherited skeleton dispatch.
 */
package com.lanvebex.catweb.base.catlet.model;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/**
 * Factory of the streamers that send the files of a server to its clients, packet by packet.
 */
public abstract class _CATStreamerNlsFactoryIDLImplBase extends _CATStreamerNlsFactoryIDLSkeleton implements CATStreamerNlsFactoryIDL
{
	public _CATStreamerNlsFactoryIDLImplBase()
	{
		// Connected in the constructor, so the object is reachable as soon as it is built.
		_CORBA.Orbix.connect(this);
	}

	public _CATStreamerNlsFactoryIDLImplBase(String serverName)
	{
		_CORBA.Orbix.connect(this, serverName);
	}

	public _CATStreamerNlsFactoryIDLImplBase(LoaderClass loader)
	{
		_CORBA.Orbix.connect(this, loader);
	}

	public _CATStreamerNlsFactoryIDLImplBase(String serverName, LoaderClass loader)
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
