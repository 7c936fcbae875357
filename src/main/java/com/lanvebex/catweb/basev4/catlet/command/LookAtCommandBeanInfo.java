/*
 * Describes LookAtCommand to the command framework with a display name from the language resources
 * and a pair of 30x30 colour icons. It publishes no events or properties.
 */
package com.lanvebex.catweb.basev4.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.basev4.util.BaseV4Language;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class LookAtCommandBeanInfo extends CommandBeanInfo {

    public LookAtCommandBeanInfo() {
        super();
    }

    public EventSetDescriptor[] getPublishedEventDescriptors () {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors () {
        return null;
    }

    public BeanDescriptor getBeanDescriptor () {
        String bdName = BaseV4Language.getWidgetsString("LookAt_Command_Title");

        // The superclass descriptor is reused; only its display name is replaced.
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(bdName);
        return bd;
    }

    /**
     * Only ICON_COLOR_30x30 is served. Both images are loaded from the class root on every call,
     * and the first one is what getIcon returns.
     */
    public Image[] getIcons(int type) {
        if (type != CommandBeanInfo.ICON_COLOR_30x30) return null;

        Image im1 = ImageLoader.loadImagefromClassRoot("Resources/I_LookAt.gif");
        Image im2 = ImageLoader.loadImagefromClassRoot("Resources/IF_LookAt.gif");

        return new Image[] {im1, im2};
    }

    /**
     * Returns null for an unsupported type because getIcons returns null.
     */
    public Image getIcon(int type) {
        Image[] icons = getIcons(type);
        return icons == null ? null : icons[0];
    }

}
