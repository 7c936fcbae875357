package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.pubsub.catlet.object.PubSubConstant;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class InstanceSubClearTableFilterRowCommandBeanInfo extends CommandBeanInfo
{
	/**
	 * Publishes no event set descriptors.
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		return null;
	}
	
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// No properties are described for this bean.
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
		beanDescriptor.setDisplayName(PubSubConstant.NLS_STR_CLEAR_ROW);
		// Tooltip and display name share the localized clear-row text.
		beanDescriptor.setValue("shortHelp", PubSubConstant.NLS_STR_CLEAR_ROW);

		return beanDescriptor;
	}
}
