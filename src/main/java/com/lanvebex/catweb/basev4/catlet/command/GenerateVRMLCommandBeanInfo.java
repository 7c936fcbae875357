/*
 * Gives the VRML generation command its bean description: a localized display name taken from the
 * widget strings, no published events or properties, and a pair of icons for the 30x30 color kind
 * only.
 */
package com.lanvebex.catweb.basev4.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.basev4.util.BaseV4Language;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class GenerateVRMLCommandBeanInfo extends CommandBeanInfo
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
		String name = BaseV4Language.getWidgetsString("GenerateVRML_Command_Title");

		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(name);

		return bd;
	}

	public Image[] getIcons(int iconKind)
	{
		// On ne traite pas les icones autres que couleur, 3030
		if (iconKind != ICON_COLOR_30x30) return null;

		Image icon       = ImageLoader.loadImagefromClassRoot("Resources/I_VRML_CATLet.gif");
		Image iconFocus  = ImageLoader.loadImagefromClassRoot("Resources/IF_VRML_CATLet.gif");

		// Order matters here: getIcon takes index 0 as the normal icon, while the second entry is
		// the focus variant.
		return new Image[]{icon, iconFocus};
	}

	public Image getIcon(int iconKind)
	{
		Image[] icons = getIcons(iconKind);
		return icons == null ? null : icons[0];
	}
}
