/*
 * Gives the distribute-effectivity command its bean metadata. It keeps the parent's descriptor but
 * sets the display name from the change-management bundle, and returns null for events, properties
 * and icon.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class DistributeEffectivityToHierarchyCommandBeanInfo extends ChangeMgmtGenericCommandBeanInfo {
    public EventSetDescriptor[] getPublishedEventDescriptors() {
	return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
	return null;
    }

    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor bd = super.getBeanDescriptor();
        
        // The bundle key is the fully qualified class name followed by ".Name".
        bd.setDisplayName(EnoviaLanguage.ChangeManagementRB.getString( this.getClass().getName() + ".Name" ));
        return bd;
    }

    public java.awt.Image getIcon(int iconType) {
	return null;
    }
}
