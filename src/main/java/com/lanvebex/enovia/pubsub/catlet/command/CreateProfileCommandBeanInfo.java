package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean Descriptor for the command that creates a new profile.
 *
 * @see com.lanvebex.enovia.pubsub.catlet.command.CreateProfileCommand
 * @see com.lanvebex.enovia.pubsub.catlet.command.CreateProfileCommandHeader
 */
public class CreateProfileCommandBeanInfo extends CommandBeanInfo {

    // ****************************************************************************************
    //                         PUBLIC METHODS - START
    // ****************************************************************************************
    
    /**
     * Returns no published event descriptors.
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        // Null tells the bean introspection that this command publishes no events.
        return null;
    }
    /**
     * Returns no property descriptors.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Null means no properties are exposed for this command.
        return null;
    }
    /**
     * Returns bean descriptors for this component
     */
    public BeanDescriptor getBeanDescriptor() {
        // Starts from the base descriptor so inherited settings are kept, then overrides only the
        // display name and help text.
        BeanDescriptor beanDescriptor = super.getBeanDescriptor();
        beanDescriptor.setDisplayName(EnoviaLanguage.VPMPubSubRB.getString("NewProfileCmd.MenuItem"));                                  //international
        // The help key is looked up in the PubSub bundle, and the result is then passed through
        // the widgets string lookup before being stored as short help.
        beanDescriptor.setValue("shortHelp", BaseLanguage.getWidgetsString(EnoviaLanguage.VPMPubSubRB.getString("NewProfileCmd.Help")));    //international
        return beanDescriptor;
    }
    
         
    // ****************************************************************************************
    //                         PUBLIC METHODS - END
    // ****************************************************************************************

}
