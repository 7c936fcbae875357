/*
 * Base class for listener objects that receive workbook events: each constructor registers the new
 * object with Orbix through _CORBA.Orbix.connect, optionally naming a server, a loader or both,
 * and _deref returns the object itself. Subclasses supply the event methods.
 */
package com.lanvebex.catweb.base.workbook;

import IE.Gallerel.OrbixWeb.Features.LoaderClass;
import IE.Gallerel.OrbixWeb._CORBA;

/** WorkbookNotificationListenerORB
*  This listener receives events on workbooks  
*/
public abstract class _WorkbookNotificationListenerORBImplBase extends _WorkbookNotificationListenerORBSkeleton implements WorkbookNotificationListenerORB
{
	public _WorkbookNotificationListenerORBImplBase() 
	{
		_CORBA.Orbix.connect(this);
	}

	public _WorkbookNotificationListenerORBImplBase(String serverName) 
	{
		_CORBA.Orbix.connect(this, serverName);
	}

	public _WorkbookNotificationListenerORBImplBase(LoaderClass loader) 
	{
		_CORBA.Orbix.connect(this, loader);
	}

	public _WorkbookNotificationListenerORBImplBase(String serverName , LoaderClass loader) 
	{
		_CORBA.Orbix.connect(this, serverName, loader);
	}

		public Object _deref() 
		{
		return this;
		}
}
