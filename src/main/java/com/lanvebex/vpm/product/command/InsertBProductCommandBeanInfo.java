package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/** Implements BeanInfo class of 'Insert' command.
*/
public class InsertBProductCommandBeanInfo extends CommandBeanInfo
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
    // The display name comes from the instance editor bundle under "command_insert_ProdSpec". The
    // rest of the superclass descriptor is kept unchanged.
    String DisplayName=new String(VpmLanguage.VPMInstanceEditorRB.getString("command_insert_ProdSpec"));
    BeanDescriptor beanDesc = super.getBeanDescriptor();
    beanDesc.setDisplayName(DisplayName);
        return beanDesc;    
   }
}
