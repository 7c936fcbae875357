/*
 * Describes the commit command to the workbench with no published events or properties and a fixed
 * display name.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class CommitCommandBeanInfo extends CommandBeanInfo 
{

	public EventSetDescriptor[] getPublishedEventDescriptors()
	{return null;}

	public PropertyDescriptor[] getPropertyDescriptors()
	{return null;}

	public BeanDescriptor getBeanDescriptor()
	{
		// A literal title, unlike the other commands' bundle-read titles, so it reads the same in
		// every locale.
		String cmdTitle = "Save";

		BeanDescriptor beanDescriptor = super.getBeanDescriptor();
		beanDescriptor.setDisplayName(cmdTitle);
		return beanDescriptor;
	}
	

}
