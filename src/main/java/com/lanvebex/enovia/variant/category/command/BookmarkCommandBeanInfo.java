/*
 * Describes the bookmark command as a bean with no properties or events. It keeps the base command
 * descriptor and replaces only the display name and short help with localized category CATlet
 * text.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * JavaBean descriptor for the BookmarkCommand command.
 * 
 */
public class BookmarkCommandBeanInfo extends CommandBeanInfo {

	//-------------------------------------------------------------------------
	// property/event descriptors
	//-------------------------------------------------------------------------

	public EventSetDescriptor[] getPublishedEventDescriptors() {
		// No event sets; null rather than an empty array.
		return null;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		// No editable properties are exposed for this command.
		return null;
	}
	
	//-------------------------------------------------------------------------
	// bean descriptor fields
	//-------------------------------------------------------------------------

	public BeanDescriptor getBeanDescriptor()
	{
		String name = CategoryCATlet.getString("bookmarkCommandTitle");
		
		// The superclass descriptor is reused, so anything it sets beyond name and help is kept.
		BeanDescriptor result = super.getBeanDescriptor();
		result.setDisplayName(name);
		// The short help is stored under "shortHelp" using the bookmarkHelp text.
		result.setValue("shortHelp", CategoryCATlet.getString("bookmarkHelp"));
		return result;

	}
}
