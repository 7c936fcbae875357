/*
 * Bean metadata for the product specification insert command: no published events or properties,
 * and a display name from the instance editor bundle key command_insert_ProdSpec.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class InsertPSCommandBeanInfo extends CommandBeanInfo {

	public EventSetDescriptor[] getPublishedEventDescriptors(){
		return null;
	}
	/* (non-Javadoc)
	 * @see java.beans.BeanInfo#getPropertyDescriptors()
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}


	/* (non-Javadoc)
	 * @see java.beans.BeanInfo#getBeanDescriptor()
	 */
	public BeanDescriptor getBeanDescriptor() {
		String displayName = new String(VpmLanguage.VPMInstanceEditorRB.getString("command_insert_ProdSpec"));
		// The superclass descriptor is reused and only its display name is replaced.
		BeanDescriptor bean = super.getBeanDescriptor();
		bean.setDisplayName(displayName);
		return bean;

	}
}
