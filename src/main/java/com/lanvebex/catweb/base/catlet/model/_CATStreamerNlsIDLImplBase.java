/*
 * Base for servant classes of an NlsString file streamer: each constructor registers the object
 * with _CORBA.Orbix, optionally under a server name and with a LoaderClass. The seven streamer
 * operations then reach the subclass through the inherited skeleton dispatch.
 */
package com.lanvebex.catweb.base.catlet.model;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/**
 * Streamer of a file of a server: its length, its packets in turn, and its ASCII format.
 */
public abstract class _CATStreamerNlsIDLImplBase extends _CATStreamerNlsIDLSkeleton implements CATStreamerNlsIDL
{
	public _CATStreamerNlsIDLImplBase()
	{
		// Connected in the constructor, so the object is reachable as soon as it is built.
		_CORBA.Orbix.connect(this);
	}

	public _CATStreamerNlsIDLImplBase(String serverName)
	{
		_CORBA.Orbix.connect(this, serverName);
	}

	public _CATStreamerNlsIDLImplBase(LoaderClass loader)
	{
		_CORBA.Orbix.connect(this, loader);
	}

	public _CATStreamerNlsIDLImplBase(String serverName, LoaderClass loader)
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
