/*
 * Describes the tree CATlet's bean properties for JavaBeans introspection. The constructor looks
 * up the bean class by its fully qualified name through the inherited getClass, and
 * getPropertyDescriptors pairs each property name with getter and setter names on that class. No
 * events are published, and the bean descriptor comes unchanged from the superclass.
 */
package com.lanvebex.vpm1.tree.catlet;

import com.lanvebex.catweb.base.catlet.CATletBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class VPM1TreeCATletBeanInfo extends CATletBeanInfo {

	private Class beanClass = null;

	public VPM1TreeCATletBeanInfo() {
		super();
		beanClass = getClass("com.lanvebex.vpm1.tree.catlet.VPM1TreeCATlet");
	}

	protected EventSetDescriptor[] getPublishedEventDescriptors() {
		return new EventSetDescriptor[0];
	}

	public BeanDescriptor getBeanDescriptor() {
		return super.getBeanDescriptor();
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		PropertyDescriptor[] pds = null;
		try {
			// Each descriptor needs both named accessors to exist on beanClass. Property and
			// method names need not match: PortalObjectKey maps to getPortalObject and
			// setPortalObject.
			pds = new PropertyDescriptor[] { new PropertyDescriptor("PortalObjectKey", beanClass, "getPortalObject", "setPortalObject"),
					new PropertyDescriptor("InstanceName", beanClass, "getInstanceName", "setInstanceName"),
					new PropertyDescriptor("ObjectUUID", beanClass, "getObjectUUID", "setObjectUUID"),
					new PropertyDescriptor("driverID", beanClass, "getDriverID", "setDriverID"),
					new PropertyDescriptor("ConfigHandler", beanClass, "getConfigHandler", "setConfigHandler"),
					new PropertyDescriptor("ConfigHandlerKey", beanClass, "getConfigHandlerKey", "setConfigHandlerKey"),
					new PropertyDescriptor("SelectedObjectsKey", beanClass, "getSelectedObjectsKey", "setSelectedObjectsKey"),
					new PropertyDescriptor("FilterData", beanClass, "getFilterData", "setFilterData"),
					new PropertyDescriptor("FilterCH", beanClass, "getFilterCH", "setFilterCH"),
					new PropertyDescriptor("FilterExpandLevel", beanClass, "getFilterExpandLevel", "setFilterExpandLevel"),
					new PropertyDescriptor("RefreshCommitIconsKey", beanClass, "getRefreshCommitIconsKey", "setRefreshCommitIconsKey") };
		} catch (IntrospectionException e) {
			// A missing or mismatched accessor becomes an Error, so the caller never receives a
			// partial or null array.
			throw new Error(e.toString());
		}
		return pds;
	}
}
