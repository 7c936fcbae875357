/*
 * Describes the select-descendants command as a bean: it publishes no events and no properties,
 * and only replaces the display name of the inherited bean descriptor with a localized title read
 * once when the class loads.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * <code>SelectDescendantsCommandBeanInfo</code> specifies bean information for
 * commands of type @see SelectDescendantsCommand.
 */
public class SelectDescendantsCommandBeanInfo extends CommandBeanInfo {

    /**
     * Read from the instance editor resource bundle, not from the change management bundle used by
     * the other commands here.
     */
    private static final String title = VpmLanguage.VPMInstanceEditorRB.getString("SelectDescendantsCommandTitle");

    public SelectDescendantsCommandBeanInfo() {
        super();
    }

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor descriptor = super.getBeanDescriptor();
        descriptor.setDisplayName(title);
        return descriptor;
    }
}
