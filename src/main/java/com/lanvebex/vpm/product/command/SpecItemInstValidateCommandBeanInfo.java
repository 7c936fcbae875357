/*
 * Supplies bean metadata for a command. It publishes no events and no properties, provides no
 * icon, and takes its display name from the instance editor bundle key command_mutExclusive.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class SpecItemInstValidateCommandBeanInfo extends CommandBeanInfo {
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return  null;
    }
    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }
    public BeanDescriptor getBeanDescriptor() {
        String displayName=
        	new String(VpmLanguage.VPMInstanceEditorRB.getString("command_mutExclusive"));
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(displayName);
        return bd;
    }
    /**
     * Returns null for every iconKind, unlike SortAscendingCommandBeanInfo, which loads an image.
     */
    public Image getIcon(int iconKind) {
    	return null;
    }
}
