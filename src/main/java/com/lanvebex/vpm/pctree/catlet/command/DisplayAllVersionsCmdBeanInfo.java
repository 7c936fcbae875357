package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * This BeanInfo <code>DisplayAllVersionsCmdBeanInfo</code> defines the command
 * bean's layout in a menu bar.
 * 
 */

public class DisplayAllVersionsCmdBeanInfo extends CommandBeanInfo {

	/**
	 * No event published by the command.
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return null;
	}

	/**
	 * No properties
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}

	/**
	 * BeanDescriptor that is used as the Command Bean's label in a menu bar.
	 */
	public BeanDescriptor getBeanDescriptor() {
		// Only the display name is changed; everything else comes from the parent descriptor.
		BeanDescriptor beanDesc = super.getBeanDescriptor();
		beanDesc.setDisplayName(ProductClassLanguage
				.getWidgetsString("DisplayAllVersions.MenuItem"));
		return beanDesc;
	}

}
