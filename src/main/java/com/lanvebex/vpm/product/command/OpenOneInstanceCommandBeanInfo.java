package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;

/**
 * Bean information for the OpenOneInstanceCommand.
 */
public class OpenOneInstanceCommandBeanInfo extends CommandBeanInfo {
public OpenOneInstanceCommandBeanInfo() {
	super();
}

/**
 * Returns this bean's public event descriptors.
 */
public java.beans.EventSetDescriptor[] getPublishedEventDescriptors() {
	// Returning null publishes no event descriptors for this bean.
	return null;
}

/**
 * Returns this bean's public property descriptors.
 */
public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
	return null;
}

/**
 * Returns an instance of a BeanDescriptor that supplies details about the class of the bean described by this BeanInfo.
 */
public java.beans.BeanDescriptor getBeanDescriptor() {
	// The display name is read from the resource bundle on every call, overriding the name from
	// the base descriptor.
	String displayName = VpmLanguage.VPMInstanceEditorRB.getString("command_openIS");
	BeanDescriptor beanDesc = super.getBeanDescriptor();
	beanDesc.setDisplayName(displayName);
	return beanDesc;
}
}
