/*
 * Builds the resubscribe-mail command's descriptor from the inherited one. The display name and
 * the short help both come from the "resubscribe_mail.ContextItem" bundle key.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ObjTypeSubResubscribeMailCommandBeanInfo extends CommandBeanInfo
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
        // The key uses an underscore, not the camel case of the action name "ReSubscribeMail", so
        // the two strings cannot be derived from each other.
        bd.setDisplayName(EnoviaLanguage.VPMPubSubRB.getString("resubscribe_mail.ContextItem"));
        bd.setValue("shortHelp", EnoviaLanguage.VPMPubSubRB.getString("resubscribe_mail.ContextItem"));
        return bd;
    }
}
