package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.pubsub.catlet.object.PubSubConstant;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class InstanceSubClearTableFilterCellCommandBeanInfo extends CommandBeanInfo
{
	/**
	 * No events are published through this BeanInfo.
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		return null;
	}
	
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Null means no bean properties are described.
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
		beanDescriptor.setDisplayName(PubSubConstant.NLS_STR_CLEAR_CELL);
		// Short help repeats the localized clear-cell label.
		beanDescriptor.setValue("shortHelp", PubSubConstant.NLS_STR_CLEAR_CELL);

		return beanDescriptor;
	}
}
