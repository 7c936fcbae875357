/*
 * Describes the cut command as a bean, with a localized display name and no published events or
 * properties of its own.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class CutCommandBeanInfo extends CommandBeanInfo {

	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return null;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}

	public BeanDescriptor getBeanDescriptor() {
		// The display name comes from the product component bundle key "Cut" and replaces the name
		// the base descriptor carries.
		String displayName =
			VpmLanguage.VPMProductComponentRB.getString("Cut");
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(displayName);
		return bd;
	}
}
