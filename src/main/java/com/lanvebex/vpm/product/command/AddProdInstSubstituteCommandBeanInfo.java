/*
 * Gives the AddProdInstSubstituteCommand bean the display name from the
 * "AddProdInstSubstituteCommandTitle" resource, with null event and property descriptors.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class AddProdInstSubstituteCommandBeanInfo extends CommandBeanInfo
{
   public EventSetDescriptor[] getPublishedEventDescriptors() 
   {
   return null;
   }

   public PropertyDescriptor[] getPropertyDescriptors() 
   {
   		return null;
   }
   
   /**
    * Returns the Bean Descriptor
    *
    * @return the Bean Descriptor
    */
    public BeanDescriptor getBeanDescriptor() 
    {
	    String label = new String(VpmLanguage.VPMInstanceEditorRB.getString("AddProdInstSubstituteCommandTitle"));
		
		// Only the display name of the superclass descriptor is changed; everything else it holds
		// is returned as built.
		BeanDescriptor beanDecsriptor = super.getBeanDescriptor();

		beanDecsriptor.setDisplayName(label);
		
		return beanDecsriptor;
   }
}
