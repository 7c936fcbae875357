package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.pubsub.catlet.object.PubSubConstant;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class InstanceSubApplyTableFilterCommandBeanInfo extends CommandBeanInfo
{
	/**
	 * Returning null publishes no event descriptors for this command bean.
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		return null;
	}
	
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// No properties are exposed to bean introspection.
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
		beanDescriptor.setDisplayName(PubSubConstant.NLS_STR_APPLY_FILTER);
		// The tooltip uses the same localized text as the display name.
		beanDescriptor.setValue("shortHelp", PubSubConstant.NLS_STR_APPLY_FILTER);

		return beanDescriptor;
	}
}
