package com.lanvebex.vpm.objectmanager.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/*
 * Class ObjectManagerCmdBeanInfo.
 */
public class ObjectManagerCmdBeanInfo extends CommandBeanInfo 
{
    // attribute to identify the command class
    protected Class beanClass = getClass( "com.lanvebex.vpm.objectmanager.command.ObjectManagerCmd" );
    
    // main title of the command presented in the graphic object 
    protected String COMMAND_TITLE =  new String( "Object Manager" );

    /**
     * Returns a descriptor for the entire bean.
     */
    public BeanDescriptor getBeanDescriptor() 
    {
        // The superclass builds the descriptor; only the display name is replaced, so other bean
        // settings stay as inherited.
        BeanDescriptor x = super.getBeanDescriptor();
        x.setDisplayName( this.COMMAND_TITLE );
        return x;
    }
    
    /**
     * No explicit property information is provided.
     */
    public PropertyDescriptor[] getPropertyDescriptors() 
    {
        // Null tells the Introspector to fall back on reflection for properties instead of an
        // explicit list.
        return null;
    }

    /**
     * No explicit published event information is provided.
     */
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        // Null here likewise leaves published events to whatever default the base class or
        // introspection applies.
        return null;
    }
        
    
}
