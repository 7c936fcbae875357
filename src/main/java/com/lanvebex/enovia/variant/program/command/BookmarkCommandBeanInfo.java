/*
 * Gives the bookmark command a bean descriptor with a localized display name and a shortHelp
 * value, publishing no event sets or property descriptors.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class BookmarkCommandBeanInfo extends CommandBeanInfo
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
		result.setDisplayName(ProgramCATlet.getString("bookmarkCommandTitle"));
		result.setValue("shortHelp", ProgramCATlet.getString("bookmarkHelp"));
		return result;
	}
}
