/*
 * Describes the Open command to bean introspection: both getPublishedEventDescriptors and
 * getPropertyDescriptors return null, and the label "Open" is used as display name and short help.
 */
package com.lanvebex.vpm.sheeteditor2.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class OpenCommandBeanInfo extends CommandBeanInfo
{

	public OpenCommandBeanInfo()
	{
		super();
	}


	// manage command input events
	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		return null;
	}


	// manage command Properties
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		return null;
	}



	/**
	 * Builds on the superclass descriptor and overrides only the display name and the shortHelp
	 * value.
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor descriptor = super.getBeanDescriptor();
		String displayName = "Open";

		String shortHelp = "Open";
		descriptor.setDisplayName(displayName);
		descriptor.setValue("shortHelp",shortHelp);
		return descriptor;
	}
}
