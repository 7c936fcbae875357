/*
 * Describes the data-exchange CATlet bean to JavaBeans introspection: the constructor fetches a
 * localized display name and resolves the bean class by name, then the getters publish no events,
 * one driverID property and a bean descriptor bearing that name.
 */
package com.lanvebex.catweb.classicVPM1.vpmProduct.step;

import com.lanvebex.catweb.base.catlet.CATletBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public   class VPM1DataExchangeCATletBeanInfo extends CATletBeanInfo
{	      
  private String catlet_name = "";
  private Class  beanClass;
  
  public VPM1DataExchangeCATletBeanInfo()
  {    catlet_name = VPM1StepLanguage.getWidgetsString("VPM1DataExchangeCATlet_Name");
	   // Resolved once; getPropertyDescriptors looks up the accessors on this class.
	   beanClass          = getClass("com.lanvebex.catweb.classicVPM1.vpmProduct.step.VPM1DataExchangeCATlet");
  }



  protected EventSetDescriptor[] getPublishedEventDescriptors()
  {      EventSetDescriptor[] rc =  { };
         return rc;
  }


     /** Predefined Attributes or Changeable Properties of the java bean */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    PropertyDescriptor p1=null; 
    // A missing or mismatched accessor is rethrown as an unchecked Error.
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
          rc.setDisplayName(catlet_name);
  	  return rc;
  }


}
