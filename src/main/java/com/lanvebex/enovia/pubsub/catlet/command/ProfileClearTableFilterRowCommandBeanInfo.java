/*
 * Provides the clear-row command's bean description, with one localized constant as both the
 * display name and the short help. Property and event descriptors are returned as null.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.pubsub.catlet.object.PubSubConstant;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ProfileClearTableFilterRowCommandBeanInfo extends CommandBeanInfo {
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }
    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
    	// Only these two values change on the superclass descriptor.
    	BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(PubSubConstant.NLS_STR_CLEAR_ROW);
        bd.setValue("shortHelp", PubSubConstant.NLS_STR_CLEAR_ROW);
        return bd;
    }  
}
