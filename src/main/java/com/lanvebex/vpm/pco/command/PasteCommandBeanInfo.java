package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Class defining Paste command information 
 * 
 */
public class PasteCommandBeanInfo extends CommandBeanInfo
{
    /**
     * Contructor that does nothing
     */
    public PasteCommandBeanInfo()
    {
    }
    
    /**
     * Method that returns the event descriptor. 
     * 
     * @return The event descriptor containing the published events.
     */
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        return null;
    }
    
    /**
     * Method that returns the property descriptor.
     * 
     * @return The property descriptor containing the published properties.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return null;
    }
    
    public BeanDescriptor getBeanDescriptor()
    {
        String sDisplayName = VpmLanguage.VPMPartEditorRB.getString("paste.MenuItem");
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(sDisplayName);
        return bd;
    }
}
