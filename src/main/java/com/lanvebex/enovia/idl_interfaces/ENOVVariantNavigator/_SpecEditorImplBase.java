/*
 * Base for SpecEditor servants: every constructor registers the new object through
 * _CORBA.Orbix.connect, running before any subclass constructor body or field initialiser.
 */
package com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/** SpecEditor
*  Connected to Orbix when it is built, so that a bind on the server finds it
*/
public abstract class _SpecEditorImplBase extends _SpecEditorSkeleton implements SpecEditor
{
	public _SpecEditorImplBase() 
	{
		_CORBA.Orbix.connect(this);
	}

	public _SpecEditorImplBase(String serverName) 
	{
		_CORBA.Orbix.connect(this, serverName);
	}

	public _SpecEditorImplBase(LoaderClass loader) 
	{
		_CORBA.Orbix.connect(this, loader);
	}

	/**
	 * The overloads differ only in which of server name and loader are passed on to connect.
	 */
	public _SpecEditorImplBase(String serverName , LoaderClass loader) 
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
