package com.lanvebex.vpm.relationTree.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class EditRelCommandBeanInfo extends CommandBeanInfo	{
    
 
   /**
   * Constructor.
   */
    public EditRelCommandBeanInfo(){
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
      // The menu label is read from the resource bundle under "EditRelation.MenuItem", so renaming
      // the key changes what the menu shows.
      String   stMenuItem = VpmLanguage.VPMWhereUsedRB.getString("EditRelation.MenuItem"); 

       // Only the display name is replaced; the rest of the parent descriptor is kept.
       BeanDescriptor beanDescriptor = super.getBeanDescriptor();
       beanDescriptor.setDisplayName(stMenuItem);


        return beanDescriptor;
    }
}
