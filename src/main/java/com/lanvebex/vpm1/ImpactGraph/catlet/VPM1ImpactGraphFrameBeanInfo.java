/*
 * Describes the VPM1ImpactGraphFrame bean to JavaBeans introspection with the same three named
 * properties as the CATlet BeanInfo, but it is built on SimpleBeanInfo and does its own class
 * lookup. The bean class is resolved by name while the field initializer runs, so a missing class
 * aborts construction of this BeanInfo. A missing accessor makes getPropertyDescriptors throw an
 * Error.
 */
package com.lanvebex.vpm1.ImpactGraph.catlet;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * This class contains the BeanInfo for the VPM1 Impact Graph frame
 */
@SuppressWarnings({"unchecked","rawtypes"})
public class VPM1ImpactGraphFrameBeanInfo extends SimpleBeanInfo {
	private Class beanClass = getClass("com.lanvebex.vpm1.ImpactGraph.catlet.VPM1ImpactGraphFrame");


	// Do not need event descriptors
	protected EventSetDescriptor[] getPublishedEventDescriptors() {
		return new EventSetDescriptor[] {};
	}

	public BeanDescriptor getBeanDescriptor() {
  		// SimpleBeanInfo returns null here, which tells the Introspector to build the bean
  		// descriptor itself.
  		return super.getBeanDescriptor();
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
    	final PropertyDescriptor pd = null;
    	try {
    		PropertyDescriptor pds[] = new PropertyDescriptor[3];
        		pds[0] = new PropertyDescriptor("_InstanceName",beanClass,"getInstanceName","setInstanceName");
        		pds[1] = new PropertyDescriptor("_ImpactInfo",beanClass,"getImpactInfo","setImpactInfo");
        		pds[2] = new PropertyDescriptor("_groupLink",beanClass,"getgroupLink","setgroupLink");
        	return pds;
    	} catch (IntrospectionException exception) {
  			throw new Error(exception.toString());
		}
	}
	// Resolves the name with Class.forName, which lets the field initializer use it. A failure
	// prints the stack trace and turns the checked ClassNotFoundException into an unchecked
	// NoClassDefFoundError.
	protected Class getClass(String classname) {
	try {
		return Class.forName(classname);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
