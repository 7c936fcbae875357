/*
 * Describes the add-category command as a bean with no properties or events. It starts from the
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
 * JavaBean descriptor for the AddCat command.
 * 
 */
public class AddCatBeanInfo extends CommandBeanInfo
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
		// Reusing the superclass descriptor keeps what it already sets, so only name and help
		// change here.
		BeanDescriptor result = super.getBeanDescriptor();
		result.setDisplayName(CategoryCATlet.getString("addCatTitle"));
		// The help is stored under the "shortHelp" key and uses the generic new-object help text.
		result.setValue("shortHelp", CategoryCATlet.getString("newObjHelp"));
		return result;
	} 
}
