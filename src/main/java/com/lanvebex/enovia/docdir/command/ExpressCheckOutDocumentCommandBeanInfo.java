/*
 * Describes the express check-out command to the bean framework: its display name and short help
 * come from the document director resource bundle, and it publishes no events and no properties.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ExpressCheckOutDocumentCommandBeanInfo extends CommandBeanInfo {
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

 

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
        // Starts from the superclass descriptor and overrides only the displayed name and the
        // short help value.
        BeanDescriptor bdCheckIn = super.getBeanDescriptor();
        bdCheckIn.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("expresscheckOutCommand"));
        bdCheckIn.setValue("shortHelp", EnoviaLanguage.DocumentDirectorRB.getString("expresscheckOutCommandShortHelp"));
        return bdCheckIn;
    }

}
