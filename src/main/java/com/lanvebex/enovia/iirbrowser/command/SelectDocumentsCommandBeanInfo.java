package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 *  This class describes JavaBeans specific information for this bean.
 */
public class SelectDocumentsCommandBeanInfo extends CommandBeanInfo {

    /**
     * Read once, when the class loads, so a locale change after that does not reach this label.
     */
    private static final String title = EnoviaLanguage.IIRBrowserRB.getString(
                                                          "CmdSelectDocuments_Label");
            
    /**
     *  Returns information about the published events for this bean.
     *  @return null
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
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
        descriptor.setDisplayName( title );
        return descriptor;
    }
}
