/*
 * Supplies the bean descriptor for the update command by setting its display name from a text in
 * the instance-editor resource bundle. No event sets or properties are published, since both
 * getters return null.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class UpdateFromCATIACommandBeanInfo extends CommandBeanInfo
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
		String CommandName = new String(VpmLanguage.VPMInstanceEditorRB.getString("UpdateFromCatiaCommand"));
		
		BeanDescriptor beanDescriptor = super.getBeanDescriptor();
		beanDescriptor.setDisplayName(CommandName);
		return beanDescriptor;
	}
}
