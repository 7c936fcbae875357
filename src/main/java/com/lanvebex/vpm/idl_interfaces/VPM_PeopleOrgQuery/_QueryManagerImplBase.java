/*
 * Base for a local QueryManager servant: dispatch comes from _QueryManagerSkeleton, and each
 * constructor registers the new object with _CORBA.Orbix.connect, so a subclass need only
 * implement create.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQuery;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/** QueryManager
*  Creates the queries on the people and organisations of a server
*/
public abstract class _QueryManagerImplBase extends _QueryManagerSkeleton implements QueryManager
{
	public _QueryManagerImplBase() 
	{
		// Connecting to Orbix in the constructor makes the object reachable as soon as it is
		// built.
		_CORBA.Orbix.connect(this);
	}

	/**
	 * The overloads differ only in passing serverName, loader or both straight on to connect.
	 */
	public _QueryManagerImplBase(String serverName) 
	{
		_CORBA.Orbix.connect(this, serverName);
	}

	public _QueryManagerImplBase(LoaderClass loader) 
	{
		_CORBA.Orbix.connect(this, loader);
	}

	public _QueryManagerImplBase(String serverName , LoaderClass loader) 
	{
		_CORBA.Orbix.connect(this, serverName, loader);
	}

		/**
		 * Returns the local servant itself, so callers can tell it apart from a remote reference.
		 */
		public Object _deref() 
		{
		return this;
		}
}
