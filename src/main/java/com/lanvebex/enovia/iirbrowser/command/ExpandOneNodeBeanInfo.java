/*
 * Bean description for the one-level expand command, with no published events or properties and a
 * display name read from the IIR browser resource bundle.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ExpandOneNodeBeanInfo extends CommandBeanInfo {
	/**
	 * Creates a new instance of ExpandOneNodeBeanInfo
	 */
	public ExpandOneNodeBeanInfo() {
		super();
	}

	/**
	 * @return null, no events are published
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return null;
	}

	/**
	 * @return null
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}

	public BeanDescriptor getBeanDescriptor() {
		// Only the display name is replaced on the descriptor built by CommandBeanInfo.
		BeanDescriptor descriptor = super.getBeanDescriptor();
		descriptor.setDisplayName(
			EnoviaLanguage.IIRBrowserRB.getString("CmdExpandOneNode_Label"));
		return descriptor;
	}
}
