package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/** 
 * This class contains information about the ExpandAllNode command
 *
 * @see com.lanvebex.catweb.base.catlet.command.CommandBeanInfo
 */
public class ExpandAllNodeBeanInfo extends CommandBeanInfo
{
    /**
     * The default constructor
     */
    public ExpandAllNodeBeanInfo() {}
    
    /**
     * Returns information about the properties supported by the command
     * The ExpandAllNode command does not define any properties, therefore this method simply
     * returns null.
     *
     * @return null
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // Null here means the command exposes no bean properties.
        return null;
    }
    
    /**
     * Returns information about the events that the ExpandAllNode command can publish.
     * The ExpandAllNode command does not publish any events, therefore this method simply returns null.
     *
     * @return null
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
    
        // Null here means no event sets are advertised, even though the base class fires its own
        // events.
        return null;
    }

    /**
     * Returns information about the expandALL command bean.
     *
     * @return BeanDescriptor The BeanDescriptor object for the expandALL command
     */
    public BeanDescriptor getBeanDescriptor()
    {
        BeanDescriptor bd = super.getBeanDescriptor();
        
        // Only the display name is changed, taken from the IIRBrowser resource bundle by key;
        // everything else comes from the superclass descriptor.
        bd.setDisplayName(EnoviaLanguage.IIRBrowserRB.getString("CmdExpandAllNode_Label"));
        
        return bd;
    }   
}
