package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * <b>WICommandBeanInfo Class</b>
 *
 *
 */
public abstract class WICommandBeanInfo extends CommandBeanInfo
{

    /**
     * Should return null if the catlet has no published events.
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    /**
     * Should return null if the catlet has no property to be locked.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    /**
     * <b>getBeanDescriptor ()</b> .
     * Returns the Bean Descriptor of the Catlet.
     */
    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor descriptor = super.getBeanDescriptor();
        // Each lookup prints the class name to standard output.
        System.out.println(this.getClass().getName());
        descriptor.setDisplayName(EnoviaLanguage.WorkItemsRB.getString(this.getClass().getName() + ".Name"));
        // Short help needs a "<class name>.Help" key in the same bundle as ".Name".
        descriptor.setValue("shortHelp", BaseLanguage.getWidgetsString(EnoviaLanguage.WorkItemsRB.getString(this.getClass().getName() + ".Help")));
        return descriptor;
    }

    /**
     * Returns the catlet's icon. @see java.beans.BeanInfo
     */
    public Image getIcon(int iconKind) {
        return null;
    }
}
