/*
 * Supplies bean metadata for the add-affected-object command with no events, properties or icon.
 * Its display name is read from the ECR resource bundle under this class's full name plus ".Name".
 */
package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class CreateAffectedObjectCommandBeanInfo extends ECRCommandBeanInfo {

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
        // Keeps the parent's descriptor and swaps in only the localized display name.
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(EnoviaLanguage.ECRRB.getString(this.getClass().getName() + ".Name"));
        return bd;
    }

    public Image getIcon(int iconKind) {
        return null;
    }


}
