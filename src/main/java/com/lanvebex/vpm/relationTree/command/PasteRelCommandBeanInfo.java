package com.lanvebex.vpm.relationTree.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class PasteRelCommandBeanInfo extends CommandBeanInfo
{
    
 
   /**
   * Constructor.
   */
    public PasteRelCommandBeanInfo(){
        super();
    }
    
    /**
   * Returns a list of EventSetDescriptor.
   * Not used, do nothing else, return null
   */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    /**
   * Returns the Property Descriptors.
   *     Not used, do nothing else, return null
   */
    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    /**
   * Returns the BeanDescriptor.
   */
    public BeanDescriptor getBeanDescriptor(){
     
      // The menu label is read from the resource bundle under "PasteRelation.MenuItem".
      String stMenuItem = VpmLanguage.VPMWhereUsedRB.getString("PasteRelation.MenuItem"); 

     // Only the display name is replaced; the rest of the parent descriptor is kept.
     BeanDescriptor beanDescriptor = super.getBeanDescriptor();
     beanDescriptor.setDisplayName(stMenuItem);


        return beanDescriptor;
    }
}
