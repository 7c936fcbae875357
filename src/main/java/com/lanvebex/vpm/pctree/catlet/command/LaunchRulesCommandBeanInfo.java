/*
 * Supplies bean metadata for the launch-rules command. It declares no published events or
 * properties, and it keeps the descriptor inherited from CommandBeanInfo but gives it a localized
 * display name.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class LaunchRulesCommandBeanInfo extends CommandBeanInfo {

	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return null;

	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}

	/**
	 * @return BeanDescriptor A BeanDescriptor for this bean.
	 */
	public BeanDescriptor getBeanDescriptor()
	{
		BeanDescriptor		beanDescriptor;			// bean descriptor

		// Get self bean descriptor
		beanDescriptor = super.getBeanDescriptor();
		// The StartRulesEditor widget string replaces whatever display name the base descriptor
		// carried.
		beanDescriptor.setDisplayName(ProductClassLanguage.getWidgetsString("StartRulesEditor"));

		return beanDescriptor;
	}
}
