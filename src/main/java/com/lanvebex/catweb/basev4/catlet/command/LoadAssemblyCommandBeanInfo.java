/*
 * Describes the load-assembly command with a localized display name only; it publishes no events
 * or properties and supplies no icon of any kind.
 */
package com.lanvebex.catweb.basev4.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.basev4.util.BaseV4Language;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class LoadAssemblyCommandBeanInfo extends CommandBeanInfo
{
	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		return null;
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		return null;
	}

	public BeanDescriptor getBeanDescriptor()
	{
		String name = BaseV4Language.getWidgetsString("Load_Assembly_Command_Title");

		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(name);

		return bd;
	}

	/**
	 * Null for every icon kind, including the 30x30 color one, so no image is offered for this
	 * command.
	 */
	public Image[] getIcons(int iconKind)
	{
		return null;
	}

	public Image getIcon(int iconKind)
	{
		return null;
	}
}
