/*
 * Describes ConfigCATlet to the bean framework: the display name comes from the VPMConfigCatletRB
 * resource bundle, and no property or published event descriptors are offered, both being returned
 * as null.
 */
package com.lanvebex.vpm.ConfigTree;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ConfigCATletBeanInfo extends JCATletBeanInfo {

	public ConfigCATletBeanInfo() {
		super();
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}

	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return null;
	}

	public BeanDescriptor getBeanDescriptor() {
		
		BeanDescriptor desc = super.getBeanDescriptor();

		desc.setDisplayName(VpmLanguage.VPMConfigCatletRB.getString("VPMConfigCATletTitle.MainTitle")); 
		return	desc;
	}
}
