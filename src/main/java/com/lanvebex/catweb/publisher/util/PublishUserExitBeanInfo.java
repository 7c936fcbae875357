/*
 * Describes, for bean introspection, the single PortalURL event set that PublishUserExit fires,
 * naming its listener interface, the portalURLSelected listener method, and the add and remove
 * methods. An IntrospectionException while building the descriptor is rethrown as an Error.
 */
package com.lanvebex.catweb.publisher.util;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;

public class PublishUserExitBeanInfo extends CommandBeanInfo 
{
	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		try
		{
  		Class  sourceBCAL = getClass("com.lanvebex.catweb.publisher.util.PublishUserExit");
  		Class  listenerBCAL = getClass("com.lanvebex.catweb.base.net.url.event.PortalURLListener");
  		String functions[] = { "portalURLSelected" };

  		EventSetDescriptor E1 = new EventSetDescriptor(sourceBCAL, "PortalURL", listenerBCAL, functions, "addPortalURLListener", "removePortalURLListener");
  		E1.setDisplayName("PortalURLListener");
  		return new EventSetDescriptor[] { E1 };
		}
		catch (IntrospectionException e)
		{
			throw (new Error(e.toString()));
		}
	}
}
