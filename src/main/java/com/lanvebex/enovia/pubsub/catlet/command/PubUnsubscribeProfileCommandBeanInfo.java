/*
 * Describes the unsubscribe-profile command as a bean. It returns null event and property
 * descriptors. Its display name and short help both come from the unsubscribeProfile.ContextItem
 * entry of the pub/sub resource bundle.
 */
package com.lanvebex.enovia.pubsub.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class PubUnsubscribeProfileCommandBeanInfo extends CommandBeanInfo {

	public PubUnsubscribeProfileCommandBeanInfo() {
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
		bd.setDisplayName(EnoviaLanguage.VPMPubSubRB.getString("unsubscribeProfile.ContextItem"));
		bd.setValue("shortHelp",EnoviaLanguage.VPMPubSubRB.getString("unsubscribeProfile.ContextItem"));
		return bd;
	}

}
