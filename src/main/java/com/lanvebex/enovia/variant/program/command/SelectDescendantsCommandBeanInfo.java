/*
 * Bean metadata for the select-descendants command, with no events or properties. Its display name
 * comes from the VPM instance editor resource bundle rather than from ProgramCATlet strings.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class SelectDescendantsCommandBeanInfo extends CommandBeanInfo
{
	/**
	 * The title is looked up once, when the class is initialised, and shared by every instance.
	 */
	private static final String title = VpmLanguage.VPMInstanceEditorRB.getString("SelectDescendantsCommandTitle");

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
		descriptor.setDisplayName(title);
		return descriptor;
	}
}
