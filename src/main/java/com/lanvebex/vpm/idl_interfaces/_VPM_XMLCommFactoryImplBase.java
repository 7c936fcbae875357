/*
 * Server-side base for the XML communication factory. Each constructor registers the servant with
 * the ORB runtime under the default or given server name and loader. Request decoding is inherited
 * from the skeleton, and subclasses provide create.
 */
package com.lanvebex.vpm.idl_interfaces;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/** VPM_XMLCommFactory
*  Creates the XMLCommManager objects of a server
*/
public abstract class _VPM_XMLCommFactoryImplBase extends _VPM_XMLCommFactorySkeleton implements VPM_XMLCommFactory
{
	public _VPM_XMLCommFactoryImplBase() 
	{
		// Connecting to Orbix in the constructor makes the factory reachable as soon as it is
		// built.
		_CORBA.Orbix.connect(this);
	}

	/**
	 * Same registration, but under the given server name.
	 */
	public _VPM_XMLCommFactoryImplBase(String serverName) 
	{
		_CORBA.Orbix.connect(this, serverName);
	}

	public _VPM_XMLCommFactoryImplBase(LoaderClass loader) 
	{
		_CORBA.Orbix.connect(this, loader);
	}

	/**
	 * Registers with both the server name and the loader in one call.
	 */
	public _VPM_XMLCommFactoryImplBase(String serverName , LoaderClass loader) 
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
