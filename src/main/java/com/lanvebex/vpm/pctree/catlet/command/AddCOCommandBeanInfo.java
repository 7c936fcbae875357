package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo for AddCOCommand.
 *
 * @see     AddCOCommand
 */

public class AddCOCommandBeanInfo extends CommandBeanInfo 
{
   /**
    * Description:
    * return the event set descriptor array specific to AddCOCommand.
    */
   public EventSetDescriptor[] getPublishedEventDescriptors()
   {
    // Null adds no published events.
    return null;
   }

   /**
    * Description:
    * return the property descriptor array specific to AddCOCommand.
    */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
     // Null adds no bean properties.
     return null;
   }

   /**
    * Description:
    * return the descriptor specific to AddCOCommand.
    */
    public BeanDescriptor getBeanDescriptor()
    {
    	BeanDescriptor beanDescriptor = super.getBeanDescriptor();

    	// The display name and short help both come from resources, so menu text and tooltip
    	// follow the locale.
    	beanDescriptor.setDisplayName(ProductClassLanguage.getWidgetsString("AddCO.MenuItem"));
    	beanDescriptor.setValue("shortHelp", ProductClassLanguage.getWidgetsString("AddCO.Help"));
    	return beanDescriptor;
    }  
}
