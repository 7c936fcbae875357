/*
 * Server-side base of the file tree. A subclass supplies the four operations, the inherited
 * skeleton decodes requests, and every constructor registers the object with Orbix before the
 * subclass constructor body runs.
 */
package com.lanvebex.catweb.tree.model;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/**
 * Tree of the files of a server: its root, the folders and files under a folder, and the filter
of the file lists.
 */
public abstract class _CATTreeModelIDLImplBase extends _CATTreeModelIDLSkeleton implements CATTreeModelIDL
{
	public _CATTreeModelIDLImplBase()
	{
		// Connected in the constructor, so the object is reachable as soon as it is built.
		_CORBA.Orbix.connect(this);
	}

	/**
	 * The constructors differ only in which Orbix connect variant registers the object.
	 */
	public _CATTreeModelIDLImplBase(String serverName)
	{
		_CORBA.Orbix.connect(this, serverName);
	}

	public _CATTreeModelIDLImplBase(LoaderClass loader)
	{
		_CORBA.Orbix.connect(this, loader);
	}

	public _CATTreeModelIDLImplBase(String serverName, LoaderClass loader)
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
