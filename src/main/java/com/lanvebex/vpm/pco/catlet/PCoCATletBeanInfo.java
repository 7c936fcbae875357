/*
 * Bean metadata for the PCo catlet: it publishes no event sets and no properties, returning null
 * for both, and reuses the inherited bean descriptor with its display name set to the localized
 * catlet title.
 */
package com.lanvebex.vpm.pco.catlet;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class PCoCATletBeanInfo extends CommandBeanInfo {

    public PCoCATletBeanInfo() {
        super();
    }

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
        // Same resource bundle and key that PCoCATlet passes to setName, so the bean's display
        // name matches the catlet's own title.
        String catletName = VpmLanguage.VPMProductComponentRB.getString("catletName.MainTitle");
        BeanDescriptor descriptor = super.getBeanDescriptor();
        descriptor.setDisplayName(catletName);
        return descriptor;
    }

}
