/*
 * Supplies the bean metadata for the add-PS command: it declares no event set or property
 * descriptors, and relabels the inherited bean descriptor with localized menu text.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class AddPSCommandBeanInfo extends CommandBeanInfo {

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor beanDescriptor = super.getBeanDescriptor();

        // The label comes from resource key NewPSTitle.MenuItem, and no shortHelp value is set.
        beanDescriptor.setDisplayName(ProductClassLanguage.getWidgetsString("NewPSTitle.MenuItem"));
        return beanDescriptor;
    }
}
