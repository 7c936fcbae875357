/*
 * Describes the people-and-organisation CATlet bean to JavaBeans introspection: a localized
 * display name, three read-write properties and no published events. The constructor binds the
 * bean class by name, and getPropertyDescriptors maps each property to explicit accessor methods
 * on that class.
 */
package com.lanvebex.vpm1.peopleAndOrg.catlet;

import com.lanvebex.catweb.base.catlet.CATletBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class VPM1PeopleAndOrgCATletBeanInfo extends CATletBeanInfo {
    private Class beanClass;
    /**
     * Display name looked up once per instance from the widgets resource key; getBeanDescriptor
     * applies it.
     */
    private String catlet_name = VPM1PeopleAndOrgLanguage.getWidgetsString(
            "VPM1PeopleAndOrgCATlet_Name");

    public VPM1PeopleAndOrgCATletBeanInfo() {
        // Resolves the bean class from its fully qualified name so the property descriptors are
        // bound to it.
        beanClass = getClass("com.lanvebex.vpm1.peopleAndOrg.catlet.VPM1PeopleAndOrgCATlet");
    }

    protected EventSetDescriptor[] getPublishedEventDescriptors() {
        // Empty array, so the CATlet publishes no events.
        return new EventSetDescriptor[0];
    }

    /**
     * Yield additional bean information.
     */
    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(catlet_name);
        return bd;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        // Read-write attribute
        PropertyDescriptor edit_descriptor = null;
        try {
            // Each descriptor names an explicit getter and setter; if either is missing from
            // beanClass, the constructor throws IntrospectionException, which becomes an Error
            // here.
            PropertyDescriptor[] rw = new PropertyDescriptor[] {
                        new PropertyDescriptor("objectName", beanClass,
                            "getObjectName", "setObjectName"),new PropertyDescriptor("encodedStream", beanClass,
                            "getEncodedStream", "setEncodedStream"),new PropertyDescriptor("driverID", beanClass,
                            "getDriverID", "setDriverID")
                    };
            return rw;
        } catch (IntrospectionException exception) {
            throw new Error(exception.toString());
        }
    }
}
