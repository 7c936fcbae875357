/*
 * Supplies bean information for the product-search command by taking the base descriptor and
 * setting its display name from the "SelectNewProduct.ShortHelp" key.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class GetNewProductCmdBeanInfo extends CommandBeanInfo {
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return null;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}

	public BeanDescriptor getBeanDescriptor() {
		String displayName =
			VpmLanguage.VPMProductComponentRB.getString("SelectNewProduct.ShortHelp");
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(displayName);
		// The descriptor's "shortHelp" attribute holds the bundle's SelectNewProduct.LongHelp
		// text.
		bd.setValue("shortHelp", VpmLanguage.VPMProductComponentRB.getString("SelectNewProduct.LongHelp"));
		return bd;
	}
}
