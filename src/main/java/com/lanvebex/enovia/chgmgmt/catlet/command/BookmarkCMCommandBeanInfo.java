package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bookmark CM Command.
 */
public class BookmarkCMCommandBeanInfo extends CommandBeanInfo {

    /**
     * No properties defined for this command.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    /**
     * Return no published event descriptors.
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    /**
     * Retrieves the command bean descriptor.
     */
    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(EnoviaLanguage.ChangeManagementRB.getString(getClass().getName() + ".Name"));
        return bd;
    }

    /**
     * Return default icon.
     */
    public Image getIcon(int iconKind) {
        // null means that no icon is supplied.
        return null;
    }
}
