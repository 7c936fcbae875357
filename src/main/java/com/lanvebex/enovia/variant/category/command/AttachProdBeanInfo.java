/*
 * Describes the attach-product command as a bean with no properties or events. It keeps the base
 * command descriptor and replaces only the display name and short help with localized category
 * CATlet text.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * JavaBean descriptor for the AttachProd command.
 * 
 */
public class AttachProdBeanInfo extends CommandBeanInfo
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
		String key  = "attachProdTitle";
		String name = CategoryCATlet.getString(key);
		
		// The superclass descriptor is reused, so anything it sets beyond name and help is kept.
		BeanDescriptor result = super.getBeanDescriptor();
		result.setDisplayName(name);
		// The help key is attachCatHelp, while the title key is attachProdTitle.
		result.setValue("shortHelp", CategoryCATlet.getString("attachCatHelp"));
		return result;
	} 
}
