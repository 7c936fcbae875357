/*
 * Base for ProgramEditor servants. Each constructor passes the new object to _CORBA.Orbix.connect,
 * along with whichever server name and LoaderClass it was given, and _ProgramEditorSkeleton
 * supplies the request dispatch.
 */
package com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/** ProgramEditor
*  Connected to Orbix when it is built, so that a bind on the server finds it
*/
public abstract class _ProgramEditorImplBase extends _ProgramEditorSkeleton implements ProgramEditor
{
	public _ProgramEditorImplBase() 
	{
		// This runs before any subclass constructor body or field initialiser, so the servant is
		// connected while subclass state is still unset.
		_CORBA.Orbix.connect(this);
	}

	public _ProgramEditorImplBase(String serverName) 
	{
		_CORBA.Orbix.connect(this, serverName);
	}

	public _ProgramEditorImplBase(LoaderClass loader) 
	{
		_CORBA.Orbix.connect(this, loader);
	}

	public _ProgramEditorImplBase(String serverName , LoaderClass loader) 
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
