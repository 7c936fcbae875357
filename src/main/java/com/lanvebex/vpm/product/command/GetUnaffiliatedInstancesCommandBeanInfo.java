package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
* Bean information of the command: no properties, no published events,
* and the display name of the command.
*/
public class GetUnaffiliatedInstancesCommandBeanInfo extends CommandBeanInfo
{

/**
* Overrides the getPublishedEventDescriptors() method in the super class
* @return EventSetDescriptor[]: null, since this command does not have any published
*			event.
*/
public EventSetDescriptor[] getPublishedEventDescriptors()
{
		// Returning null tells the bean framework that there is no published event set.
		return(null);
}

/**
* Overrides the getPropertyDescriptors() method in the super class
* @return PropertyDescriptor[]: null, since this command does not have any property.
*/
public PropertyDescriptor[] getPropertyDescriptors()
{
	// Returning null means no property is exposed for this command.
	return(null);
}

/**
* Sets the display name of the command.
* @return BeanDescriptor: the descriptor of the super class with the display name set.
*/
public BeanDescriptor getBeanDescriptor()
{
	BeanDescriptor beanDescriptor;

	// The super descriptor is reused so that only the display name changes; the text comes from
	// the resource bundle key "ShowUnaffiliatedInstances".
	beanDescriptor = super.getBeanDescriptor();

	// Display Name on the popup/table of contents
	beanDescriptor.setDisplayName(VpmLanguage.VPMProductEditorRB.getString("ShowUnaffiliatedInstances"));

	return(beanDescriptor);

}


}
