/*
 * Describes the attach programs command as a bean: it publishes no event sets or property
 * descriptors (both null) and takes the base descriptor with its display name replaced by the
 * localized attachProgramsCommandTitle text.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class AttachProgramsCommandBeanInfo extends CommandBeanInfo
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
		String displayName = ProgramCATlet.getString("attachProgramsCommandTitle");
		BeanDescriptor result = super.getBeanDescriptor();
		result.setDisplayName(displayName);
		return result;
	}
}
