package com.lanvebex.vpm1.query.catlet;

import com.lanvebex.catweb.base.catlet.CATletBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * Defines mapping between methods of VPM1MoreCATlet and related bean
 * attributes.
 */
public class VPM1MoreCATletBeanInfo extends CATletBeanInfo
{
    private Class beanClass;

    /**
     * The display name comes from the localized widget strings under the key VPM1MoreCATlet_Name.
     */
    private String catlet_name = VPM1QueryLanguage.getWidgetsString("VPM1MoreCATlet_Name"); //$NON-NLS-1$

    /**
     * Constructs a VPM1MoreCATletBeanInfo.
     */
    public VPM1MoreCATletBeanInfo()
    {
        beanClass = getClass("com.lanvebex.vpm1.query.catlet.VPM1MoreCATlet"); //$NON-NLS-1$
    }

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

        beanDescriptor.setDisplayName(catlet_name);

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
            // These names have to match the parameters in the catlet URLs, including the capital O
            // in ObjectUUID, so URL values reach these setters.
            PropertyDescriptor[] rv =
            {
                    new PropertyDescriptor("driverID", beanClass, "getDriverID", "setDriverID"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    new PropertyDescriptor("objectStoreKey", beanClass, "getObjectStoreKey", "setObjectStoreKey"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    new PropertyDescriptor("ObjectUUID", beanClass, "getObjectUUID", "setObjectUUID"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

            };
            return rv;
        } catch (IntrospectionException e)
        {
            // An introspection failure is turned into an Error, so a missing accessor stops bean
            // setup instead of returning no properties.
            throw new Error(e.toString());
        }
    }

}
