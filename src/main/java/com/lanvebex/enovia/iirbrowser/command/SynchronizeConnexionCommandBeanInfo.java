/*
 * Describes the synchronize command to the bean framework. It publishes no event sets or
 * properties and reuses the superclass descriptor, replacing only its display name with the
 * localized text stored under CmdSynchronize_Label in IIRBrowserRB.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class SynchronizeConnexionCommandBeanInfo extends CommandBeanInfo {

	protected Trace cmdTrace = Trace.getInstance("IIRBrowserCATlet.COMMAND_TRACE");

	public SynchronizeConnexionCommandBeanInfo() {
		cmdTrace.println("SynchronizeConnexionCommandBeanInfo::SynchronizeConnexionCommandBeanInfo", 10);
	}

	public EventSetDescriptor[] getPublishedEventDescriptors() {
		cmdTrace.println("SynchronizeConnexionCommandBeanInfo::getPublishedEventDescriptors", 10);
		// Null here means this command offers no published event descriptors.
		return null;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		cmdTrace.println("SynchronizeConnexionCommandBeanInfo::getPropertyDescriptors", 10);
		return null;
	}

	public BeanDescriptor getBeanDescriptor() {
		cmdTrace.println("SynchronizeConnexionCommandBeanInfo::getPropertyDescriptors", 10);
		// The superclass builds the descriptor; only its display name is changed before returning
		// it.
		BeanDescriptor descriptor = super.getBeanDescriptor();
		descriptor.setDisplayName(EnoviaLanguage.IIRBrowserRB.getString("CmdSynchronize_Label"));
		return descriptor;
	}
}
