/*
 * Bean metadata for the close command: it publishes no events and no properties, takes its display
 * name from the localized widget strings, and serves one 30x30 color icon loaded from the class
 * root.
 */
package com.lanvebex.catweb.base.catlet.command;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class CloseCATletCommandBeanInfo extends CommandBeanInfo {
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        // Null rather than an empty array, so callers get no event sets for this command.
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
        // Looked up under the Button_Close key on every call rather than cached.
        String name = BaseLanguage.getWidgetsString("Button_Close");
        BeanDescriptor beanDescriptor = super.getBeanDescriptor();
        beanDescriptor.setDisplayName(name);
        return beanDescriptor;
    }

    public Image[] getIcons(int iconType) {
        // Only a 30x30 color icon is provided
        if (iconType != CommandBeanInfo.ICON_COLOR_30x30) {
            // Any icon type other than 30x30 color yields null, not an empty array.
            return null;
        } else {
            Image[] icons = new Image[1];
            icons[0] = ImageLoader.loadImagefromClassRoot("Resources/IF_Close.gif");
            return icons;
        }
    }

    public Image getIcon(int iconType) {
    // Only a 30x30 color icon is provided
    if ( iconType == CommandBeanInfo.ICON_COLOR_30x30) {
        // Loads the image directly on each call instead of going through getIcons.
        return ImageLoader.loadImagefromClassRoot("Resources/IF_Close.gif");
    }
    else {
        return null;
    }

    }
}
