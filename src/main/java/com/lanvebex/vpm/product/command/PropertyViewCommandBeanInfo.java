/*
 * Bean metadata for a command: it publishes no events or properties (both return null), and the
 * parent's bean descriptor is given the literal display name "??".
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class PropertyViewCommandBeanInfo extends CommandBeanInfo {

    public PropertyViewCommandBeanInfo () {
        super();
    }


    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }


    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }


    public BeanDescriptor getBeanDescriptor() {
        String name = new String("??");
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(name);
        return bd;
    }
}
