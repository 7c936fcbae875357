/*
 * Base class for workbook service servants: each constructor registers the new object with Orbix
 * through _CORBA.Orbix.connect, optionally naming a server, a loader or both, and _deref returns
 * the object itself. Subclasses supply the operations that the skeleton leaves abstract.
 */
package com.lanvebex.catweb.base.workbook;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/** A CATIA Share workbook service
*/

public abstract class _CATShareWorkbookServicesORBImplBase extends _CATShareWorkbookServicesORBSkeleton implements CATShareWorkbookServicesORB
{

	public _CATShareWorkbookServicesORBImplBase() 
	{
		_CORBA.Orbix.connect(this);
	}

	public _CATShareWorkbookServicesORBImplBase(String serverName)
	{
		_CORBA.Orbix.connect(this, serverName);
	}

	public _CATShareWorkbookServicesORBImplBase(LoaderClass loader)
	{
		_CORBA.Orbix.connect(this, loader);
	}

	public _CATShareWorkbookServicesORBImplBase(String serverName , LoaderClass loader)
	{
		_CORBA.Orbix.connect(this, serverName, loader);
	}

		public Object _deref()
		{
		return this;
		}

}
