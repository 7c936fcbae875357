/*
 * Bean info for AddRelCommand. It publishes no event or property descriptors. It takes the
 * inherited bean descriptor and sets its display name from the AddRelation.MenuItem key of the
 * VPMWhereUsedRB bundle.
 */
package com.lanvebex.vpm.relationTree.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class AddRelCommandBeanInfo extends CommandBeanInfo
{

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.CommandBeanInfo#getPublishedEventDescriptors()
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		// Null means no event sets are published for this command.
		return null;
	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.CommandBeanInfo#getPropertyDescriptors()
	 */
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		return null;
	}

	/**
	 * @see com.lanvebex.catweb.base.catlet.command.CommandBeanInfo#getBeanDescriptor()
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		// Retrieve MenuItem name from the resource bundle
		String name = VpmLanguage.VPMWhereUsedRB.getString("AddRelation.MenuItem");
		// The inherited descriptor is changed in place, so only its display name differs from the
		// default.
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(name);
		return bd;
	}
}
