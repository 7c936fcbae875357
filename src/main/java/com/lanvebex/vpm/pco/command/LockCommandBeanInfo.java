package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Class defining Lock command information
 * 
 */
public class LockCommandBeanInfo extends CommandBeanInfo
{
    /**
     * Contructor that does nothing
     */
    public LockCommandBeanInfo()
    {
    }
    
    /**
     * Method that returns the event descriptor. 
     * 
     * @return The event descriptor containing the published events.
     */
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        // Returning null publishes no events for this command.
        return null;
    }
    
    /**
     * Method that returns the property descriptor.
     * 
     * @return The property descriptor containing the published properties.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // Returning null publishes no properties for this command.
        return null;
    }
    
    public BeanDescriptor getBeanDescriptor()
    {
        // The label comes from the part editor bundle under the key "lock.MenuItem", not the
        // product component bundle.
        String sDisplayName = VpmLanguage.VPMPartEditorRB.getString("lock.MenuItem");
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(sDisplayName);
        return bd;
    }
}
