package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class InstanceSubModifySubobjectFilterCommandBeanInfo extends CommandBeanInfo
{
	/**
	 * No event set descriptors published.
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		return null;
	}
	
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// No properties exposed through introspection.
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
		beanDescriptor.setDisplayName(EnoviaLanguage.VPMPubSubRB.getString("modifySubobjectFilter.ContextItem"));
		// Both labels come from "modifySubobjectFilter.ContextItem".
		beanDescriptor.setValue("shortHelp", EnoviaLanguage.VPMPubSubRB.getString("modifySubobjectFilter.ContextItem"));

		return beanDescriptor;
	}
}
