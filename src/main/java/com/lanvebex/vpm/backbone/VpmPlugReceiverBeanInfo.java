/*
 * Describes VpmPlugReceiver to JavaBeans introspection as having one event set, "CADEditor", whose
 * listener type is CADEditorListener with the single method CADEditorPerformed, added and removed
 * through addCADEditorListener and removeCADEditorListener.
 */
package com.lanvebex.vpm.backbone;

import com.lanvebex.catweb.base.util.Trace;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.SimpleBeanInfo;

/**
  * Beans good practice: the beans are separated from application classes. The "BeanInfo" classes
  * contain the properties, the methods and the events of the Java Beans.
  * 
  */
public class VpmPlugReceiverBeanInfo extends SimpleBeanInfo {

    protected Class beanClass;
    
	protected static Trace VpmPlugBBTrace = 
							  Trace.getInstance("Interoperability");

    public VpmPlugReceiverBeanInfo() {
        try {
            // If the class cannot be loaded, the message is printed and beanClass stays null.
            beanClass = Class.forName("com.lanvebex.vpm.backbone.VpmPlugReceiver");
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    public EventSetDescriptor[] getEventSetDescriptors() {
  		VpmPlugBBTrace.println("getEventSetDescriptors");

		Class cADEdit = null;

		try {
			try {
				// On failure the message is printed and cADEdit stays null, yet it is still passed
				// to the descriptor below.
				cADEdit = Class.forName("com.lanvebex.vpm.editor.event.CADEditorListener");
        	} catch (Exception e) {
            	System.out.println(e.getMessage());
        	}

			String[] listenerMethodNames = {"CADEditorPerformed"};
        	EventSetDescriptor eventExample = new EventSetDescriptor(
                                                   beanClass,
                                                   "CADEditor",
                                                   cADEdit,
                                                   listenerMethodNames,
                                 				   "addCADEditorListener",
                                  				   "removeCADEditorListener");
    		eventExample.setDisplayName("CAD Editor action");

        	EventSetDescriptor eventArray[] = { eventExample };
			return eventArray;
    	} catch (IntrospectionException e) {
        	// An introspection failure becomes an Error instead of returning no descriptors.
        	throw new Error(e.toString());
		}
	}
}
