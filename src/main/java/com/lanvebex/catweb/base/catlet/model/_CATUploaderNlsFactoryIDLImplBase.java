/*
 * Base for servants of CATUploaderNlsFactoryIDL. A concrete subclass supplies the upload
 * operations left abstract in the skeleton, and each constructor registers the new object with the
 * ORB so that the skeleton's invoke receives its requests.
 */
package com.lanvebex.catweb.base.catlet.model;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/**
 * Uploader of a file to a server: it opens the file, writes the packets it is sent and closes it.
 */
public abstract class _CATUploaderNlsFactoryIDLImplBase extends _CATUploaderNlsFactoryIDLSkeleton implements CATUploaderNlsFactoryIDL
{
	public _CATUploaderNlsFactoryIDLImplBase()
	{
		// Connected in the constructor, so the object is reachable as soon as it is built.
		_CORBA.Orbix.connect(this);
	}

	/**
	 * Same as the no-argument form, with serverName also passed on to connect.
	 */
	public _CATUploaderNlsFactoryIDLImplBase(String serverName)
	{
		_CORBA.Orbix.connect(this, serverName);
	}

	public _CATUploaderNlsFactoryIDLImplBase(LoaderClass loader)
	{
		_CORBA.Orbix.connect(this, loader);
	}

	public _CATUploaderNlsFactoryIDLImplBase(String serverName, LoaderClass loader)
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
