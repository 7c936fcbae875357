/*
 * Describes the lock command to the command framework: it publishes no event or property
 * descriptors, and its bean descriptor takes its display name and short help text from the
 * instance editor resource bundle.
 */
package com.lanvebex.vpm.sheeteditor2.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;

public class LockCommandBeanInfo extends CommandBeanInfo {

    public java.beans.EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
        // The descriptor from the parent class is changed and returned.
        BeanDescriptor descriptor = super.getBeanDescriptor();

        String displayName = VpmLanguage.VPMInstanceEditorRB.getString("LockGraphInDocViewCommand");
        String description = VpmLanguage.VPMInstanceEditorRB.getString("LockGraphInDocViewCommand.LongHelp");

        descriptor.setDisplayName(displayName);
        descriptor.setValue("shortHelp", description);

        return descriptor;
    }
}
