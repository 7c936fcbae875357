/*
 * Names the product ID update command in menus. It publishes no property descriptors and sets the
 * inherited bean descriptor's display name to the localized UpdateProductID.MenuItem widget
 * string.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

/**
* Property description of the UpdateProductIDCmd.
*/
public class UpdateProductIDCmdBeanInfo extends CommandBeanInfo {

	public PropertyDescriptor[] getPropertyDescriptors(){
		return null;
	}

	public BeanDescriptor getBeanDescriptor(){
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(ProductClassLanguage.getWidgetsString("UpdateProductID.MenuItem"));
		return bd;
	}
}
