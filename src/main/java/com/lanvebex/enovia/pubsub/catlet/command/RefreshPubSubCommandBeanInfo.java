/*
 * Describes the refresh command to the bean framework: it supplies a localized display name and
 * short help text, and declares no published events or properties of its own.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class RefreshPubSubCommandBeanInfo extends CommandBeanInfo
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

        // Both strings come from the VPMPubSubRB resource bundle, so the menu text and help text
        // change there rather than here.
        descriptor.setDisplayName(EnoviaLanguage.VPMPubSubRB.getString("refresh_cmd.MenuItem"));

        descriptor.setValue("shortHelp",
                            BaseLanguage.getWidgetsString(EnoviaLanguage.VPMPubSubRB.getString("refresh_cmd.Help")));

        return descriptor;
    }
    
}
