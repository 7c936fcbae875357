/*
 * Supplies a localized display name for CreateProductFreezeTestPRCCommand from the
 * "CreateProductFreezeTestPRC.MenuItem" resource, with null published events and properties.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class CreateProductFreezeTestPRCCommandBeanInfo extends CommandBeanInfo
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
		final String s = VpmLanguage.VPMInstanceEditorRB.getString("CreateProductFreezeTestPRC.MenuItem");
		// Only the inherited descriptor's display name is replaced.
		BeanDescriptor b = super.getBeanDescriptor();
		b.setDisplayName(s);
		return b;
	}
}
