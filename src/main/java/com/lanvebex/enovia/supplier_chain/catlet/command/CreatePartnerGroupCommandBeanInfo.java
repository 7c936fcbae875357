package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Define the beanInfo associated to CreatePartnerGroupCommand.
 * The beanInfo describes the various properties of the beans
 */
public class CreatePartnerGroupCommandBeanInfo extends CommandBeanInfo {
	/**
	 * Bean description for CreatePartnerGroupCommand that supplies only a display name and an
	 * icon.
	 */
	public CreatePartnerGroupCommandBeanInfo()  {
	}


	/**
	 * Returns the bean events.
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		// Null lets default introspection decide the events.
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
		beanDescriptor.setDisplayName(DecMgrConstants.createPartnerGroup);
		return beanDescriptor;
	}

	public Image getIcon(int iconKind) {
		// The icon is the same for every iconKind.
		return ImageLoader.loadImagefromClassRoot("Resources/CreatePartnerGrp_VT.gif");	
	}
}
