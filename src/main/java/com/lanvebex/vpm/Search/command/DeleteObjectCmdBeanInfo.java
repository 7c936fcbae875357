/*
 * Describes the delete command to the bean framework with a localized display name and publishes
 * no event sets.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;

/**
 * BeanInfo for the command Delete Object
 */
public class DeleteObjectCmdBeanInfo extends CommandBeanInfo {
  public EventSetDescriptor[] getPublishedEventDescriptors(){
		return null;
	}

	public BeanDescriptor getBeanDescriptor(){
		// The superclass descriptor is reused and only its display name is replaced.
		BeanDescriptor beanDescriptor = super.getBeanDescriptor();
		beanDescriptor.setDisplayName(VpmLanguage.VPMQueryRB.getString("delete_query"));
		return beanDescriptor;
	}
}
