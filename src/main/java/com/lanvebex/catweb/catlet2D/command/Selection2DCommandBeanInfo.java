/*
 * Describes the 2D selection command to the bean framework: an explicit bean name, a localized
 * tooltip text as display name and a pair of 30x30 select icons, with no published events or
 * properties.
 */
package com.lanvebex.catweb.catlet2D.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.catlet.util.Trace;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
  * This class implements the BeanInfo Interface for the
  * Bean corresponding to the Selection2DCommand Class.
  *
  */
public class Selection2DCommandBeanInfo extends CommandBeanInfo {

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
        String itemTitle = ViewerLanguage.getWidgetsString("SELECTION_ToolTip");
        BeanDescriptor bd = super.getBeanDescriptor();
        // The descriptor is named after the command class it describes.
        bd.setName("Selection2DCommand");
        bd.setDisplayName(itemTitle);
        return bd;
    }

    public java.awt.Image[] getIcons(int iconKind) {
        // Only the 30x30 colour kind yields icons; every other kind gets null.
        if(iconKind != CommandBeanInfo.ICON_COLOR_30x30)
            return null;
        java.awt.Image[] result = null;
        java.awt.Image img1 = null;
        java.awt.Image img2 = null;
        // A loading failure is traced and a two-element array is still returned, so getIcon can
        // return a null first element instead of failing.
        try {
          img1 = ImageLoader.loadImagefromClassRoot("Resources/I_Select.gif");
          img2 = ImageLoader.loadImagefromClassRoot("Resources/IF_Select.gif");
        } catch (Exception e) {
            Trace.println("ERROR : can not create Icon");
            img1 = null;
        }
        result = new java.awt.Image[]{img1, img2};
        return result;
    }

    public java.awt.Image getIcon(int iconKind) {
        // For any kind other than ICON_COLOR_30x30, getIcons returns null and so does this method.
        java.awt.Image[] icons = getIcons(iconKind);
        return (icons == null ? null : icons[0]);
    }

}
