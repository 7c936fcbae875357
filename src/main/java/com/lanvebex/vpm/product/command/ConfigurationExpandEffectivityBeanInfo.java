/*
 * Describes the effectivity expand command to the bean framework. It publishes no event or
 * property descriptors, and its bean descriptor is the parent's descriptor with its display name
 * taken from the configuration resource bundle.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * CATWeb's CommandInfo giving the label of the command.
 */
public class ConfigurationExpandEffectivityBeanInfo extends CommandBeanInfo 
	{
	/**
	 * No published event descriptors.
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors()	{ return null; }

	/**
	 * @see java.beans.BeanInfo#getPropertyDescriptors()
	 */
	public PropertyDescriptor[] getPropertyDescriptors()		{ return null; }

	/**
	 * Definition of the command label. 
	 * @see java.beans.BeanInfo#getBeanDescriptor()
	 */
	public BeanDescriptor getBeanDescriptor ()
		{
		// These console lines bracket the descriptor build. The END line is printed only if the
		// label lookup and the parent call return normally.
		System.out.println("ConfigurationExpandEffectivityBeanInfo.getBeanDescriptor() BEGIN");
		String label = VpmLanguage.VPMConfigRB.getString("CfgExpandEffectivityTitle");
		BeanDescriptor descriptor = super.getBeanDescriptor();
		descriptor.setDisplayName(label);
				
		System.out.println("ConfigurationExpandEffectivityBeanInfo.getBeanDescriptor() END");
		return descriptor;
		}

	}
