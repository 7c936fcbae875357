/*
 * Describes the VPM1PeopleAndOrgFrame bean to JavaBeans introspection: it publishes no events,
 * keeps the inherited bean descriptor, and exposes a single read-write property, driverID.
 */
package com.lanvebex.vpm1.peopleAndOrg.catlet;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class VPM1PeopleAndOrgFrameBeanInfo extends SimpleBeanInfo 
{
	
/**
 * Loaded when this BeanInfo is constructed, so a missing frame class fails right away with
 * NoClassDefFoundError from getClass.
 */
private Class beanClass = getClass("com.lanvebex.vpm1.peopleAndOrg.catlet.VPM1PeopleAndOrgFrame");

protected java.beans.EventSetDescriptor[] getPublishedEventDescriptors() 
{
  return new java.beans.EventSetDescriptor[0];
}

public java.beans.BeanDescriptor getBeanDescriptor() {

return super.getBeanDescriptor();

}

public java.beans.PropertyDescriptor[] getPropertyDescriptors() 
{
   java.beans.PropertyDescriptor [] pds = null;
   try {
   pds = new java.beans.PropertyDescriptor[] {
      new java.beans.PropertyDescriptor("driverID", beanClass, "getDriverID", "setDriverID")
   		};
   }
   catch( java.beans.IntrospectionException ex) {
   	// An IntrospectionException, such as when getDriverID or setDriverID is absent, becomes an
   	// unchecked Error.
   	throw new Error(ex.toString()); 
	}
   return pds;
}

protected Class getClass(String className)
{
	try {
		return Class.forName(className);
	} 
    catch(ClassNotFoundException e) {
    	e.printStackTrace(); 
      	throw new NoClassDefFoundError(e.getMessage());
    }
}
}
