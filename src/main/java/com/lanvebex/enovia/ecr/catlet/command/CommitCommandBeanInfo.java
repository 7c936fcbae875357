/*
 * Supplies bean metadata for the commit command: it publishes no events, properties or icon. Its
 * display name comes from the ECR resource bundle under this class's full name followed by
 * ".Name".
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/** 
 * BeanInfo for the ECR Commit Command.
 * Gives the label.
 */


public class CommitCommandBeanInfo extends ECRCommandBeanInfo {

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
        // Reuses the parent's descriptor and only replaces its display name with the localized
        // string.
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(EnoviaLanguage.ECRRB.getString(this.getClass().getName() + ".Name"));
        return bd;
    }

    public Image getIcon(int iconKind) {
        return null;
    }


}
