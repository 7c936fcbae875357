/*
 * Gives JavaBeans introspection the two event sets of XcoServerSocket. XcoServerEvent goes through
 * XcoServerListener.methodCalled with addMethodListener and removeMethodListener.
 * ENOVCommunicationEvent goes through ENOVCommunicationListener.receiveCommunication with
 * addCommunicationListener and removeCommunicationListener.
 */
package com.lanvebex.vpm.xco;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.SimpleBeanInfo;

/**
 *  XcoServerSocket Introspection
 */

public class XcoServerSocketBeanInfo extends SimpleBeanInfo{

    private Class beanClass;
    public XcoServerSocketBeanInfo(){
	 try{
	     
	     // A failed class lookup is swallowed and leaves beanClass null.
	     beanClass = Class.forName("com.lanvebex.vpm.xco.XcoServerSocket");
	 }
	 catch(Exception e){}
    }
    public EventSetDescriptor[] getEventSetDescriptors(){
	 try{
	     // Listener
	     Class l1 = null;
	     Class l2 = null;
	     try {
		 // Both lookups share one try, so if the first class fails to load, the second is never
		 // attempted and both listener classes stay null.
		 l1= Class.forName("com.lanvebex.vpm.xco.XcoServerListener");
		 l2= Class.forName("com.lanvebex.vpm.editor.event.ENOVCommunicationListener");
		 
	     }
	     catch (Exception ex2) {}
	     
	     // Methods
	     String[] methods = new String[] {"methodCalled"};
	     String[] methods2 = new String[] {"receiveCommunication"};
	    
	     EventSetDescriptor esd = new EventSetDescriptor(beanClass,"XcoServerEvent", l1, methods, "addMethodListener", "removeMethodListener");
	     esd.setDisplayName("XCO event");
	     EventSetDescriptor esd2 = new EventSetDescriptor(beanClass,"ENOVCommunicationEvent", l2, methods2,"addCommunicationListener", "removeCommunicationListener");
	     esd2.setDisplayName("New Plug-in event");
	     
	     
	     EventSetDescriptor[] array = {esd, esd2};
	     return array;
	 }
	 catch (IntrospectionException ex) {
	     // An IntrospectionException from either descriptor is turned into an Error.
	     throw new Error(ex.toString());
	 }
	
    }
}
