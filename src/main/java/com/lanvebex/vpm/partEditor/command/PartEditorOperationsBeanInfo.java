/*
 * Supplies JavaBeans introspection data for the Operations command. The display name is read from
 * the part editor bundle under "Operations", while returning null for events and properties leaves
 * those to automatic introspection, as the BeanInfo contract defines.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo to have control over the introspections of PartEditor Operations command
 */
public class PartEditorOperationsBeanInfo extends CommandBeanInfo {

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
        // Starts from the inherited descriptor and replaces only its display name.
        BeanDescriptor descriptor = super.getBeanDescriptor();
        descriptor.setDisplayName(VpmLanguage.VPMPartEditorRB.getString("Operations"));
        return descriptor;
    }
}
