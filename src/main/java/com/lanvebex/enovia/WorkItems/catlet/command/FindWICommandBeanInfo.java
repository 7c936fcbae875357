package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * The Bean info for the FindWICommand.
 */
public class FindWICommandBeanInfo extends WICommandBeanInfo 
{

    /**
     * @see java.beans.BeanInfo#getPublishedEventDescriptors()
     */
	public EventSetDescriptor[] getPublishedEventDescriptors() 
	{

		// Null means no explicit event descriptors are published.
		return null;
	}

    /**
     * @see java.beans.BeanInfo#getPropertyDescriptors()
     */
	public PropertyDescriptor[] getPropertyDescriptors() 
	{

		return null;
	}

	/**
	 * The display name comes from the resource key formed by the class name plus ".Name".
	 */
	public BeanDescriptor getBeanDescriptor() 
	{
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(EnoviaLanguage.WorkItemsRB.getString(this.getClass()
				.getName()
				+ ".Name"));

		return bd;
	}

	/**
	 * return icon.
	 * 
	 * @param iconKind
	 *            the kind of icon requested
	 * @return always null
	 */
	public Image getIcon(int iconKind) 
	{
		Image icon = null;

		return icon;
	}
	
}
