/*
 * Describes the hide-all command to the bean framework, with no event or property descriptors and
 * labels read from the instance editor bundle.
 */
package com.lanvebex.vpm.product.command.tp;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class HideAllTPCommandBeanInfo extends CommandBeanInfo {

    /**
     * Returns the published event descriptors. None at now.
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    /**
     * Returns the property descriptors. None at now.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
        String shortLabel = VpmLanguage.VPMInstanceEditorRB.getString("Hide_All");
        BeanDescriptor bean = super.getBeanDescriptor();
        bean.setDisplayName(shortLabel);
        // The shortHelp text uses the command_assembly.LongHelp key, the same key as the other
        // command descriptors in this package.
        bean.setValue("shortHelp", VpmLanguage.VPMInstanceEditorRB.getString("command_assembly.LongHelp"));
        return bean;
    }
}
