/*
 * Abstract server-side base for LCAConnectionFactory: it takes request dispatch from the skeleton,
 * leaves create to subclasses, and in every constructor connects the new object to the Orbix
 * runtime, optionally under a server name, a loader or both.
 */
package com.lanvebex.enovjcorbabase.ecb0jcorba;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/** LCAConnectionFactory
*  Creates the LCAConnection objects of a server
*/
public abstract class _LCAConnectionFactoryImplBase extends _LCAConnectionFactorySkeleton implements LCAConnectionFactory
{
	public _LCAConnectionFactoryImplBase() 
	{
		// Connecting to Orbix in the constructor makes the factory reachable as soon as it is
		// built.
		_CORBA.Orbix.connect(this);
	}

	public _LCAConnectionFactoryImplBase(String serverName) 
	{
		_CORBA.Orbix.connect(this, serverName);
	}

	/**
	 * Subclass fields are not yet set when connect runs.
	 */
	public _LCAConnectionFactoryImplBase(LoaderClass loader) 
	{
		_CORBA.Orbix.connect(this, loader);
	}

	public _LCAConnectionFactoryImplBase(String serverName , LoaderClass loader) 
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
