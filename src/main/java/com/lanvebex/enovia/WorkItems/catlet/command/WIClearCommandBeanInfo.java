package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * <B>WIClearCommandBeanInfo Class</B>
 *
 */
public class WIClearCommandBeanInfo extends WICommandBeanInfo
{

    /**
     * Default constructor
     */
    public WIClearCommandBeanInfo() {
        super();
    }

    /**
     * Should return null if the catlet has no property to be locked.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // No locked properties and no published events for this command.
        return null;
    }

    /**
     * Should return null if the catlet has no published events.
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    /**
     * <b>getBeanDescriptor ()</b> :
     * Returns the Bean Descriptor of the Catlet.
     */
    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor descriptor          = super.getBeanDescriptor();
        String         className           = this.getClass().getName();
        // The display name is read from the resource bundle under "<class name>.Name", so every
        // subclass needs that key.
        String         name                = EnoviaLanguage.WorkItemsRB.getString(className + ".Name");
        descriptor.setDisplayName(name);
        return descriptor;
    }

    /**
     * Returns the catlet's icon. Refer to java.beans.BeanInfo and icons.
     */
    public Image getIcon(int iconKind) {
        return null;
    }
}
