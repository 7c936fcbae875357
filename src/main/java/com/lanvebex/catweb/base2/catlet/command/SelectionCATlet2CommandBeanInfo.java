/*
 * Describes the selection command to bean tools. It takes the bean descriptor from CommandBeanInfo
 * and relabels it, reports no published events or properties, and supplies icons only for the
 * 30x30 color kind.
 */
package com.lanvebex.catweb.base2.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class SelectionCATlet2CommandBeanInfo extends CommandBeanInfo
{

	public EventSetDescriptor[] getPublishedEventDescriptors ()
	{
		EventSetDescriptor[] pesds = null;

		return pesds;
	}

	public PropertyDescriptor[] getPropertyDescriptors ()
	{
		PropertyDescriptor[] pds = null;

		return pds;
	}

	public BeanDescriptor getBeanDescriptor ()
	{
		String s = new String("Selection CATlet2");
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(s);
		return bd;
	}

	public Image[] getIcons (int iconKind)
	{
		// Any other icon kind gets null here, and getIcon then also returns null.
		if (iconKind != ICON_COLOR_30x30)
		{
			return null;
		}

		Image image = ImageLoader.loadImagefromClassRoot("Resources/I_Select.gif");
		Image imageFocus = ImageLoader.loadImagefromClassRoot("Resources/IF_Select.gif");

		// Index 0 is the normal icon and index 1 the focus icon; getIcon hands out only index 0.
		return new Image[]{ image, imageFocus };
	}
	
	public Image getIcon (int iconKind)
	{
		Image[] icons = getIcons(iconKind);
		return icons == null ? null : icons[0];
	}
}
