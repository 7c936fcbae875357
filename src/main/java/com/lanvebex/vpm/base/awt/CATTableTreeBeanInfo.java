/*
 * Supplies JavaBeans event metadata for the class named in beanClass: one event set that pairs a
 * listener type, loaded by name, with its add and remove methods.
 */
package com.lanvebex.vpm.base.awt;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.SimpleBeanInfo;

/**
 * Bean information - Si custo performed to choose
 * 
 * 
 */
public class CATTableTreeBeanInfo extends SimpleBeanInfo {
	
	protected Class beanClass = getClass("com.lanvebex.vpm.base.awt.CATTableTree");
	
    public EventSetDescriptor[] getEventSetDescriptors()
    {
    	String[]eventNames = {"custoPerformed"};
    try {
		EventSetDescriptor govEvent = new EventSetDescriptor(	
				beanClass,
				"CATTableTree",
				getClass("com.lanvebex.vpm.event.custoListener"),
				eventNames,
				"addcustoListener",
				"removecustoListener"
				);
		
		govEvent.setDisplayName("CATTable Tree Event");
		return new EventSetDescriptor[]{govEvent};
    } catch (IntrospectionException e) {    	
    }
	    // Returning null when introspection fails tells the bean Introspector to fall back to its
	    // own analysis of events.
	    return null;
    }
    
    
    private Class getClass(String classname){
    	
    	// A null name or a class that cannot be found yields null rather than an exception.
    	if (classname == null) return null;
    	 Class c  = null;
    	  try {
			 c = Class.forName(
    		        classname);
		}catch(ClassNotFoundException e) {return null;}
    	  
    	  return c;
    	}
    

}
