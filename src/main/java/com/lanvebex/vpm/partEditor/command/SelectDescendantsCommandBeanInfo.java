/*
 * Supplies bean metadata for the select-descendants command. It keeps the superclass bean
 * descriptor but replaces its display name with a localized title, which is looked up once when
 * the class loads, and it declares no published events or properties of its own.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class SelectDescendantsCommandBeanInfo extends CommandBeanInfo
{
	//---------------------------------------------------------------
	//---------------------------------------------------------------
	private static final String title = VpmLanguage.VPMInstanceEditorRB.getString("SelectDescendantsCommandTitle");

	public SelectDescendantsCommandBeanInfo()
	{
		super();
	}

	public java.beans.EventSetDescriptor[] getPublishedEventDescriptors()
	{
		return null;
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Under the java.beans BeanInfo contract, a null property array lets the Introspector fall
		// back to reflection.
		return null;
	}

	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor bean = super.getBeanDescriptor();
		bean.setDisplayName(title);
		return bean;
	}

}
