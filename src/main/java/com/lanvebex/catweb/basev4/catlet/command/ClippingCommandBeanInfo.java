/*
 * Describes the clipping command to builder tools: it gives no properties or events, sets a
 * display name from the language lookup, and supplies a pair of section icons only for the 30x30
 * colour kind.
 */
package com.lanvebex.catweb.basev4.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.basev4.util.BaseV4Language;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ClippingCommandBeanInfo extends CommandBeanInfo
{

	public ClippingCommandBeanInfo()
	{
		super();
	}

	public PropertyDescriptor[] getPropertyDescriptors()
	{
		// Returning null leaves property discovery to automatic introspection, as the java.beans
		// BeanInfo contract defines.
		PropertyDescriptor pd[] = null;
		return pd;
	}

	/**
	 * Get the Event descriptors.
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors()
	{
		return null;
	}

	public Image getIcon(int iconKind)
	{
		Image[] icons = getIcons(iconKind);
		// No icon of this kind
		if (icons == null)
		{
			return null;
		}
		// The first image of the pair, I_Section, serves as the single icon.
		return icons[0];
	}

	public Image[] getIcons(int iconKind)
	{
		Image icon, filledIcon;

		// Only the 30x30 colour kind has images; every other kind yields null, which getIcon
		// passes on.
		if (iconKind != ICON_COLOR_30x30)
		{
			return null;
		}

		icon = ImageLoader.loadImagefromClassRoot("Resources/I_Section.gif");
		filledIcon = ImageLoader.loadImagefromClassRoot("Resources/IF_Section.gif");

		// The I_Section image comes first and the IF_Section image second.
		return new Image[] { icon, filledIcon };
	}

	public BeanDescriptor getBeanDescriptor()
	{
		String beanLabel= null;
		beanLabel= BaseV4Language.getWidgetsString("Clipping_Command_Title");
		BeanDescriptor BD = super.getBeanDescriptor();
		BD.setDisplayName(beanLabel);
		return BD;
	}

}
