/*
 * Supplies bean metadata for an authorize command: it publishes no events, declares no properties,
 * and gives the command a localized display name taken from the widgets resource strings.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class PTAuthorizeCommandBeanInfo extends CommandBeanInfo{

	public EventSetDescriptor [] getPublishedEventDescriptors(){
		EventSetDescriptor [] eventDescriptors = null;
		return eventDescriptors ;
	}
	public PropertyDescriptor [] getPropertyDescriptors(){
		PropertyDescriptor [] propertyDescriptors=null;
		return propertyDescriptors;
	}
	public BeanDescriptor getBeanDescriptor(){
		// The superclass descriptor is reused, so only its display name changes here.
		BeanDescriptor beanDescriptor= super.getBeanDescriptor();
		beanDescriptor.setDisplayName(ProductClassLanguage.getWidgetsString("SSAuthorizeCommand.MenuItem"));
		return beanDescriptor;
	}
}
