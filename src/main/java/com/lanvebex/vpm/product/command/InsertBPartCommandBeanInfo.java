package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/** Implements BeanInfo class of 'Insert' command.
*/
public class InsertBPartCommandBeanInfo extends CommandBeanInfo
{
 /**   Accesses the EventSetDescriptor of the command.*/
 public EventSetDescriptor[] getPublishedEventDescriptors()
   {return null;}

 /**   Accesses the PropertyDescriptor of the command.*/
 public PropertyDescriptor[] getPropertyDescriptors()
   {return null;}

 /**   Accesses the BeanDescriptor of the command.*/
 public BeanDescriptor getBeanDescriptor()
   {
    // The display name comes from the instance editor resource bundle under "command_addIS", so it
    // follows the client locale.
    String DisplayName=new String(VpmLanguage.VPMInstanceEditorRB.getString("command_addIS"));
    // The superclass descriptor is reused and only its display name is replaced, which keeps the
    // bean class and any other settings it holds.
    BeanDescriptor beanDesc = super.getBeanDescriptor();
    beanDesc.setDisplayName(DisplayName);
        return beanDesc;    
   }
}
