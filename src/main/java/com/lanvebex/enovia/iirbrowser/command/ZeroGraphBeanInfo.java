/*
 * Supplies bean metadata for the zero-graph command: it publishes no events and no properties. Its
 * descriptor carries a display name read from the IIRBrowser resource bundle under
 * CmdZeroGraph_Label.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Specify the BeanInfo that is paired to the command
 **/
public class ZeroGraphBeanInfo extends CommandBeanInfo
{
	public EventSetDescriptor [] getPublishedEventDescriptors()
	{
		return null;
	}

	public PropertyDescriptor [] getPropertyDescriptors()
	{
		return null;
	}

	public BeanDescriptor getBeanDescriptor()
	{
		// Starts from the base descriptor, so only the display name changes.
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(EnoviaLanguage.IIRBrowserRB.getString("CmdZeroGraph_Label" ));
		return bd;
	}
}
