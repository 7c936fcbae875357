/*
 * Gives the AddPartUnderPCO command bean the display name read from the "createBO.ContextItem"
 * resource, and returns null for its published event and property descriptors.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Contains the Bean informations for the <code>AddPartUnderPCO</code> class.
 
 */

public class AddPartUnderPCOBeanInfo extends CommandBeanInfo
{

	public EventSetDescriptor[] getPublishedEventDescriptors() 
	{
		return null;
	}

	public PropertyDescriptor[] getPropertyDescriptors() 
	{
		return null;
	}
	

	public BeanDescriptor getBeanDescriptor() 
	{  
	    String label = new String(VpmLanguage.VPMInstanceEditorRB.getString("createBO.ContextItem"));
		// The descriptor built by the superclass is kept, and only its display name is replaced.
		BeanDescriptor beanDecsriptor = super.getBeanDescriptor();

		beanDecsriptor.setDisplayName(label);
        
			return beanDecsriptor;
	}
}
