/*
 * Bean description for the expand command: it publishes no events or properties and takes its
 * display name from the IIR browser resource bundle under CmdExpandNode_Label.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ExpandNodeBeanInfo
    extends CommandBeanInfo
{
    /**
     * Creates a new instance of ExpandNodeBeanInfo
     */
    public ExpandNodeBeanInfo() {
        super();
    }
    
    /**
     * @return null, no events are published
     */
    public EventSetDescriptor[] getPublishedEventDescriptors(){
        return null;
    }
    
    /**
     * @return null
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Under java.beans.BeanInfo, null asks introspection to derive properties automatically
        // rather than declaring none.
        return null;
    }
    
    public BeanDescriptor getBeanDescriptor() {
        // Reuses the superclass descriptor and only replaces its display name.
        BeanDescriptor descriptor = super.getBeanDescriptor();
        descriptor.setDisplayName(
            EnoviaLanguage.IIRBrowserRB.getString("CmdExpandNode_Label")
        );
        return descriptor;
    }
}
