package com.lanvebex.vpm.searchApp.object;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo is used for the Catlet builder.
 * 
 * @see JCATletBeanInfo
 */

public class DMUFilterCATletBeanInfo extends JCATletBeanInfo {

	/**
	 * Null if the class can't be loaded; then only the superclass descriptors are returned.
	 */
	private Class beanClass = getClass("com.lanvebex.vpm.searchApp.object.DMUFilterCATlet");

	/**
	 * Bean property descriptor.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {

		System.out.println("DMUFilterCATletBeanInfo::getPropertyDescriptors - --- start " + "---");

		// Get all the super class descriptor of properties.
		PropertyDescriptor[] properties = super.getPropertyDescriptors();
		if (beanClass == null) {
			return properties;
		}

		// Getting the basic property descriptors
		PropertyDescriptor[] newProperties = null;
		try {
			// Sized 2, one entry for each custom property.
			PropertyDescriptor[] tmp = new PropertyDescriptor[2];

			// Max count Number for DMUQuery
			tmp[0] = new PropertyDescriptor("Max Count Number", beanClass, "getMaxCountNumber", "setMaxCountNumber");
			tmp[0].setDisplayName(VpmLanguage.VPMInstanceEditorRB.getString("DMUFilter.Properties.Filter.MaxCountNumber"));

			// Editor of the Max Count Number setting
			tmp[0].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.IntEditor"));

			// Max Retrieve Number for DMUQuery
			tmp[1] = new PropertyDescriptor("Max Retrieve Number", beanClass, "getMaxRetrieveNumber", "setMaxRetrieveNumber");
			tmp[1].setDisplayName(VpmLanguage.VPMInstanceEditorRB.getString("DMUFilter.Properties.Filter.MaxRetrieveNumber"));

			// Editor of the Max Retrieve Number setting
			tmp[1].setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.IntEditor"));

			// Concatenate the descriptors.
			if (properties == null || properties.length == 0) {
				newProperties = tmp;
			} else {
				// The superclass descriptors come first, then the two custom ones.
				newProperties = new PropertyDescriptor[properties.length + tmp.length];
				System.arraycopy(properties, 0, newProperties, 0, properties.length);
				System.arraycopy(tmp, 0, newProperties, properties.length, tmp.length);
			}
		} catch (IntrospectionException e) {
			// An introspection failure means the named getter or setter pair is missing; it is
			// thrown as an Error, not returned.
			throw new Error(e.toString());
		}

		System.out.println("DMUFilterCATletBeanInfo::getPropertyDescriptors - --- exit " + "---");

		return newProperties;
	}

	/**
	 * Event set descriptors.
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors() {

		// Get all the super class descriptor of event set.
		EventSetDescriptor[] events = super.getPublishedEventDescriptors();

		return (events);
	}

	/**
	 * The bean descriptor.
	 */
	public BeanDescriptor getBeanDescriptor() {

		BeanDescriptor bd = super.getBeanDescriptor();
		// The bean name must match the catlet class name used by the builder.
		bd.setName("DMUFilterCATlet");
		bd.setDisplayName(VpmLanguage.VPMInstanceEditorRB.getString("DMUFilter.Properties.Filter"));
		return (bd);
	}
}
