/*
 * Gives the subscribe command a localized display name for the bean framework and declares no
 * published events or properties; unlike the refresh command's descriptor, it sets no short help.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class SubscribeCommandBeanInfo extends CommandBeanInfo
{
    public
    EventSetDescriptor []getPublishedEventDescriptors ()
    {
        return null;
    }


    public
    PropertyDescriptor []getPropertyDescriptors()
    {
        return null;
    }


    public
    BeanDescriptor getBeanDescriptor()
    {
        BeanDescriptor descriptor = super.getBeanDescriptor();

        // Uses the same bundle key as the SubscribeCommand dialog title.
        descriptor.setDisplayName(EnoviaLanguage.VPMPubSubRB.getString("new_subscribe.ContextItem"));

        return descriptor;
    }

}
