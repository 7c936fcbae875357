/*
 * Describes the tech pack CATlet as a bean. It publishes no event sets and no properties, since
 * both getters return null. Its display name comes from the same resource key as the CATlet's
 * title.
 */
package com.lanvebex.vpm.tptree.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo for the tech pack CATlet.
 */

public class TechPackCATletBeanInfo extends JCATletBeanInfo
{
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {

        return null;
    }

    public BeanDescriptor getBeanDescriptor()
    {
        BeanDescriptor beannDescriptor = super.getBeanDescriptor();
        beannDescriptor.setDisplayName(VpmLanguage.VPMDocumentRB.getString("DocumentCATletTitle"));
        return beannDescriptor;
    }
}
