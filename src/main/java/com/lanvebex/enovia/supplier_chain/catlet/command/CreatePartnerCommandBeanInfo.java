package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Define the beanInfo associated to CreatePartnerCommand.
 * The beanInfo describes the various properties of the beans
 */
public class CreatePartnerCommandBeanInfo extends CommandBeanInfo {
	/**
	 * Bean description for CreatePartnerCommand that supplies only a display name and an icon.
	 */
	public CreatePartnerCommandBeanInfo(){
	}


	/**
	 * Returns the bean events.
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		// Null leaves event discovery to the default introspection.
		return null;
	}

	/**
	 * returns the bean property descriptors.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}

	public BeanDescriptor getBeanDescriptor(){
		BeanDescriptor beanDescriptor = super.getBeanDescriptor();
		beanDescriptor.setDisplayName(DecMgrConstants.createPartner);
		return beanDescriptor;
	}

	public Image getIcon(int iconKind) {
		// The same icon is returned for every iconKind.
		return ImageLoader.loadImagefromClassRoot("Resources/CreatePartner_VT.gif");	
	}
}
