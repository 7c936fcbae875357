/*
 * Bean metadata for the entire-structure configure command: returns null for the published event
 * and property descriptors, and gives the inherited bean descriptor a localized display name.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ConfigureEntirePRCCmdBeanInfo
	extends CommandBeanInfo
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
		String entirePRCCmdTitle = VpmLanguage.VPMProductEditorRB.getString("Configure_Product_Entire_Structure");
		// The superclass descriptor is modified in place and returned, so every other setting the
		// superclass made is kept.
		BeanDescriptor beanDescriptor = super.getBeanDescriptor();
		beanDescriptor.setDisplayName(entirePRCCmdTitle);
		return beanDescriptor;
	}
}
