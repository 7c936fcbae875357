/*
 * Builds the resubscribe command's descriptor from the inherited one. The display name and the
 * short help both come from the "resubscribe.ContextItem" bundle key.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ObjTypeSubResubscribeCommandBeanInfo extends CommandBeanInfo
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
        // The bundle is read each time the descriptor is built, and the key appears twice, so
        // change both together.
        bd.setDisplayName(EnoviaLanguage.VPMPubSubRB.getString("resubscribe.ContextItem"));
        bd.setValue("shortHelp", EnoviaLanguage.VPMPubSubRB.getString("resubscribe.ContextItem"));
        return bd;
    }
}
