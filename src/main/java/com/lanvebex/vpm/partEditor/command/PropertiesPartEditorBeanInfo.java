/*
 * Supplies introspection data for the Properties command. Its display name is read from the part
 * editor bundle under "properties.MenuItem", while null event and property descriptors leave those
 * to automatic introspection under the BeanInfo contract.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo to have control over the introspections of PartEditor Properties command
 */
public class PropertiesPartEditorBeanInfo extends CommandBeanInfo {

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
        String dispName = VpmLanguage.VPMPartEditorRB.getString("properties.MenuItem");
        // Starts from the inherited descriptor and replaces only its display name.
        BeanDescriptor descriptor = super.getBeanDescriptor();
        descriptor.setDisplayName(dispName);
        return descriptor;
    }
}
