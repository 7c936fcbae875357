/*
 * Describes the CATlet bean to JavaBeans introspection: no published events, a bean descriptor
 * taken unchanged from the superclass, and five read/write properties bound to named accessor
 * pairs on the class held in beanClass. beanClass is resolved by name when an instance is created,
 * before any descriptor method can run.
 */
package com.lanvebex.vpm1.viewer.catlet;

import com.lanvebex.catweb.base.catlet.CATletBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * Bean information for the VPM1WebViewerCATlet.
 */
public class VPM1WebViewerCATletBeanInfo extends CATletBeanInfo {
    // The CATlet bean description
    private Class  beanClass =
        getClass("com.lanvebex.vpm1.viewer.catlet.VPM1WebViewerCATlet");

    /**
     * No published events
     */
    protected EventSetDescriptor[] getPublishedEventDescriptors() {
        // Returns a zero-length array rather than null, so callers can iterate the result without
        // a null check.
        return new EventSetDescriptor[0];
    } /* EventSetDescriptor[] */

    /**
     * Bean descriptor
     */
    public BeanDescriptor getBeanDescriptor() {
        // Delegates unchanged; whatever the superclass builds is the descriptor reported for this
        // bean.
        return super.getBeanDescriptor();
    } /* BeanDescriptor */

    /**
     * Returns the descriptors of the bean properties
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        PropertyDescriptor[] descriptors = null;

        try {
            // Initializing the property array
            descriptors    = new PropertyDescriptor[5];
            // Each PropertyDescriptor gets explicit getter and setter names, so introspection does
            // not derive them from the property name; each listed method must exist on beanClass
            // with matching types or the constructor throws IntrospectionException.
            descriptors[0] = new PropertyDescriptor("ViewerListenerKey",
                                                    beanClass,
                                                    "getViewerListenerKey",
                                                    "setViewerListenerKey");
            descriptors[1] = new PropertyDescriptor("InstanceName",
                                                    beanClass,
                                                    "getInstanceName",
                                                    "setInstanceName");
            descriptors[2] = new PropertyDescriptor("ObjectUUID",
                                                    beanClass,
                                                    "getObjectUUID",
                                                    "setObjectUUID");
            // The property name "driverID" is used exactly as written, while its accessors are
            // getDriverID and setDriverID.
            descriptors[3] = new PropertyDescriptor("driverID",
                                                    beanClass,
                                                    "getDriverID",
                                                    "setDriverID");
            descriptors[4] = new PropertyDescriptor("ConfigHandler",
                                                    beanClass,
                                                    "getConfigHandler",
                                                    "setConfigHandler");

        } catch (IntrospectionException exception) {
            // The checked IntrospectionException is rethrown as an unchecked Error carrying only
            // its message text, so a missing accessor fails loudly instead of yielding a partial
            // array.
            throw new Error(exception.toString());
        }
        return descriptors;
    } /* PropertyDescriptor[] */
} /* VPM1WebViewerCATletBeanInfo */
