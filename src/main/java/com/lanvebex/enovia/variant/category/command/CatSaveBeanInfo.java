/*
 * Describes the save command to the bean framework with no published events or properties. Its
 * name and help come from CategoryCATlet's saveCommandTitle and saveHelp strings.
 */
package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class CatSaveBeanInfo extends CommandBeanInfo
{
  
	public  EventSetDescriptor[] getPublishedEventDescriptors() { return null; }
	public  PropertyDescriptor[] getPropertyDescriptors() { return null; }

	public BeanDescriptor getBeanDescriptor()
	{
		// The inherited descriptor keeps its other settings; only the name and help are replaced.
		BeanDescriptor bean = super.getBeanDescriptor();
		bean.setDisplayName(CategoryCATlet.getString("saveCommandTitle"));
		bean.setValue("shortHelp", CategoryCATlet.getString("saveHelp"));
		return bean;
	}
}
