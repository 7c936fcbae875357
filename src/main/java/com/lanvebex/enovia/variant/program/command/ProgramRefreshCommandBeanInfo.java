/*
 * Bean metadata for the refresh command. It publishes no events or properties, and it supplies a
 * localized display name and a short help text, both taken from ProgramCATlet resources.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ProgramRefreshCommandBeanInfo extends CommandBeanInfo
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
		BeanDescriptor descriptor = super.getBeanDescriptor();
		descriptor.setDisplayName(ProgramCATlet.getString("refreshCommandTitle"));
		// The help text is stored as a named attribute on the descriptor under the key shortHelp.
		descriptor.setValue("shortHelp", ProgramCATlet.getString("refreshHelp"));
		return descriptor;
	}
}
