/*
 * Bean metadata for the local print command: no events or properties, a display name from the
 * localized Button_LocalPrint string, and one 30x30 color icon.
 */
package com.lanvebex.catweb.base.catlet.command;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class LocalPrintCATletCommandBeanInfo extends CommandBeanInfo {

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
        String name = BaseLanguage.getWidgetsString("Button_LocalPrint");
        BeanDescriptor beanDescriptor = super.getBeanDescriptor();
        beanDescriptor.setDisplayName(name);
        return beanDescriptor;
    }

    public Image[] getIcons(int iconType) {
        if (iconType != CommandBeanInfo.ICON_COLOR_30x30) {
            // Only the 30x30 color type has an icon; all others yield null.
            return null;
        } else {
            Image[] icons = new Image[1];
            icons[0] = ImageLoader.loadImagefromClassRoot("Resources/IF_Print.gif");
            return icons;
        }
    }

    public Image getIcon(int iconType) {
            // Delegates to getIcons, so both methods share one type check and one resource; the
            // single-element array gives its image at index 0.
            Image icons[] = getIcons(iconType) ;
            return icons == null ? null : icons[0] ;
    }
}
