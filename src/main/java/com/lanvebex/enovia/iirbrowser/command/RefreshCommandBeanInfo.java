package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 *  This class describes JavaBeans specific information for this bean.
 */
public class RefreshCommandBeanInfo extends CommandBeanInfo {
            
    /**
     *  Returns information about the published events for this bean.
     *  @return null
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        // Returning null makes bean introspection fall back to its default analysis for events.
        return null;
    }

    /**
     *  Returns information about the properties for this bean.
     *  @return null
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    /**
     *  Return information about the entire bean class.
     */ 
    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor descriptor = super.getBeanDescriptor();        
        // The display label comes from the IIRBrowser resource bundle, looked up on each call.
        descriptor.setDisplayName( EnoviaLanguage.IIRBrowserRB.getString(
                "CmdRefresh_Label") );
        return descriptor;
    }
}
