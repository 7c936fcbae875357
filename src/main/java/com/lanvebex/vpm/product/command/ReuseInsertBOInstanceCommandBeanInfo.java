/*
 * Supplies bean metadata for the reuse-insert command, declaring no published events or properties
 * and labelling it with the InsertBOwithReuse string from the instance-editor bundle.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ReuseInsertBOInstanceCommandBeanInfo extends CommandBeanInfo
{
  public EventSetDescriptor[] getPublishedEventDescriptors() 
  { 
       return null; 
   };

  /**
   * Property descriptors
   */
   public PropertyDescriptor[] getPropertyDescriptors()
   { 
       return null;       
   };

   public BeanDescriptor getBeanDescriptor()
   {
        String sTitle = VpmLanguage.VPMInstanceEditorRB.getString("InsertBOwithReuse");
        // Reuses the inherited descriptor and changes only its display name, so any other settings
        // from CommandBeanInfo stay as they are.
        BeanDescriptor more = super.getBeanDescriptor();
        more.setDisplayName(sTitle);
        return more;
    };
}
