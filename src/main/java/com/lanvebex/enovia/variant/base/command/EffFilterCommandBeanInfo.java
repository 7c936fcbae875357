/*
 * Bean info for the effectivity filter command: it publishes no events or properties and gives the
 * command a localized display name and short help text.
 */
package com.lanvebex.enovia.variant.base.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.variant.base.util.VariantLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class EffFilterCommandBeanInfo extends CommandBeanInfo {
public EffFilterCommandBeanInfo() {
	super();
}	
public EventSetDescriptor[] getPublishedEventDescriptors() {
	return null;
}
public PropertyDescriptor[] getPropertyDescriptors() {
	return null;
}
	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bd = super.getBeanDescriptor();
		// Both strings are looked up in the variant language resources on each call.
		bd.setDisplayName(VariantLanguage.getString("effFilterCommandTitle"));
		bd.setValue("shortHelp", VariantLanguage.getString("effFilterHelp"));
		return bd;
	}
}
