/*
 * Supplies bean metadata for the set-current-action command. The superclass bean descriptor is
 * returned with its display name replaced by the localized Set_Current_Action string from the part
 * editor bundle, and no event or property descriptors are declared.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class SetCurrentActionBeanInfo extends CommandBeanInfo
{
	//---------------------------------------------------------------
	//---------------------------------------------------------------
	public SetCurrentActionBeanInfo()
	{
		super();
	}

	public java.beans.EventSetDescriptor[] getPublishedEventDescriptors()
	{
		return null;
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Under the java.beans BeanInfo contract, null lets the Introspector find properties by
		// reflection.
		return null;
	}

	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor bean = super.getBeanDescriptor();
		
		bean.setDisplayName(VpmLanguage.VPMPartEditorRB.getString("Set_Current_Action"));
		
		return bean;
	}
}
