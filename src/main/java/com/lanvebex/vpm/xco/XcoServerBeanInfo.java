/*
 * Describes one event set of XcoServer to JavaBeans introspection: ENOVCommunicationEvent,
 * delivered through receiveCommunication of ENOVCommunicationListener and registered with
 * addCommunicationListener and removeCommunicationListener.
 */
package com.lanvebex.vpm.xco;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.SimpleBeanInfo;

/**
 *  XcoServer Introspection
 */

public class XcoServerBeanInfo extends SimpleBeanInfo{

    private Class beanClass;
    public XcoServerBeanInfo(){
	 try{
	     
	     // A failed class lookup is swallowed and leaves beanClass null.
	     beanClass = Class.forName("com.lanvebex.vpm.xco.XcoServer");
	 }
	 catch(Exception e){}
    }
    public EventSetDescriptor[] getEventSetDescriptors(){
	 try{
	     // Listener
	     Class l2 = null;
	     try {
		 l2= Class.forName("com.lanvebex.vpm.editor.event.ENOVCommunicationListener");
		 
	     }
	     catch (Exception ex2) {}
	     
	     // Methods
	     String[] methods2 = new String[] {"receiveCommunication"};
    
	     // l2 stays null if the listener class cannot be loaded, and an IntrospectionException
	     // from building the descriptor is rethrown below as an Error.
	     EventSetDescriptor esd2 = new EventSetDescriptor(beanClass,"ENOVCommunicationEvent", l2, methods2,"addCommunicationListener", "removeCommunicationListener");
	     esd2.setDisplayName("send enov to editor");
    
	     EventSetDescriptor[] array = {esd2};
	     return array;
	 }
	 catch (IntrospectionException ex) {
	     throw new Error(ex.toString());
	 }
	
    }
}
