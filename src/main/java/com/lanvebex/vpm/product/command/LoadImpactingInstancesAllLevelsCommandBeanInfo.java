/*
 * Bean info for the all-levels variant of the load-impacting-instances command. It publishes no
 * events or properties, and its display name is read from the instance editor resource bundle
 * under the AllLevels menu item key.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class LoadImpactingInstancesAllLevelsCommandBeanInfo extends CommandBeanInfo {
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }
    
    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }
    
    public BeanDescriptor getBeanDescriptor() {
        String title = VpmLanguage.VPMInstanceEditorRB.getString(
            "LoadImpactingInstances.MenuItem.AllLevels");
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(title);
        return bd;
    }
}
