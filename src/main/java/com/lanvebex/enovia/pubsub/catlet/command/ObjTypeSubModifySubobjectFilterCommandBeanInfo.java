/*
 * Builds the subobject-filter command's descriptor from the inherited one. The display name and
 * the short help both come from the "modifySubobjectFilter.ContextItem" bundle key.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ObjTypeSubModifySubobjectFilterCommandBeanInfo extends CommandBeanInfo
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
        BeanDescriptor bd = super.getBeanDescriptor();
        // The same key is read for both attributes, so the label and the short help always show
        // the same text.
        bd.setDisplayName(EnoviaLanguage.VPMPubSubRB.getString("modifySubobjectFilter.ContextItem"));
        bd.setValue("shortHelp", EnoviaLanguage.VPMPubSubRB.getString("modifySubobjectFilter.ContextItem"));
        return bd;
    }
}
