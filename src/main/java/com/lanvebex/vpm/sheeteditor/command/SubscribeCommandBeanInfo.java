package com.lanvebex.vpm.sheeteditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/* 
 * This class describes properties exposed by the command handler to the builder. The properties
 * of interests are those, managed by the builder, which can be manipulated during design. 
 *
 * IMPORTANT Be carefull not to create properties about object internal to the command you also expose. 
 * For example if you describe a property bar. It will result a call to the barGetter() method. This may 
 * result some unwaited interaction between the command  and the UI builder during initial conditions.
 */
public class SubscribeCommandBeanInfo extends CommandBeanInfo
{
    
    /**
     * getPublishedEventDescriptors
     */
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        // Returning null publishes no events to the builder.
        return null;
    }
    
    /**
     * getPropertyDescriptors
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // Returning null exposes no properties, which avoids the builder calling getters on
        // internal state.
        return null;
    }
    
    /**
     * getBeanDescriptor
     */
    public BeanDescriptor getBeanDescriptor()
    {
        BeanDescriptor beanDesc = super.getBeanDescriptor();
        // The display name and short help are fixed literals, not taken from a resource bundle, so
        // they are not translated.
        String displayName = "Subscribe";
        String shortHelp = "Subscribe";
        beanDesc.setDisplayName( displayName );
        beanDesc.setValue( "shortHelp", shortHelp );
        return beanDesc;
    }
}
