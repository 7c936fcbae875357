/*
 * Builds the apply-filter command's descriptor from the inherited one and reports no event sets or
 * properties of its own.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.pubsub.catlet.object.PubSubConstant;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ObjTypeSubApplyTableFilterCommandBeanInfo extends CommandBeanInfo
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
        // The display name and the "shortHelp" value come from the same constant, so they always
        // match.
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(PubSubConstant.NLS_STR_APPLY_FILTER);
        bd.setValue("shortHelp", PubSubConstant.NLS_STR_APPLY_FILTER);
        return bd;
    }
}
