/*
 * Supplies ZoomInCommand's bean metadata: no event sets or properties, a display name from the
 * widget string table, and a pair of icons.
 */
package com.lanvebex.catweb.basev4.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.basev4.util.BaseV4Language;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/** Tool Helpers */
public class ZoomInCommandBeanInfo extends CommandBeanInfo {
	public EventSetDescriptor[] getPublishedEventDescriptors() { 
		return null;
		}
	public PropertyDescriptor[] getPropertyDescriptors() { 
		return null;
		}
	public BeanDescriptor getBeanDescriptor() {
		String name = BaseV4Language.getWidgetsString("ZoomIn_Command_Title");
		BeanDescriptor b = super.getBeanDescriptor();
		b.setDisplayName(name);
		return b;
		}
	public Image[] getIcons(int iconKind) {
		// Only the 30x30 colour kind has icons; any other kind yields null, which getIcon passes
		// on. Index 0 is the I_ image and index 1 the IF_ image, both reloaded on each call.
		if (iconKind != CommandBeanInfo.ICON_COLOR_30x30) 
			return null;
		
			// Will load .gif.
			Image off = ImageLoader.loadImagefromClassRoot("Resources/I_ZoomIn.gif");
			Image on = ImageLoader.loadImagefromClassRoot("Resources/IF_ZoomIn.gif");
			return new Image[]{off,on};
	}
	
	public Image getIcon(int iconKind) {
		Image[] icons = getIcons(iconKind);
		return icons == null ? null : icons[0];
	}
}
