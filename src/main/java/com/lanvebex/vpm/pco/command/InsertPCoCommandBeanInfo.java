package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Class defining Insert command information
 */
public class InsertPCoCommandBeanInfo extends CommandBeanInfo
{
    /**
     * Contructor that does nothing
     */
    public InsertPCoCommandBeanInfo()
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
    
    /**
     * Method that returns the bean descriptor.
     * 
     * @return The bean descriptor of the command.
     */
    public BeanDescriptor getBeanDescriptor()
    {
		// The display name comes from the product component resource bundle under the key
		// "InsertPCo".
		String sDisplayName = VpmLanguage.VPMProductComponentRB.getString("InsertPCo");
        BeanDescriptor bd = super.getBeanDescriptor();
        // The inherited descriptor is kept and only its display name is replaced.
        bd.setDisplayName(sDisplayName);
        return bd;
    }
}
