/*
 * Describes the getParentDriver command as a JavaBean for introspection tools: its display name,
 * no icon, and one event set named Files. That event set lets FilesListener implementations
 * receive filesSelected, filesUnselected and filesOpened through addFilesListener and
 * removeFilesListener.
 */
package com.lanvebex.catweb.classicVPM1.appDriver;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;

/**
 * Provides beaninfo for Files
 */
public class getParentDriverBeanInfo extends CommandBeanInfo {

    public getParentDriverBeanInfo() {

    }

    public EventSetDescriptor[] getPublishedEventDescriptors() {

	try {
	    EventSetDescriptor[] eventSets = new EventSetDescriptor[1];
	    String eventNames[] = { "filesSelected",
							"filesUnselected",
							"filesOpened"
							};
	    Class classData = getClass("com.lanvebex.catweb.classicVPM1.appDriver.getParentDriver");
	    Class classListener = getClass("com.lanvebex.catweb.base.event.FilesListener");
	    eventSets[0] = new EventSetDescriptor(classData,"Files",classListener, eventNames,"addFilesListener","removeFilesListener");
	    eventSets[0].setDisplayName("Files Selected");
	    return eventSets;
	    
	} catch ( IntrospectionException e) {
	    System.out.println("erreur introspection"+e);
	    // Rethrown as an unchecked Error, so callers never get a partial or null descriptor array.
	    throw new Error(e.toString());
	}
    }

    public Image getIcon(int iconKind) {return null;}

    /**
     * Reuses the inherited descriptor and changes only its display name.
     */
    public BeanDescriptor getBeanDescriptor() {
    	String a = new String ("getParentDriver");
	BeanDescriptor bd = super.getBeanDescriptor();
	bd.setDisplayName(a);
	return bd;
    }
}
