package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo of the command. The display name and the short help
 * are read from the localized resource bundle.
 */
  
public class ShowPropertiesCommandBeanInfo extends CommandBeanInfo {
   /**
    * Returning null leaves the published events to the base class defaults.
    */
   public EventSetDescriptor[] getPublishedEventDescriptors()
    {
      /* No events to be published.
       */
      return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
      /* No properties to be exposed.
       */
	  return null;
    }

    /**
     * The display name and tooltip come from the DocumentDirector resource bundle; a missing key
     * makes getString fail.
     */
    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor beanDescriptor = super.getBeanDescriptor();
         beanDescriptor.setDisplayName
        ( EnoviaLanguage.DocumentDirectorRB.getString("ShowPropertiesCommand"));
      
        /* The tool tip for button, menu auto created menuItem
         * by its Command class  
         */
        beanDescriptor.setValue("shortHelp",
        EnoviaLanguage.DocumentDirectorRB.getString("ShowPropertiesCommandShortHelp"));
        return beanDescriptor;
    }

   public Image getIcon(int arg) {
	   // There is no icon for any arg value.
	   return null;
   }


  
}
