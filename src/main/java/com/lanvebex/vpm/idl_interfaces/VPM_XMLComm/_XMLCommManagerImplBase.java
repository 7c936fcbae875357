/*
 * Base for XMLCommManager servants: each constructor passes the new object to
 * _CORBA.Orbix.connect, and subclasses inherit the skeleton's Get and Put dispatch, so they supply
 * only the two operations.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_XMLComm;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/** XMLCommManager
*  Takes a stream of requests and answers the stream of their results
*/
public abstract class _XMLCommManagerImplBase extends _XMLCommManagerSkeleton implements XMLCommManager
{
	public _XMLCommManagerImplBase() 
	{
		// Connecting to Orbix in the constructor makes the manager reachable as soon as it is
		// built.
		_CORBA.Orbix.connect(this);
	}

	/**
	 * These variants pass serverName, a loader or both straight through to connect, and differ in
	 * nothing else.
	 */
	public _XMLCommManagerImplBase(String serverName) 
	{
		_CORBA.Orbix.connect(this, serverName);
	}

	public _XMLCommManagerImplBase(LoaderClass loader) 
	{
		_CORBA.Orbix.connect(this, loader);
	}

	public _XMLCommManagerImplBase(String serverName , LoaderClass loader) 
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
