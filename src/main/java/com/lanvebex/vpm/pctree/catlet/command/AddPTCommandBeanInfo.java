/*
 * Describes the AddPTCommand bean to JavaBeans introspection, which pairs a class with the
 * BeanInfo named after it. No event sets or properties are published, and the display name comes
 * from a localized string.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class AddPTCommandBeanInfo extends CommandBeanInfo {

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor superBd = super.getBeanDescriptor();
        // Only the display name is overridden; every other value of the inherited descriptor is
        // left as the superclass set it.
        superBd.setDisplayName(ProductClassLanguage.getWidgetsString("NewPTTitle.MenuItem"));
        
        return superBd;
    }
  
}
