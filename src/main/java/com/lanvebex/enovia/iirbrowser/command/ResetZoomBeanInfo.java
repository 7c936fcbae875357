package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 *  This class describes JavaBeans specific information for this bean.
 */
public class ResetZoomBeanInfo extends CommandBeanInfo {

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
        // The display label is read from the IIRBrowser resource bundle under this key.
        descriptor.setDisplayName( EnoviaLanguage.IIRBrowserRB.getString(
              "CmdResetZoom_Label") );
        return descriptor;
    }
}
