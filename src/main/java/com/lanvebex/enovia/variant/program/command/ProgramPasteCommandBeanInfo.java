/*
 * Bean metadata for the paste command. It publishes no events or properties, and its display name
 * comes from the ProgramCATlet string resource.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ProgramPasteCommandBeanInfo extends CommandBeanInfo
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
		// Starts from the inherited descriptor so the base settings are kept, and overrides only
		// the display name.
		BeanDescriptor descriptor = super.getBeanDescriptor();
		descriptor.setDisplayName(ProgramCATlet.getString("programPasteCommandTitle"));
		return descriptor;
	}
}
