package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Informative class about the VSDeleteCommand class.
 */
public class VSDeleteCommandBeanInfo extends CommandBeanInfo {

     //see overridden method
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        // No events are published by this command.
        return null;
    }


    //see overridden method
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Null means no properties are exposed beyond the defaults.
        return (PropertyDescriptor[]) null;
    }


    /**
     * The short help of the delete command (which appears when user rolls over).
     *
     * @return BeanDescriptor - command helper information
     */
    public BeanDescriptor getBeanDescriptor() {
        // Display name and roll-over help both come from the catlet's localized strings.
        String title = CategoryCATlet.getString( "deleteVSTitle" );
        BeanDescriptor ret = super.getBeanDescriptor();
        ret.setDisplayName( title );
        // The "shortHelp" key carries the text shown when the user rolls over the command.
        ret.setValue( "shortHelp", CategoryCATlet.getString( "deleteVSHelp" ));
        return ret;
    }

}
