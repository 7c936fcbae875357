/*
 * Base for CommonRulesEditor servants. Each constructor registers the new object with the ORB
 * through _CORBA, optionally with a server name, a loader or both. A subclass then only supplies
 * the abstract operations that _CommonRulesEditorSkeleton dispatches to.
 */
package com.lanvebex.enovia.idl_interfaces.ENOVVariantNavigator;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/** CommonRulesEditor
*  Connected to Orbix when it is built, so that a bind on the server finds it
*/
public abstract class _CommonRulesEditorImplBase extends _CommonRulesEditorSkeleton implements CommonRulesEditor
{
	public _CommonRulesEditorImplBase() 
	{
		_CORBA.Orbix.connect(this);
	}

	public _CommonRulesEditorImplBase(String serverName) 
	{
		_CORBA.Orbix.connect(this, serverName);
	}

	public _CommonRulesEditorImplBase(LoaderClass loader) 
	{
		_CORBA.Orbix.connect(this, loader);
	}

	public _CommonRulesEditorImplBase(String serverName , LoaderClass loader) 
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
