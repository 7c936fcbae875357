/*
 * Describes the change-status command as a bean. Its display name comes from the part editor
 * bundle's "changeStatus.MenuItem" key, and no event or property descriptors are published.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ChangeStatusCommandBeanInfo
	extends	CommandBeanInfo
{
	public EventSetDescriptor[]	getPublishedEventDescriptors()
	{
		return null;
	}
	
	public PropertyDescriptor[]	getPropertyDescriptors()
	{
		return null;
	}
	
	public BeanDescriptor	getBeanDescriptor()
	{
		String	title = VpmLanguage.VPMPartEditorRB.getString("changeStatus.MenuItem");
		BeanDescriptor	bd = super.getBeanDescriptor();
		bd.setDisplayName(title);
		return bd;
	}
	
}
