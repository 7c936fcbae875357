/*
 * Describes the open-all-levels command to the bean framework. It publishes no event sets and no
 * properties, and it sets the inherited bean descriptor's display name from the l_OpenAllObject
 * entry of the instance editor bundle.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

public class OpenLevelAllCommandBeanInfo extends CommandBeanInfo {

    public java.beans.EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public java.beans.BeanDescriptor getBeanDescriptor() {

        String displayname = VpmLanguage.VPMInstanceEditorRB.getString("l_OpenAllObject");
        java.beans.BeanDescriptor beanDescriptor = super.getBeanDescriptor();
        beanDescriptor.setDisplayName(displayname);
        return beanDescriptor;
    
    }
}
