/*
 * Bean metadata for ChangeLayoutCommand with no published events or properties, since both getters
 * return null, and a fixed literal display name set on the descriptor built by the superclass.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ChangeLayoutCommandBeanInfo extends CommandBeanInfo {
    public ChangeLayoutCommandBeanInfo() {
    }

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor()
    {
        String strCommandName = new String("????");
        java.beans.BeanDescriptor descriptor = super.getBeanDescriptor();
        descriptor.setDisplayName(strCommandName);
        return descriptor;
    }
} //ChangeLayoutCommandBeanInfo
