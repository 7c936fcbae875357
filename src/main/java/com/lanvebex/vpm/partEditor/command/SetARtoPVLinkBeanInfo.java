/*
 * Supplies bean metadata for the command that sets the AR to PV link. It takes the superclass bean
 * descriptor and replaces its display name with the localized ARChildPV string, the same key the
 * command uses for its dialog title, and it returns no event or property descriptors of its own.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class SetARtoPVLinkBeanInfo extends CommandBeanInfo
{

	//--------------------------------------------------------------------------------------
	public SetARtoPVLinkBeanInfo()
	{
		super();
	}

	//--------------------------------------------------------------------------------------
	public java.beans.EventSetDescriptor[] getPublishedEventDescriptors()
	{
		return null;
	}

	//--------------------------------------------------------------------------------------
	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Under the java.beans BeanInfo contract, null makes the Introspector use reflection for
		// properties.
		return null;
	}

	//--------------------------------------------------------------------------------------
	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor bean = super.getBeanDescriptor();
		bean.setDisplayName(VpmLanguage.APPLIRB.getString("ARChildPV"));
		return bean;
	}

}
