/*
 * Gives the AddPartUnderPRC command bean the display name from the "command_addIS" resource; its
 * event and property descriptors are returned as null.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Contains the Bean informations for the <code>AddPartUnderPRC</code> class.
 
 */

public class AddPartUnderPRCBeanInfo extends CommandBeanInfo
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
	    String label = new String(VpmLanguage.VPMInstanceEditorRB.getString("command_addIS"));
		// The descriptor built by the superclass is kept, and only its display name is replaced.
		BeanDescriptor beanDecsriptor = super.getBeanDescriptor();

		beanDecsriptor.setDisplayName(label);
        
			return beanDecsriptor;
	}
}
