/*
 * Publishes JavaBeans metadata for NewFromContextFromDesktopUserExit: one event set named
 * "ProductEditor", delivered through ProductEditorListener.productEditorInitialized. Classes are
 * resolved by name, and a class that cannot be found is reported as null.
 */
package com.lanvebex.vpm.product.command;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.SimpleBeanInfo;

public class NewFromContextFromDesktopUserExitBeanInfo extends SimpleBeanInfo {

 protected Class beanClass = getClass("com.lanvebex.vpm.product.command.NewFromContextFromDesktopUserExit");


/**
 * Returns null when the descriptor cannot be built, which makes introspection fall back to its
 * defaults.
 */
public EventSetDescriptor[] getEventSetDescriptors() {
	EventSetDescriptor esd[] = null;

	try {
		EventSetDescriptor props = new EventSetDescriptor(beanClass, 
							"ProductEditor",getClass("com.lanvebex.vpm.event.ProductEditorListener"),"productEditorInitialized");
		props.setDisplayName("Product Editor activation");
	
    	esd = new EventSetDescriptor[] {
    		props
    	};
	} catch (IntrospectionException e) {
		// could not assemble list of events
		// do nothing, esd will already be initialized to null
	}

	return esd;
}

/**
 * Returns null instead of throwing when the class cannot be loaded.
 */
private Class getClass(String className) {
	if (className == null) 
		return null;
	try {
		return Class.forName(className);
	} catch (ClassNotFoundException e) 
	{return null;}
}
}
