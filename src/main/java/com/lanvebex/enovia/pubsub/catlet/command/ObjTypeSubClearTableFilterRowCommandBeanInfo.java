/*
 * Gives the clear-row command a descriptor labelled with a constant string, and reports no
 * published events or properties.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.pubsub.catlet.object.PubSubConstant;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ObjTypeSubClearTableFilterRowCommandBeanInfo extends CommandBeanInfo
{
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
        // The inherited descriptor is changed and returned, not copied, so the two settings below
        // apply to whatever the superclass hands back.
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(PubSubConstant.NLS_STR_CLEAR_ROW);
        bd.setValue("shortHelp", PubSubConstant.NLS_STR_CLEAR_ROW);
        return bd;
    }
}
