/*
 * Gives the edit milestone values command a display name from the localized
 * editMVByProductCommandTitle text, with no event sets or property descriptors.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class EditMVByProductCommandBeanInfo extends CommandBeanInfo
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
		String displayName = ProgramCATlet.getString("editMVByProductCommandTitle");
		BeanDescriptor result = super.getBeanDescriptor();
		result.setDisplayName(displayName);
		return result;
	}
}
