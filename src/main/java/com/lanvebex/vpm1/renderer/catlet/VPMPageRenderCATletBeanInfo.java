/*
 * Describes VPMPageRenderCATlet to JavaBeans introspection. It publishes no events and three
 * properties, strClassName, strCommand and strParamsKey, each mapped to the catlet's matching
 * getter and setter so the host can set them before start.
 */
package com.lanvebex.vpm1.renderer.catlet;

import com.lanvebex.catweb.base.catlet.CATletBeanInfo;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * Bean information of the <code>VPMPageRenderCATlet</code>: publishes its
 * class name, command and parameters key properties.
 */
public class VPMPageRenderCATletBeanInfo extends CATletBeanInfo 
{
	private Class beanClass = getClass("com.lanvebex.vpm1.renderer.catlet.VPMPageRenderCATlet");
	protected EventSetDescriptor[] getPublishedEventDescriptors() 
	{
    return new EventSetDescriptor[0];
	}

	public PropertyDescriptor[] getPropertyDescriptors() 
	{
  	PropertyDescriptor[] properties = null;
  	try 
  	{
    	properties = new PropertyDescriptor[3];
    	// PropertyDescriptor checks that the named methods exist on beanClass; if one does not,
    	// the IntrospectionException is rethrown as an Error.
    	properties[0] = new PropertyDescriptor("strClassName",  beanClass, "getFunctionalityClassName", "setFunctionalityClassName");
    	properties[1] = new PropertyDescriptor("strCommand",  beanClass, "getCommand", "setCommand");
    	properties[2] = new PropertyDescriptor("strParamsKey",  beanClass, "getParamsKey", "setParamsKey");
		} 
  	catch (IntrospectionException e) 
  	{
   		throw new Error(e.toString());
		}
		return properties;
	}
}
