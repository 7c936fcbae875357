package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Standard bean information class for the Product Freeze XML export command.
 */
public class ProductFreezeXMLExportCommandBeanInfo extends CommandBeanInfo {

	/**
	* No published events.
	*
	* @return EventSetDescriptor[] always null.
	*/
	public EventSetDescriptor[] getPublishedEventDescriptors() { return null; }
 	
 	/**
	* No properties.
	*
	* @return PropertyDescriptor[] always null.
	*/
	public PropertyDescriptor[] getPropertyDescriptors() { return null; }
 
	/**
	* BeanInfo associated with this class.
	*
	* @return BeanDescriptor The bean descriptor associated with this class.
	*
	* @see java.beans.BeanInfo#getBeanDescriptor()
	*/
	public BeanDescriptor getBeanDescriptor() {
		// Looked up on each call, so the display name follows the current bundle content.
		String str = VpmLanguage.VPMInstanceEditorRB.getString("ExportToProductFreezeXML.MenuItem");
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(str);
		return bd;
	}
}
