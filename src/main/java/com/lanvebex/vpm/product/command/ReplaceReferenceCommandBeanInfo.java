/*
 * Supplies bean metadata for the replace-reference command, declaring no published events or
 * properties and giving it a display name read from the instance-editor bundle under the
 * new-part-number key.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ReplaceReferenceCommandBeanInfo extends CommandBeanInfo
{

  
  public EventSetDescriptor[] getPublishedEventDescriptors() 
  { 
       return null; 
   };

   public PropertyDescriptor[] getPropertyDescriptors()
   {
       return null;
   };

   public BeanDescriptor getBeanDescriptor()
   {
        String sTitle = VpmLanguage.VPMInstanceEditorRB.getString("command_newPartNumber");
        // Starts from the inherited descriptor and only renames it.
        BeanDescriptor more = super.getBeanDescriptor();
        more.setDisplayName( sTitle);
        return more;
    };
}
