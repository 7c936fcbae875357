/*
 * Describes NomadCATlet as a bean with no published events and no icon. Its properties are the
 * inherited descriptors plus a product property edited with TextEditor, and its display name comes
 * from the INSTALLER message.
 */
package com.lanvebex.catweb.nomad.controller;

import com.lanvebex.catweb.base.catlet.CATletBeanInfo;
import com.lanvebex.catweb.nomad.util.NomadLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class NomadCATletBeanInfo extends CATletBeanInfo {
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return new EventSetDescriptor[0];
    }

    public Image getIcon(int iconKind) {
        return null;
    }

    private Class getMyBeanClass() {
 	return getClass("com.lanvebex.catweb.nomad.controller.NomadCATlet");
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
	Class beanClass = getMyBeanClass();
	PropertyDescriptor[] properties;
	PropertyDescriptor[] newDescriptors;
	PropertyDescriptor pdProduct;
	try {
	    properties = super.getPropertyDescriptors();
	    // PropertyDescriptor looks up getProduct and setProduct on NomadCATlet by name and throws
	    // IntrospectionException if either is missing.
	    pdProduct = new PropertyDescriptor("product", beanClass);
	    pdProduct.setPropertyEditorClass(getClass("com.lanvebex.catweb.base.beans.TextEditor"));
	} catch (IntrospectionException ex) {
	    throw new Error(ex.toString());   // Shouldn't happen.
	}

	// The product descriptor goes after the inherited ones; with three inherited descriptors the
	// result has four and product sits at index 3.
	newDescriptors = new PropertyDescriptor[properties.length + 1];
	System.arraycopy(properties, 0, newDescriptors, 0, properties.length);
	newDescriptors[properties.length] = pdProduct;

	return newDescriptors;
    }

    public BeanDescriptor getBeanDescriptor() {
	BeanDescriptor bd = super.getBeanDescriptor();
	bd.setDisplayName(NomadLanguage.getMessagesString("INSTALLER"));
	return bd;
    }
}
