/*
 * Supplies bean metadata for AttachProd: no published events, no properties, and a descriptor
 * whose display name and short help come from RulesCATlet string resources.
 */
package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class AttachProdBeanInfo extends CommandBeanInfo {

	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return null;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}

	/**
	 * Takes the superclass descriptor and changes only its display name and its "shortHelp" value.
	 */
	public BeanDescriptor getBeanDescriptor() {
		java.beans.BeanDescriptor beandescriptor = super.getBeanDescriptor();
		beandescriptor.setDisplayName(RulesCATlet.getString("attachProdTitle"));
		beandescriptor.setValue("shortHelp", RulesCATlet.getString("attachRuleHelp"));
		return beandescriptor;
	}
}
