/*
 * Describes the link command as a bean. It gives a localized display name and, for the 30x30 color
 * icon kind only, two images loaded from class-root resources. Both descriptor queries return
 * null.
 */
package com.lanvebex.catweb.link;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class LinkCommandBeanInfo extends CommandBeanInfo 
{
	public EventSetDescriptor[] getPublishedEventDescriptors() 
	{ 
		return null;
	} 

	public PropertyDescriptor[] getPropertyDescriptors() 
	{ 
		return null;
	} 

	public java.beans.BeanDescriptor getBeanDescriptor() 
	{ 
		String szTitle = LinkLanguage.getWidgetsString("Link_Command_Title");
		// The superclass descriptor is reused, and only its display name is replaced.
		BeanDescriptor btd = super.getBeanDescriptor();
		btd.setDisplayName(szTitle);
		return btd; 
	} 
	
	public Image[] getIcons(int iconKind) 
	{ 
		// Every other icon kind yields null, and getIcon passes that null on.
		if (iconKind != ICON_COLOR_30x30) 
		{
			return null;
		}
		else
		{
			Image img[] = new Image[2];

			img[0]= ImageLoader.loadImagefromClassRoot("Resources/hyperlink.gif");
			img[1]= ImageLoader.loadImagefromClassRoot("Resources/IF_hyperlink.gif");
			return img;
		}
	} 

	public Image getIcon(int iconKind) 
	{ 		
		// Takes the first of getIcons, or null for any kind other than 30x30 color.
		Image img[] = getIcons(iconKind);
		return img == null ? null : img[0];
	} 
}
