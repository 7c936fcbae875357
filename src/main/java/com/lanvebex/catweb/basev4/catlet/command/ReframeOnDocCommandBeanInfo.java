/*
 * Supplies bean metadata for ReframeOnDocCommand. getBeanDescriptor relabels the inherited
 * descriptor with the localised ReframeOnDoc_Command_Title string. getIcons builds a two-image
 * array only for the 30x30 colour type and returns null otherwise, and getIcon picks the first
 * element of that array.
 */
package com.lanvebex.catweb.basev4.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.basev4.util.BaseV4Language;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Display name and icons for ReframeOnDocCommand, using the ReframeonSelection images.
 */
public class ReframeOnDocCommandBeanInfo extends CommandBeanInfo {

    public ReframeOnDocCommandBeanInfo() {
        super();
    }

    public EventSetDescriptor[] getPublishedEventDescriptors () {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors () {
        return null;
    }

    public BeanDescriptor getBeanDescriptor () {
        String bdName = BaseV4Language.getWidgetsString("ReframeOnDoc_Command_Title");

        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(bdName);
        return bd;
    }

    public Image[] getIcons(int type) {
        // Any other icon type gets null rather than an empty array, so callers must check for
        // null, as getIcon does.
        if (type != CommandBeanInfo.ICON_COLOR_30x30) return null;

        Image im1 = ImageLoader.loadImagefromClassRoot("Resources/I_ReframeonSelection.gif");
        Image im2 = ImageLoader.loadImagefromClassRoot("Resources/IF_ReframeonSelection.gif");

        // Element 0, the I_ image, is the one getIcon hands back, and the IF_ variant is second.
        return new Image[] {im1, im2};
    }

    /**
     * Returns null for any type other than 30x30 colour, since getIcons returns null for those.
     */
    public Image getIcon(int type) {
        Image[] icons = getIcons(type);
        return icons == null ? null : icons[0];
    }

}
