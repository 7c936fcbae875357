/*
 * Supplies JavaBeans introspection data for VPM1MoreFrame, which is loaded by name. It maps three
 * properties, driverID, objectStoreKey and ObjectUUID, to their getter and setter pairs. It
 * publishes no events and returns the default bean descriptor.
 */
package com.lanvebex.vpm1.query.catlet;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Defines mapping between methods of VPM1MoreFrame and related bean
 * attributes.
 */
public class VPM1MoreFrameBeanInfo extends SimpleBeanInfo
{
    /**
     * The class is resolved when this BeanInfo is created, so a missing class makes construction
     * fail with NoClassDefFoundError.
     */
    private Class beanClass = getClass("com.lanvebex.vpm1.query.catlet.VPM1MoreFrame"); //$NON-NLS-1$

    /**
     * @return event descriptors for this bean listener part
     */
    protected EventSetDescriptor[] getPublishedEventDescriptors()
    {
        return new EventSetDescriptor[]
        {};
    }

    public BeanDescriptor getBeanDescriptor()
    {
        BeanDescriptor beanDescriptor = super.getBeanDescriptor();

        return beanDescriptor;
    }

    /**
     * @return property descriptors for this bean
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        PropertyDescriptor objectProperty = null;

        try
        {
            // Each descriptor needs the named accessor pair to exist on the class. An
            // IntrospectionException is rethrown as an Error.
            PropertyDescriptor[] rv =
            {
                    new PropertyDescriptor("driverID", beanClass, "getDriverID", "setDriverID"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    new PropertyDescriptor("objectStoreKey", beanClass, "getObjectStoreKey", "setObjectStoreKey"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    new PropertyDescriptor("ObjectUUID", beanClass, "getObjectUUID", "setObjectUUID"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

            };
            return rv;
        } catch (IntrospectionException e)
        {
            throw new Error(e.toString());
        }
    }

    /**
     * Prints the stack trace, then turns ClassNotFoundException into NoClassDefFoundError, so
     * callers never get null.
     */
    protected Class getClass(String className)
    {
        Class c = null;
        try
        {
            c = Class.forName(className);
        } catch (ClassNotFoundException cnfe)
        {
            cnfe.printStackTrace();
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
        return c;
    }
}
