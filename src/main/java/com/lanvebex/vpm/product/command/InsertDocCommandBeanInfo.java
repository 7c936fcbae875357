package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/** Implements BeanInfo class for 'Insert document' command.
*/
public class InsertDocCommandBeanInfo extends CommandBeanInfo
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
    // The label comes from the instance editor bundle under "command_insertdoc". The other
    // descriptor fields stay as the superclass set them.
    String DisplayName=new String(VpmLanguage.VPMInstanceEditorRB.getString("command_insertdoc"));
    BeanDescriptor beanDesc = super.getBeanDescriptor();
    beanDesc.setDisplayName(DisplayName);
    return beanDesc;    
   }
}
