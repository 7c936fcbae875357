/*
 * Gives the add milestone command a localized display name and a shortHelp value from addMSHelp,
 * publishing no event sets or property descriptors.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ProgramAddMileCommandBeanInfo extends CommandBeanInfo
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
		BeanDescriptor result = super.getBeanDescriptor();
		result.setDisplayName(ProgramCATlet.getString("programAddMileCommandTitle"));
		result.setValue("shortHelp", ProgramCATlet.getString("addMSHelp"));
		return result;
	}
}
