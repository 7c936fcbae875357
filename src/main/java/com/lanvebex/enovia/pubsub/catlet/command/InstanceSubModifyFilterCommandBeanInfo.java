package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class InstanceSubModifyFilterCommandBeanInfo extends CommandBeanInfo
{
	/**
	 * No published events for this bean.
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		return null;
	}
	
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Null means there are no described properties.
		return null;
	}

	
	/** Returns the bean descriptor associated with the bean
	 * @return BeanDescriptor
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		// Calls the super method to fill standard part of the 
		// bean descriptor
		BeanDescriptor beanDescriptor = super.getBeanDescriptor();

		// Sets the display name and short help of the bean
		// associated with this BeanInfo
		beanDescriptor.setDisplayName(EnoviaLanguage.VPMPubSubRB.getString("modifyFilter.ContextItem"));
		// Display name and tooltip both read the "modifyFilter.ContextItem" key, so a missing key
		// breaks both.
		beanDescriptor.setValue("shortHelp", EnoviaLanguage.VPMPubSubRB.getString("modifyFilter.ContextItem"));

		return beanDescriptor;
	}
}
