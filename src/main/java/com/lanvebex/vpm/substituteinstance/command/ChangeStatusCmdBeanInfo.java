/*
 * Describes the change-status command as a bean with no property descriptors, relabelling the
 * inherited bean descriptor with the localized "command_status" text.
 */
package com.lanvebex.vpm.substituteinstance.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ChangeStatusCmdBeanInfo extends CommandBeanInfo {

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
        String beanName = new String(VpmLanguage.VPMInstanceEditorRB.getString("command_status"));
        BeanDescriptor beanDescriptor = super.getBeanDescriptor();
        // The descriptor from the superclass is reused, so only its display name is replaced.
        beanDescriptor.setDisplayName(beanName);
        return beanDescriptor;
    }
}
