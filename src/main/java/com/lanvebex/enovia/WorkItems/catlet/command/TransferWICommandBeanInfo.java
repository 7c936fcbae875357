package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * TransferWICommandBeanInfo is the transfer work item command Bean information.
 */

public class TransferWICommandBeanInfo extends WICommandBeanInfo
{
	/**
	 * Gives the list of events the TransferWICommand can publish (null in our case)
	 * 
	 * @return null
	 */
	public EventSetDescriptor[] getPublicEventDescriptors()
	{
		// Null means this command publishes no events.
		return null;
	}

	/**
	 * Gives the list of properties of the TransferWICommand Bean : NONE
	 * 
	 * @return null
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Null means this bean exposes no properties.
		return null;
	}

	/**
	 * Beans description : public name.
	 * 
	 * @return the BeanDescriptor
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		// The display name is read from the resource bundle under this class's full name followed
		// by ".Name".
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(EnoviaLanguage.WorkItemsRB.getString(this.getClass().getName()+".Name"));
		return (bd);
	}

	/**
	 * return the icon image to represent the bean.
	 * 
	 * @param is
	 *            an integer which indicates what kind of image it is needed.
	 * @return the Image.
	 */
	public Image getIcon(int is)
	{
		// No icon is given for any image kind.
		return null;
	}
}
