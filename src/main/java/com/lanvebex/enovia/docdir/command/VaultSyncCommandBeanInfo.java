package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean info for the vault synchronization command.
 */
public class VaultSyncCommandBeanInfo extends CommandBeanInfo 	{

    /**
     * Defines published events
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        // Returns null because the command publishes no events.
        return null;
    }

    /** 
    *   Defines property
    */
    public PropertyDescriptor[] getPropertyDescriptors()  {
        // Returns null because the command exposes no properties.
        return null;
    }

    /**
    *   Bean descriptor, defines the display name
    */
    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor b = super.getBeanDescriptor();
        // The display name comes from the VaultSyncCommandName key of the document director
        // resource bundle.
        b.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("VaultSyncCommandName"));        
        return b;
    }
}
