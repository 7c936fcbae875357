/*
 * Server-side base for the query factory. Each constructor registers the new servant with the ORB
 * runtime, optionally under a server name, with a loader, or both. Request dispatch comes from the
 * skeleton superclass, and concrete subclasses supply create.
 */
package com.lanvebex.vpm.idl_interfaces;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/** VPM_PeopleOrgQueryFactory
*  Creates the QueryManager objects of a server
*/
public abstract class _VPM_PeopleOrgQueryFactoryImplBase extends _VPM_PeopleOrgQueryFactorySkeleton implements VPM_PeopleOrgQueryFactory
{
	public _VPM_PeopleOrgQueryFactoryImplBase() 
	{
		// Connecting to Orbix in the constructor makes the object reachable as soon as it is
		// built.
		_CORBA.Orbix.connect(this);
	}

	/**
	 * Registers under the given server name instead of the default one.
	 */
	public _VPM_PeopleOrgQueryFactoryImplBase(String serverName) 
	{
		_CORBA.Orbix.connect(this, serverName);
	}

	public _VPM_PeopleOrgQueryFactoryImplBase(LoaderClass loader) 
	{
		_CORBA.Orbix.connect(this, loader);
	}

	/**
	 * Combines the server name and the loader in one registration.
	 */
	public _VPM_PeopleOrgQueryFactoryImplBase(String serverName , LoaderClass loader) 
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
