/*
 * Describes the subscribe command to bean introspection: one published event set, TransferObject,
 * and a bean descriptor whose display name is "Subscribe".
 */
package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;

/**
 * Bean information of the subscribe commands: they publish TransferObjectEvent. Subclasses give
 * the localized display name.
 */
public class subscribeObjectBeanInfo extends CommandBeanInfo
{
	public subscribeObjectBeanInfo()
	{
	}

	protected EventSetDescriptor[] getPublishedEventDescriptors()
	{
		try {
			EventSetDescriptor esd[] = new EventSetDescriptor[1];
			// Introspection looks up addTransferObjectListener, removeTransferObjectListener and
			// the listener method transferObjectPerformed on these classes; if any is missing the
			// constructor throws IntrospectionException.
			esd[0] = new EventSetDescriptor(getClass("com.lanvebex.vpm.command.subscribeObject"),
					"TransferObject",
					getClass("com.lanvebex.vpm.event.TransferObjectListener"),
					new String[] { "transferObjectPerformed" },
					"addTransferObjectListener",
					"removeTransferObjectListener");
			esd[0].setDisplayName("subscribeObject firing TransferObjectEvent");
			return esd;
		} catch (IntrospectionException exception) {
			// Rethrown as an Error, so the method needs no throws clause and a broken descriptor
			// stops the caller instead of being ignored.
			throw new Error(exception.toString());
		}
	}

	public BeanDescriptor getBeanDescriptor()
	{
		// Keeps everything the superclass descriptor holds and only replaces its display name.
		BeanDescriptor beanDescriptor = super.getBeanDescriptor();
		beanDescriptor.setDisplayName("Subscribe");
		return beanDescriptor;
	}
}
