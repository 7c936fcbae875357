/*
 * Bean metadata for the open-more-instance command: no event sets or properties, and a display
 * name from l_OpenMoreObject, the same key OpenLevelMoreCommandBeanInfo uses.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

public class OpenMoreInstanceCommandBeanInfo extends CommandBeanInfo {

    public java.beans.EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public java.beans.BeanDescriptor getBeanDescriptor() {

        String displayname = VpmLanguage.VPMInstanceEditorRB.getString("l_OpenMoreObject");
        java.beans.BeanDescriptor beanDescriptor = super.getBeanDescriptor();
        beanDescriptor.setDisplayName(displayname);
        return beanDescriptor;
    
    }
}
