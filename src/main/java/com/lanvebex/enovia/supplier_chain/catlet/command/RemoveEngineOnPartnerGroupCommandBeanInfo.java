/*
 * Bean info for the remove-engine command: it gives the display name also used as the dialog
 * title, a fixed icon, and no property or published-event descriptors.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class RemoveEngineOnPartnerGroupCommandBeanInfo extends
		CommandBeanInfo {
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return null;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}

	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor beanDesc = super.getBeanDescriptor();

		beanDesc.setDisplayName(DecMgrConstants.removeEngineOnPartnerGroup);
		return beanDesc;
	}

	/**
	 * The same image is returned whatever iconKind is asked for.
	 */
	public Image getIcon(int iconKind) {
		return ImageLoader.loadImagefromClassRoot("Resources/supplier_chain.gif");
	}
}
