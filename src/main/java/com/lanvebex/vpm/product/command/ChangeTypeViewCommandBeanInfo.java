/*
 * Bean metadata for the change type view command: it publishes no events or properties (null) and
 * sets an empty display name on the base descriptor.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ChangeTypeViewCommandBeanInfo extends CommandBeanInfo
{
    public ChangeTypeViewCommandBeanInfo()
    {
    }

    
    public EventSetDescriptor[] getPublishedEventDescriptors() 
    {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() 
    {
        return null;
    }
    
    public BeanDescriptor getBeanDescriptor() 
    {
        BeanDescriptor bdes = super.getBeanDescriptor();
        bdes.setDisplayName("");
        return bdes;
    }
}
