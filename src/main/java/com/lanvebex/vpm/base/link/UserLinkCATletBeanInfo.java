/*
 * Describes a catlet bean by reusing the inherited bean descriptor with the display name "UserLink
 * CATlet", and publishes no event sets or properties (both return null).
 */
package com.lanvebex.vpm.base.link;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;

import java.beans.BeanDescriptor;

public class UserLinkCATletBeanInfo extends JCATletBeanInfo {

	public UserLinkCATletBeanInfo() {
		super();
	}

	public java.beans.EventSetDescriptor[] getPublishedEventDescriptors() {
		return null;
	}

	public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}

	public java.beans.BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName("UserLink CATlet");
		return bd;
	}
}
