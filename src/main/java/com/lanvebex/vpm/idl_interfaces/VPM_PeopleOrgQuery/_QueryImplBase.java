/*
 * Base for a local Query servant: it inherits request dispatch from _QuerySkeleton and registers
 * itself with _CORBA.Orbix.connect in every constructor, so subclasses only implement the query
 * operations.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQuery;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/** Query
*  Lists the people, organisations and roles of a server
*/
public abstract class _QueryImplBase extends _QuerySkeleton implements Query
{
	public _QueryImplBase() 
	{
		// Connecting to Orbix in the constructor makes the object reachable as soon as it is
		// built.
		_CORBA.Orbix.connect(this);
	}

	/**
	 * serverName and loader, when given, are passed unchanged to the matching connect overload.
	 */
	public _QueryImplBase(String serverName) 
	{
		_CORBA.Orbix.connect(this, serverName);
	}

	public _QueryImplBase(LoaderClass loader) 
	{
		_CORBA.Orbix.connect(this, loader);
	}

	public _QueryImplBase(String serverName , LoaderClass loader) 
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
