/*
 * Describes the add-specification command as a bean with no properties or events. It takes the
 * base command descriptor and replaces only the display name and short help with localized
 * category CATlet text.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * JavaBean descriptor for the AddSpec command.
 * 
 */
public class AddSpecBeanInfo extends CommandBeanInfo
{
	//-------------------------------------------------------------------------
	// property/event descriptors
	//-------------------------------------------------------------------------

	public EventSetDescriptor[] getPublishedEventDescriptors() 
	{
		// No event sets; null rather than an empty array.
		return null;
	}

	public PropertyDescriptor[] getPropertyDescriptors() 
	{
		// No editable properties are exposed for this command.
		return null;
	}
	
	//-------------------------------------------------------------------------
	// bean descriptor fields
	//-------------------------------------------------------------------------

	public BeanDescriptor getBeanDescriptor()
	{
		String key  = "addSpecTitle";
		String name = CategoryCATlet.getString(key);
		
		// The superclass descriptor is reused, so anything it sets beyond name and help is kept.
		BeanDescriptor result = super.getBeanDescriptor();
		result.setDisplayName(name);
		// Short help goes under the "shortHelp" key, with its own specification help text.
		result.setValue("shortHelp", CategoryCATlet.getString("addSpecHelp"));
		return result;
	} 
}
