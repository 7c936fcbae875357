package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * The ObjTypeSubscriptionCmdBeanInfo class provides the bean information
 * (display name and short help) of the ObjTypeSubscriptionCmd command.
 */
public class ObjTypeSubscriptionCmdBeanInfo extends CommandBeanInfo {

    /**
     * Construct the BeanDescriptor
     *
     * @return the BeanDescriptor
     * @see java.beans.BeanDescriptor
     */
    public BeanDescriptor getBeanDescriptor() {
    	// Starts from the inherited descriptor and only sets the localized menu label and short
    	// help.
    	BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(EnoviaLanguage.VPMPubSubRB.getString("TypeSubscriptionCmd.MenuItem"));
        // The short help text is resolved through the widget string lookup, while the display name
        // is used directly.
        bd.setValue("shortHelp", BaseLanguage.getWidgetsString(EnoviaLanguage.VPMPubSubRB.getString("TypeSubscriptionCmd.Help")));

        return bd;
    }
    
    /**
     * Returning null declares no explicit properties, so bean introspection falls back to its
     * defaults.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }
    
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }
}
