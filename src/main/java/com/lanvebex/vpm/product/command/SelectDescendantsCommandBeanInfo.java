/*
 * Bean metadata for the select-descendants command. The display name is read only once, from the
 * instance editor bundle, when the class is initialised. No event sets or properties are
 * published.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class SelectDescendantsCommandBeanInfo extends CommandBeanInfo
{
	private static final String title = VpmLanguage.VPMInstanceEditorRB.getString("SelectDescendantsCommandTitle");

	public EventSetDescriptor[] getPublishedEventDescriptors()
{	return null; }

	public PropertyDescriptor[] getPropertyDescriptors()
{ return null; }

	public BeanDescriptor getBeanDescriptor()
{
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(title);
		return bd;
}
}
