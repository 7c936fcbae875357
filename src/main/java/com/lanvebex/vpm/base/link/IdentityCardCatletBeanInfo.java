/*
 * Describes a catlet bean by reusing the inherited bean descriptor with a fixed display name, and
 * publishes no event sets or properties (both return null).
 */
package com.lanvebex.vpm.base.link;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;

import java.beans.BeanDescriptor;

public class IdentityCardCatletBeanInfo extends JCATletBeanInfo {

	public IdentityCardCatletBeanInfo() {
		super();
	}

	public java.beans.EventSetDescriptor[] getPublishedEventDescriptors() {
		// Under the JavaBeans rules, a null array here means the Introspector analyses the class
		// by reflection.
		return null;
	}

	public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}

	public java.beans.BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName("IdentityCardCatlet.MainTitle");
		return bd;
	}
}
