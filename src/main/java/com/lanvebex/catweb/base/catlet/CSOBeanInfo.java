/*
 * Gives bean tools one event set, "CSOEvent", for the CSO class, with CSOListener, csoChanged and
 * the add/remove listener methods. Both classes are loaded on first use and cached in static
 * fields shared by every instance.
 */
package com.lanvebex.catweb.base.catlet;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.SimpleBeanInfo;

/** 
 * The CSOBeanInfo class is used to publish an
 * EventSetDescriptor so the BeanBox can make an "Event
 * Hookup".
 */

public class CSOBeanInfo extends SimpleBeanInfo
{
    /**
     * Null until the first getEventSetDescriptors call loads it.
     */
    static Class csoClass;
    static Class csoListenerClass;

    public EventSetDescriptor[] getEventSetDescriptors()
    {
	    String name = "CSOEvent";
        String methodName[] = { "csoChanged" };
        String addListenerMethod = "addCSOListener";
        String removeListenerMethod = "removeCSOListener";

	    EventSetDescriptor eventSets[] = new EventSetDescriptor[1];

        try
	    {
            if (csoClass == null) {
                   csoClass = loadClass("com.lanvebex.catweb.base.catlet.CSO");
             }
            if (csoListenerClass == null) {
                   csoListenerClass = loadClass("com.lanvebex.catweb.base.event.CSOListener");
             }
		    // If introspection fails, the array still has length one, holding null.
		    eventSets[0] = new EventSetDescriptor( csoClass , name, csoListenerClass, methodName, addListenerMethod, removeListenerMethod);
	    }
	    catch (IntrospectionException ex)
	    {
		    eventSets[0] = null;
	    }

	    return eventSets;
	}
    
    
    static Class loadClass(String name) {
	try {
	    return Class.forName(name);
	} catch (ClassNotFoundException ex) {
	    // A missing class is rethrown as NoClassDefFoundError, which is not caught in
	    // getEventSetDescriptors.
	    throw new NoClassDefFoundError(ex.getMessage());
	}
    }
    
}
