/*
 * Gives the show-folder-and-document command its display name from the widgets string
 * showdocument.MenuItem, set on the inherited bean descriptor, and publishes no events or
 * properties.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmInstanceLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ShowFolderAndDocCommandBeanInfo extends CommandBeanInfo
{

	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
        return null;
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		return null;
	}

	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor beanDescriptor = super.getBeanDescriptor();
		beanDescriptor.setDisplayName(VpmInstanceLanguage.getWidgetsString("showdocument.MenuItem"));
		return beanDescriptor;
	}
}
