/*
 * Describes the hidden-line command to the bean framework: a localized display name and a pair of
 * 30x30 icons, wireframe first and hidden line second, with no published events or properties.
 */
package com.lanvebex.catweb.catlet2D.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
  * This class implements the BeanInfo Interface for the
  * Bean corresponding to the HLR_NHRCommand Class.
  *
  */
public class HLR_NHRCommandBeanInfo extends CommandBeanInfo {

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        // No published events; callers get null, not an empty array.
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
        // The display title comes from the widgets resource; the rest of the descriptor is
        // inherited from the superclass.
        String itemTitle = BaseLanguage.getWidgetsString("HLRNHR_Command_Title");
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(itemTitle);
        return bd;
    }

    public java.awt.Image[] getIcons(int iconKind) {
        // Only the 30x30 colour kind has icons; every other kind gets null.
        if(iconKind != CommandBeanInfo.ICON_COLOR_30x30)
            return null;
        java.awt.Image[] result = null;
        java.awt.Image img1 = ImageLoader.loadImagefromClassRoot("Resources/I_Wireframe.gif");
        java.awt.Image img2 = ImageLoader.loadImagefromClassRoot("Resources/I_HiddenLine.gif");
        // Index 0 holds the wireframe image, which getIcon returns as the single icon.
        result = new java.awt.Image[]{img1, img2};
        return result;
    }

    public java.awt.Image getIcon(int iconKind) {
        // Returns null for any kind other than ICON_COLOR_30x30, because getIcons then returns
        // null.
        java.awt.Image[] icons = getIcons(iconKind);
        return (icons == null ? null : icons[0]);
    }

}
