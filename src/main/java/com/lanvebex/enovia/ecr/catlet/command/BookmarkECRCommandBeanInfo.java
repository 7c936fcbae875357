/*
 * Supplies bean metadata for the bookmark command: it publishes no events, properties or icon. Its
 * display name is read from the ECR resource bundle under this class's full name followed by
 * ".Name".
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/** 
 * BeanInfo for the ECR BookMark Command.
 * Gives the label.
 */


public class BookmarkECRCommandBeanInfo extends ECRCommandBeanInfo {

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
        // Starts from the parent's descriptor, so the display name is the only thing changed here.
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(EnoviaLanguage.ECRRB.getString(this.getClass().getName() + ".Name"));
        return bd;
    }

    public Image getIcon(int iconKind) {
        return null;
    }


}
