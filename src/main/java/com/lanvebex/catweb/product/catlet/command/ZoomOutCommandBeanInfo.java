package com.lanvebex.catweb.product.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * This class is used for registration of a JavaBeans. Registration makes the Bean available in a builder tool.
 *
 */

public class ZoomOutCommandBeanInfo extends CommandBeanInfo {
	/**
	 * @return null, no event sets are published
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return null;
	}

	/**
	 * @return null, no properties are described
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}

	/**
	 * @return The display name for the Command
	 */
	public BeanDescriptor getBeanDescriptor() {
		String displayName = BaseLanguage.getWidgetsString("ZoomOut_Command_Title");
		BeanDescriptor pBeanDescriptor = super.getBeanDescriptor();
		pBeanDescriptor.setDisplayName(displayName);
		return pBeanDescriptor;
	}
	

	/**
	 * Load the normal and foreground icons
	 * @param iconKind ICON_COLOR_30x30, ICON_MONO_30x30
	 * @return the icons, or null for other kinds
	 */
	public Image [] getIcons(int iconKind) {
		// Only the colour 30x30 kind gives icons, and any other kind gives null.
		if ( iconKind != CommandBeanInfo.ICON_COLOR_30x30)
			return null;
		
		Image normal = ImageLoader.loadImagefromClassRoot("Resources/I_ZoomOut.gif");
		Image forground = ImageLoader.loadImagefromClassRoot("Resources/IF_ZoomOut.gif");
		// The normal icon is at index 0, which getIcon returns, and the foreground icon is at
		// index 1.
		return new Image[] {normal,forground};
	}

	/**
	 * Load the normal icon
	 * @param iconKind ICON_COLOR_30x30, ICON_MONO_30x30
	 * @return the icon
	 */
	public Image getIcon(int iconKind) {
		Image[] icons = getIcons(iconKind);
		if (icons == null)
			return null;
		return icons [0];
	}		
}
