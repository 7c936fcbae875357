/*
 * Gives the AddProductRootCommand bean a localized menu label and short help text for JavaBeans
 * introspection, while publishing no event sets or properties.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class AddProductRootCommandBeanInfo extends CommandBeanInfo {

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor superBd = super.getBeanDescriptor();
        
        superBd.setDisplayName(ProductClassLanguage.getWidgetsString("AddRootPC.MenuItem"));
        // setValue stores the help text on the descriptor under the named attribute "shortHelp",
        // alongside the display name.
        superBd.setValue("shortHelp", ProductClassLanguage.getWidgetsString("AddRootPC.Help"));
        
        return superBd;
    }
}
