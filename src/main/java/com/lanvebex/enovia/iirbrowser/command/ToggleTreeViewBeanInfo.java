/*
 * Supplies bean metadata for the toggle-tree-view command: it publishes no events and no
 * properties. Its descriptor carries a display name read from the IIRBrowser resource bundle.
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
public class ToggleTreeViewBeanInfo extends CommandBeanInfo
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
		// Starts from the base descriptor, so only the display name differs from the default.
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(EnoviaLanguage.IIRBrowserRB.getString("CmdToggleTreeView_Label"));
		return bd;
	}
}
