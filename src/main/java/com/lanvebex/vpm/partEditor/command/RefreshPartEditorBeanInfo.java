/*
 * Describes the refresh command as a bean: its display name comes from the "refresh.MenuItem"
 * resource, and it declares no published events or properties.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class RefreshPartEditorBeanInfo extends CommandBeanInfo {

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }
    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    /**
     * Starts from the inherited descriptor and replaces only its display name with the localized
     * menu text.
     */
    public BeanDescriptor getBeanDescriptor() {
        String resourceString = VpmLanguage.VPMPartEditorRB.getString("refresh.MenuItem");
        BeanDescriptor beanDescriptor = super.getBeanDescriptor();
        beanDescriptor.setDisplayName(resourceString);
        return beanDescriptor;
    }
}
