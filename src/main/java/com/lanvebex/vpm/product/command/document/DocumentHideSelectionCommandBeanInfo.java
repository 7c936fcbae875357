/*
 * Builds the bean descriptor for the hide-selection document command: the display name is the
 * Hide_Selection entry of the instance-editor resource bundle and the command_assembly.LongHelp
 * text is stored under shortHelp.
 */
package com.lanvebex.vpm.product.command.document;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class DocumentHideSelectionCommandBeanInfo extends CommandBeanInfo {

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
        String name = VpmLanguage.VPMInstanceEditorRB.getString("Hide_Selection");
        String longHelp = VpmLanguage.VPMInstanceEditorRB.getString("command_assembly.LongHelp");

        // Reuses the descriptor from CommandBeanInfo, changing only its display name and shortHelp
        // value.
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(name);
        bd.setValue("shortHelp", longHelp);
        return bd;
    }

}
