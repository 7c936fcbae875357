/*
 * Supplies bean metadata for the pan command: a localized display name, null event and property
 * descriptors, and normal and focus icons. Unlike the localized-name variants, the icons load from
 * fixed class-root paths; getIcon delegates to getIcons and returns its first entry.
 */
package com.lanvebex.catweb.local3D.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/** 
 * Bean information of command Translate.
 * This bean information gives the translate command a public default
 * name and the corresponding gif as an icon.
 */
public class TranslateBeanInfo extends CommandBeanInfo{

	public EventSetDescriptor[] getPublishedEventDescriptors(){
            return null;
	}

	public PropertyDescriptor[] getPropertyDescriptors(){
            return null;
	}

	public BeanDescriptor getBeanDescriptor(){
            String displayName = ViewerLanguage.getWidgetsString("Translate_Command_Title");
            BeanDescriptor descriptor =  super.getBeanDescriptor();
            descriptor.setDisplayName(displayName);
            return descriptor;
	}
	
    public Image[] getIcons(int iconKind) {
        // Only the 30x30 color kind has icons, so every other kind returns null, and getIcon then
        // returns null as well.
        if (iconKind != CommandBeanInfo.ICON_COLOR_30x30) {
          return null;
        }
        Image normalIcon = null;
        Image focusIcon = null;

            // Translate normal and focus icons.
        normalIcon = ImageLoader.loadImagefromClassRoot("Resources/I_Translate.gif");
        focusIcon = ImageLoader.loadImagefromClassRoot("Resources/IF_Translate.gif");

        return  new Image[]{normalIcon, focusIcon};
    }

    public Image getIcon(int iconKind) {
        Image[] icons = getIcons(iconKind);
        return icons == null ? null : icons[0];
    }

}
