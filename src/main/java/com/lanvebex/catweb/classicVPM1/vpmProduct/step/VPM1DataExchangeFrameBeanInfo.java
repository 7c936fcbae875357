/*
 * Describes the data-exchange frame bean to JavaBeans introspection: the constructor resolves the
 * frame class by name through the local getClass helper, and getPropertyDescriptors exposes its
 * single driverID property through that class's accessors, while no events are published.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.step;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/** Class which defines the characteristics of the underlying JavaBean */
public   class VPM1DataExchangeFrameBeanInfo extends SimpleBeanInfo
{	  
  private Class  beanClass;
  
  public VPM1DataExchangeFrameBeanInfo()
  {    beanClass          = getClass("com.lanvebex.catweb.classicVPM1.vpmProduct.step.VPM1DataExchangeFrame");  }



  protected EventSetDescriptor[] getPublishedEventDescriptors()
  {      EventSetDescriptor[] rc =  { };
         return rc;
  }


     /** Predefined Attributes or Changeable Properties of the java bean */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    PropertyDescriptor p1=null; 
    try
    { PropertyDescriptor[] rc = { 
	new PropertyDescriptor("driverID",        beanClass, 
					   "getDriverID",        "setDriverID") 
          };
      return rc;
    }
    catch (IntrospectionException e)
    { throw new Error(e.toString()); }
  }
	



  public BeanDescriptor getBeanDescriptor()
  {       BeanDescriptor rc = super.getBeanDescriptor();
  	  // Returns the SimpleBeanInfo default unchanged, which is null, so introspection builds the
  	  // bean descriptor itself.
  	  return rc;
  }

    /**
     * Loads the named class; if it cannot be found, the stack trace is printed and a
     * NoClassDefFoundError aborts construction.
     */
    protected Class getClass(String beanName)
    {
	try
	    {  return Class.forName(beanName); }
	catch(ClassNotFoundException e)
	    {  e.printStackTrace();
	       throw new NoClassDefFoundError(e.getMessage()); }
    }


}
