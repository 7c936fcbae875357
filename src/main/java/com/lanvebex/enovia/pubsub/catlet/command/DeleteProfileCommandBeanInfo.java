/*
 * Describes the delete-profile command to the bean framework: its display name and short help come
 * from the resource bundle keys DeleteProfileCmd.MenuItem and DeleteProfileCmd.Help, while
 * published events and properties are reported as null.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class DeleteProfileCommandBeanInfo extends CommandBeanInfo {

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    @Override
    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor bean = super.getBeanDescriptor();
        bean.setDisplayName( EnoviaLanguage.VPMPubSubRB.getString("DeleteProfileCmd.MenuItem"));
        // The help text passes through BaseLanguage.getWidgetsString after the bundle lookup, but
        // the display name does not.
        bean.setValue("shortHelp",
                BaseLanguage.getWidgetsString(EnoviaLanguage.VPMPubSubRB.getString("DeleteProfileCmd.Help")));
        return bean;
    }
}
