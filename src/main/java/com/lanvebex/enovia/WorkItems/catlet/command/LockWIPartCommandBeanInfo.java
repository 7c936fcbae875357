package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean info for the lock command. It publishes no events, properties or icon and only supplies a
 * localized display name.
 */
public class LockWIPartCommandBeanInfo extends WICommandBeanInfo 
{
	// ----------------------------------------------------------------------
	//  Return event  descriptors published by this bean
	// ----------------------------------------------------------------------
	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		// Null means no published event descriptors.
		return null;
	}


	// ----------------------------------------------------------------------
	//  Return property  descriptors published by this bean
	// ----------------------------------------------------------------------
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Null means no property descriptors.
		return null;
	}


	// ---------------------------------------------------------------------
	// Return Locale dependent information describing this bean
	// ---------------------------------------------------------------------
	public BeanDescriptor getBeanDescriptor()
	{
		// The display name is looked up in the WorkItems resource bundle under the key "<fully
		// qualified class name>.Name", so renaming or moving the class needs a matching bundle
		// entry.
		BeanDescriptor returnBD = super.getBeanDescriptor();
		String className = this.getClass().getName();
		// get the name of this bean
		String name = className + ".Name";
		String displayName = EnoviaLanguage.WorkItemsRB.getString(name);
		returnBD.setDisplayName(displayName);
		return returnBD;
	}


	// ----------------------------------------------------------------------
	//  Return a beanInfo icon
	// ----------------------------------------------------------------------
	public Image getIcon(int iconKind)
	{
		// No icon is provided for any icon kind.
		return null;
	}
}
