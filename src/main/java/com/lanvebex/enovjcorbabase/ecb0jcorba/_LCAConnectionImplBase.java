/*
 * Abstract server-side base for LCAConnection: Put dispatch comes from the skeleton and the reply
 * bytes from a subclass, while each constructor connects the object to the Orbix runtime,
 * optionally under a server name, a loader or both.
 */
package com.lanvebex.enovjcorbabase.ecb0jcorba;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/** LCAConnection
*  Takes a named message with its bytes and answers the bytes of its reply
*/
public abstract class _LCAConnectionImplBase extends _LCAConnectionSkeleton implements LCAConnection
{
	public _LCAConnectionImplBase() 
	{
		// Connecting to Orbix in the constructor makes the connection reachable as soon as it is
		// built.
		_CORBA.Orbix.connect(this);
	}

	public _LCAConnectionImplBase(String serverName) 
	{
		_CORBA.Orbix.connect(this, serverName);
	}

	/**
	 * Subclass fields are not yet set when connect runs.
	 */
	public _LCAConnectionImplBase(LoaderClass loader) 
	{
		_CORBA.Orbix.connect(this, loader);
	}

	public _LCAConnectionImplBase(String serverName , LoaderClass loader) 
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
