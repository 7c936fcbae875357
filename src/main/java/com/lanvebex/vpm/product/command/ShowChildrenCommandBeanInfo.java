/*
 * Bean info for the show-children command: it publishes no events or properties, and its display
 * name comes from the instance-editor resource bundle's menu-item entry.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ShowChildrenCommandBeanInfo extends CommandBeanInfo 
{    
    public EventSetDescriptor[] getPublishedEventDescriptors()
    {
        return null;
    }
    
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return null;
    }
    
    public BeanDescriptor getBeanDescriptor()
    {
        BeanDescriptor bean = super.getBeanDescriptor();
        // The name is fetched from the bundle each time the descriptor is requested, not stored.
        bean.setDisplayName( VpmLanguage.VPMInstanceEditorRB.getString("showchildren.MenuItem")); 
        return bean;
    }
}
