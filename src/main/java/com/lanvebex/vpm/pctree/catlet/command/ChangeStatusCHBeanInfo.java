/*
 * Supplies the ChangeStatusCH bean's localized menu label and short help for JavaBeans
 * introspection, publishing no event sets or properties.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ChangeStatusCHBeanInfo extends CommandBeanInfo {

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor superBd = super.getBeanDescriptor();
	superBd.setDisplayName(ProductClassLanguage.getWidgetsString("command_status.MenuItem"));
        // The short help uses the ChangeStatus long help text.
        superBd.setValue("shortHelp", ProductClassLanguage.getWidgetsString("ChangeStatus.LongHelp"));
     
        return superBd;
    }
}
