/*
 * Describes the synchronize command to the JavaBeans layer, with a localized display name and help
 * text. It publishes no explicit events or properties.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean information class for SynchronizeObjectsCommand.
 */

public class SynchronizeObjectsCommandBeanInfo extends CommandBeanInfo
{
   /**
    * Bean description.
    */
   public BeanDescriptor getBeanDescriptor()
   {
   	String key = new String (VpmLanguage.VPMInstanceEditorRB.getString("command_synchronize")); 
   	BeanDescriptor myBeanDescriptor = super.getBeanDescriptor();
      myBeanDescriptor.setDisplayName(key);
      // The "shortHelp" value is filled with the long help text from the resource bundle.
      myBeanDescriptor.setValue("shortHelp",(VpmLanguage.VPMInstanceEditorRB.getString("command_synchronize.LongHelp")));
      return myBeanDescriptor;
   }

   /**
   * No explicite event.
   */
   public final EventSetDescriptor[] getPublishedEventDescriptors()
   {
      // Declared final, so subclasses cannot publish events for this command.
      return null;
   }

   /**
   * No properties.
   */
   public final PropertyDescriptor[] getPropertyDescriptors()
   {
      return null;
   }
}
