/*
 * Describes the CollapseAllPCTree bean to JavaBeans introspection with no event sets or
 * properties, giving it only a localized menu label.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class CollapseAllPCTreeBeanInfo extends CommandBeanInfo {


    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor superBd = super.getBeanDescriptor();
        
        // The display name is the only descriptor value changed; no short help is set here.
        superBd.setDisplayName(ProductClassLanguage.getWidgetsString("fullPCTreeCollapse.MenuItem"));
 
        return superBd;
    }

}
