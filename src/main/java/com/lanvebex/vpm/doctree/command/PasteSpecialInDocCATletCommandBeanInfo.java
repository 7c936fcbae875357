/*
 * Describes the special-paste command as a bean that publishes no event sets and no properties,
 * and whose display name is the localized "command_pasteSpec" string.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class PasteSpecialInDocCATletCommandBeanInfo extends CommandBeanInfo {
    
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }
    
    public BeanDescriptor getBeanDescriptor() {
        // The display name comes from the instance-editor resource bundle and is applied to the
        // descriptor returned by the superclass.
        String name = new String (VpmLanguage.VPMInstanceEditorRB.getString("command_pasteSpec"));
        BeanDescriptor base = super.getBeanDescriptor();
        base.setDisplayName(name);
        return base;
    }


}
