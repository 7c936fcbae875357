/*
 * Describes the sort command as a bean: default events and properties, no icon, and a localized
 * display name set on the inherited descriptor.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo of the command. The display name is read from the
 * localized resource bundle.
 */
  
public class SortCommandBeanInfo extends CommandBeanInfo {

   public EventSetDescriptor[] getPublishedEventDescriptors()
    {
      /* Use defaults
       */
      return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
      /* Use defaults
       */
      return null;
    }

    /**
     * Starts from the descriptor built by CommandBeanInfo and replaces only its display name,
     * keeping any other values set there.
     */
    public BeanDescriptor getBeanDescriptor() {
	  BeanDescriptor beanDescriptor = super.getBeanDescriptor();
        beanDescriptor.setDisplayName
        (EnoviaLanguage.DocumentDirectorRB.getString("sortCommand"));
      
        return beanDescriptor;
    }

   /**
    * Returning null for every icon kind means no icon is offered.
    */
   public Image getIcon(int arg) {
	   return null;
   }
  
  
}
