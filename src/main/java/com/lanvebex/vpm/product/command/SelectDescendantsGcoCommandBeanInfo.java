/*
 * Describes the select-descendants command as a bean with no published events and no properties.
 * Its bean descriptor is the inherited one, renamed with a localized title from the instance
 * editor resource bundle that is read once, when the class loads.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class SelectDescendantsGcoCommandBeanInfo extends CommandBeanInfo
{
	private static final String title =
            VpmLanguage.VPMInstanceEditorRB.getString("SelectDescendantsCommandTitle");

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
		BeanDescriptor desc = super.getBeanDescriptor();
		desc.setDisplayName(title);
		return desc;
	}
}
