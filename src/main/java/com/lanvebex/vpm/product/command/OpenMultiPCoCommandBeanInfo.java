/*
 * Bean metadata for the multi-component open command: no event sets or properties, and a display
 * name from OpenMultiPcoTitle, the same bundle key OpenMultiPCoCommand uses for its name.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

public class OpenMultiPCoCommandBeanInfo extends CommandBeanInfo {

    public java.beans.EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }   

    public java.beans.BeanDescriptor getBeanDescriptor() {
        String displayname = new String( VpmLanguage.VPMInstanceEditorRB.getString("OpenMultiPcoTitle") );
        java.beans.BeanDescriptor beanDescriptor = super.getBeanDescriptor();
        beanDescriptor.setDisplayName( displayname );
        return beanDescriptor;
    }
}
