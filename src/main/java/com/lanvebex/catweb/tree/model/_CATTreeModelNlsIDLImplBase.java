/*
 * Server-side base of the NlsString file tree. A subclass supplies its five operations, the
 * inherited skeleton decodes requests, and every constructor registers the object with Orbix
 * before the subclass constructor body runs.
 */
package com.lanvebex.catweb.tree.model;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/**
 * Tree of the files of a server, with NlsString names: its root, the folders and files under a
folder, the filter of the file lists and a search.
 */
public abstract class _CATTreeModelNlsIDLImplBase extends _CATTreeModelNlsIDLSkeleton implements CATTreeModelNlsIDL
{
	public _CATTreeModelNlsIDLImplBase()
	{
		// Connected in the constructor, so the object is reachable as soon as it is built.
		_CORBA.Orbix.connect(this);
	}

	/**
	 * The constructors differ only in which Orbix connect variant registers the object.
	 */
	public _CATTreeModelNlsIDLImplBase(String serverName)
	{
		_CORBA.Orbix.connect(this, serverName);
	}

	public _CATTreeModelNlsIDLImplBase(LoaderClass loader)
	{
		_CORBA.Orbix.connect(this, loader);
	}

	public _CATTreeModelNlsIDLImplBase(String serverName, LoaderClass loader)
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
