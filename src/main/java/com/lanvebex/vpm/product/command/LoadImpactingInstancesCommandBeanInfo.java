/*
 * Bean info for the one-level load-impacting-instances command. It publishes no events or
 * properties and takes its display name from the OneLevel menu item key of the instance editor
 * bundle.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class LoadImpactingInstancesCommandBeanInfo extends CommandBeanInfo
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
		String title = VpmLanguage.VPMInstanceEditorRB.getString("LoadImpactingInstances.MenuItem.OneLevel");
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(title);
		return bd;
	}
}
