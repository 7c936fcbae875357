package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean metadata for VSAddModCommand: no published events or properties, and a display name and
 * short help read from the catlet resources.
 */
public class VSAddModCommandBeanInfo extends CommandBeanInfo {
    public VSAddModCommandBeanInfo() {
    }

    /**
     * @return An array of event descriptors for this command.
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null; // no event used
    }

    /**
     * @return An array of property descriptors for this command.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        return null; // no property
    }

    /**
     * @return The bean descriptor.
     */
    public BeanDescriptor getBeanDescriptor() {
    	String acVSTitle = CategoryCATlet.getString("addModTitle");
        
    	
        // Starts from the inherited descriptor and overrides only the display name and the
        // "shortHelp" value.
        BeanDescriptor desc = super.getBeanDescriptor();
        desc.setDisplayName(acVSTitle);
        desc.setValue("shortHelp", CategoryCATlet.getString("addModHelp")); //$NON-NLS-1$ //$NON-NLS-2$
        return desc;
    }
}
