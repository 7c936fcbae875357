/*
 * Describes ChildrenNumberCommand for bean introspection. It declares no event sets and no
 * properties, and reads the display name from the instance-editor bundle under
 * ChildrenNumber.MenuItem.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ChildrenNumberCommandBeanInfo extends CommandBeanInfo 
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
   String menutext = VpmLanguage.VPMInstanceEditorRB.getString("ChildrenNumber.MenuItem");
   // Reuses the superclass descriptor and replaces only its display name.
   BeanDescriptor desc = super.getBeanDescriptor(); 
   desc.setDisplayName(menutext); 
   return desc; 
}    
}
