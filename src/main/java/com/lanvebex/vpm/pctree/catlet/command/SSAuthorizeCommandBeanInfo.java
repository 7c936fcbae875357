package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * This class returns the name and properties of a command
 */

public class SSAuthorizeCommandBeanInfo extends CommandBeanInfo {

    /**
     * This method allows you to return the Event Descriptors The method getPublishedEventDescriptors returns an array of
     * EventSetDescriptor objects.
     * 
     * @return EventSetDescriptor[]
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        // No published events are declared for this command.
        return null;
    }

    /**
     * This method allows you to return the Property Descriptors The method getPropertyDescriptors returns an array
     * PropertyDescriptor objects.
     * 
     * @return PropertyDescriptor[]
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // No bean properties are exposed.
        return null;
    }

    /**
     * This method allows you to return the Bean Descriptor The method getBeanDescriptor returns an instance of the
     * BeanDescriptor class.
     * 
     * @return BeanDescriptor
     */
    public BeanDescriptor getBeanDescriptor() {
        // call super method
        BeanDescriptor bd = super.getBeanDescriptor();
        // set local name
        bd.setDisplayName(ProductClassLanguage.getWidgetsString("SSAuthorizeCommand.MenuItem"));
        // The display name is the same localized string used for the authorization dialog title in
        // SSAuthorizeCommand.
        return bd;
    }
}
