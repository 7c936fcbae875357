/*
 * Describes SendToEditorObject's PortalURL event set for JavaBeans introspection, so bean tools
 * can connect PortalURLListener targets through its add and remove methods.
 */
package com.lanvebex.vpm.editor.object;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.SimpleBeanInfo;

public class SendToEditorObjectBeanInfo extends SimpleBeanInfo
{
    private Class beanClass;

    public SendToEditorObjectBeanInfo()
    {
	try {
	    // A failed class lookup only prints its message and leaves beanClass null.
	    beanClass = Class.forName("com.lanvebex.vpm.editor.object.SendToEditorObject");
	}
	catch (Exception e) {
	    System.out.println(e.getMessage());
	}
    }

	public EventSetDescriptor[] getEventSetDescriptors()
	{

		try {
		    Class listenerType = null;
		    try {
			listenerType = Class.forName("com.lanvebex.catweb.base.net.url.event.PortalURLListener");
		    }
		    catch (Exception e) {
			System.out.println(e.getMessage());
		    }
		    // portalURLSelected is the callback fired per event, and the add and remove names must
		    // match public methods of SendToEditorObject.
		    String firingMethod = "portalURLSelected";
		    String listenerMethod = "addPortalURLListener";
		    String unlistenerMethod = "removePortalURLListener";
		    String[] listenerMethods = new String[1];
		    listenerMethods[0] = firingMethod;

		    EventSetDescriptor eventset1= new EventSetDescriptor (
			beanClass,
			"PortalURL",
			listenerType,
			listenerMethods,
			listenerMethod,
			unlistenerMethod);
		    eventset1.setDisplayName ("PortalURL Selected");

		    return new EventSetDescriptor[] { eventset1 };
		    
		}
		catch (IntrospectionException e) {
		    // An IntrospectionException is rethrown as an unchecked Error.
		    throw new Error(e.toString());
		}
	}
}
