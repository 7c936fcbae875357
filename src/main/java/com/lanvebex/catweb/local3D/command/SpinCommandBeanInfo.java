/*
 * Describes the spin command to a bean-aware host. It supplies a display name from the widgets
 * bundle, null event and property descriptors, and a pair of 30x30 color icons (normal, then
 * focus) loaded from the class root. The icon paths are themselves looked up by localized key, and
 * getIcon reuses getIcons and keeps only its first entry.
 */
package com.lanvebex.catweb.local3D.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.local3D.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class SpinCommandBeanInfo extends CommandBeanInfo{

	public EventSetDescriptor[] getPublishedEventDescriptors(){
            return null;
	}

	public PropertyDescriptor[] getPropertyDescriptors(){
            return null;
	}

	public BeanDescriptor getBeanDescriptor(){
            String displayName = ViewerLanguage.getWidgetsString("Spinning_Command_Title");
            BeanDescriptor descriptor =  super.getBeanDescriptor();
            descriptor.setDisplayName(displayName);
            return descriptor;
	}
	
    public Image[] getIcons(int iconKind) {
        // Any other icon kind yields null rather than an array, and getIcon passes that null
        // through.
        if (iconKind != CommandBeanInfo.ICON_COLOR_30x30) {
          return null;
        }
        Image normalIcon = null;
        Image focusIcon = null;

        try {
            // Spin normal and focus icons.
            normalIcon = ImageLoader.loadImagefromClassRoot(ViewerLanguage.getWidgetsString("Spin_GIF"));
            focusIcon = ImageLoader.loadImagefromClassRoot(ViewerLanguage.getWidgetsString("Spin_GIF_Focus"));
        } catch (Exception e) {
            Trace.println("ERROR : can not create Icon");
            normalIcon = null;
        }

        return  new Image[]{normalIcon, focusIcon};
    }

    public Image getIcon(int iconKind) {
        Image[] icons = getIcons(iconKind);
        return icons == null ? null : icons[0];
    }
}
