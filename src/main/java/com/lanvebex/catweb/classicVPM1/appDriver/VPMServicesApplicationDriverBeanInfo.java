/*
 * Describes the VPMServicesApplicationDriver bean to introspection: it publishes one "Files" event
 * set built on FilesListener with three callback methods, offers no icon, and relabels the
 * superclass bean descriptor.
 */
package com.lanvebex.catweb.classicVPM1.appDriver;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;

public class VPMServicesApplicationDriverBeanInfo extends CommandBeanInfo {




    public EventSetDescriptor[] getPublishedEventDescriptors() {
	try {
 	    // The classes are looked up by name; the bean class must have addFilesListener and
 	    // removeFilesListener methods, or the descriptor constructor throws
 	    // IntrospectionException.
 	    Class beanClass = getClass("com.lanvebex.catweb.classicVPM1.appDriver.VPMServicesApplicationDriver");
	    Class filesListenerClass = getClass("com.lanvebex.catweb.base.event.FilesListener");
	    String[] filesListenerMethods =new String[3];
	    filesListenerMethods[0]= "filesSelected";
	    filesListenerMethods[1]= "filesUnselected";
	    filesListenerMethods[2]= "filesOpened";

 	   EventSetDescriptor servicesEventSetDescriptor = 
				new EventSetDescriptor(beanClass,"Files",
							filesListenerClass,
							filesListenerMethods,
							"addFilesListener",
							"removeFilesListener");
	    servicesEventSetDescriptor.setDisplayName("Files Selected");

	   return new EventSetDescriptor[]{servicesEventSetDescriptor};
	}
	catch (IntrospectionException t) {
	    System.out.println("erreur introspection"+t);
	    // An introspection failure is rethrown as an Error, so callers never get a partial array.
	    throw new Error(t.toString()); }
    }


    
    /**
     * No icon is given for any requested kind.
     */
    public Image getIcon(int i) {
        return null;
    }
    
    
    public BeanDescriptor getBeanDescriptor() {
        String displayName = new String("COUCOU");
	BeanDescriptor descriptor = super.getBeanDescriptor();
 	descriptor.setDisplayName(displayName);
	return descriptor;
    }




}
