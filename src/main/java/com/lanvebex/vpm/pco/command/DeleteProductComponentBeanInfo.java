/*
 * Supplies bean information for the delete command: a display name from the product component
 * bundle key "DeletePCO" set on the base descriptor, and no published events or properties of its
 * own.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean information of the DeleteProductComponent command
 *
 */
public class DeleteProductComponentBeanInfo extends CommandBeanInfo {
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return null;
	}
	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}
	public BeanDescriptor getBeanDescriptor() {
		String displayName =
			VpmLanguage.VPMProductComponentRB.getString("DeletePCO");
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(displayName);
		return bd;
	}
}
