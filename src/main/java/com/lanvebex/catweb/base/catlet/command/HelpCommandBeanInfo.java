/*
 * Bean metadata for the help command: no published events or properties, a display name from the
 * localized Button_Help string, and a single 30x30 color icon.
 */
package com.lanvebex.catweb.base.catlet.command;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class HelpCommandBeanInfo extends CommandBeanInfo {
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        // Null rather than an empty array: this command publishes no event sets.
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
        // Fetched from the widget strings on each call, then set on the descriptor built by the
        // superclass.
        String name = BaseLanguage.getWidgetsString("Button_Help");
        BeanDescriptor beanDescriptor = super.getBeanDescriptor();
        beanDescriptor.setDisplayName(name);
        return beanDescriptor;
    }

    public Image[] getIcons(int iconType) {
        if (iconType != CommandBeanInfo.ICON_COLOR_30x30) {
            // Every other icon type gets null.
            return null;
        } else {
        // Only a 30x30 color icon is provided
        Image[] icons = new Image[1];
        icons[0] = ImageLoader.loadImagefromClassRoot("Resources/IF_ShowHelpTopic.gif");
        return icons;
        }
    }

    public Image getIcon(int iconType) {
    // Only a 30x30 color icon is provided

    if ( iconType == CommandBeanInfo.ICON_COLOR_30x30) {
        // Reads its image itself on each call instead of delegating to getIcons.
        return ImageLoader.loadImagefromClassRoot("Resources/IF_CATShowHelpTopic.gif");
    }
    else {
        return null;
    }

    }
}
