/*
 * Describes the commit command to the bean framework: the inherited bean descriptor gets a
 * localized title and short-help text, while event and property descriptors are left as null.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class CommitPubSubCommandBeanInfo extends CommandBeanInfo {

	/**
	 * Read from the resource bundle as each instance is constructed, then reused by
	 * getBeanDescriptor.
	 */
	String COMMAND_TITLE = EnoviaLanguage.VPMPubSubRB.getString("saveCmd.MenuItem");

	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return null;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}

	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor beanDescriptor = super.getBeanDescriptor();
		beanDescriptor.setDisplayName(COMMAND_TITLE);                                  //international
        
		beanDescriptor.setValue("shortHelp", BaseLanguage.getWidgetsString(EnoviaLanguage.VPMPubSubRB.getString("saveCmd.Help")));	//international
        
		return beanDescriptor;
	}
}
