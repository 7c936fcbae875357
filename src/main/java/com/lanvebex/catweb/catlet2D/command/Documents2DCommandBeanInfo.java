/*
 * Describes Documents2DCommand as a bean: its name, a localized display name and its icons. It
 * publishes no events or properties.
 */
package com.lanvebex.catweb.catlet2D.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class Documents2DCommandBeanInfo extends CommandBeanInfo {

    private Class beanClass = null;

    public Documents2DCommandBeanInfo() {
        super();
        // Looks up the described command class by its fully qualified name.
        beanClass = getClass("com.lanvebex.catweb.catlet2D.command.Documents2DCommand");
    }

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        // Returns null, so the command publishes no events.
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        // Returns null, so no bean properties are exposed.
        return null;
    }

    public BeanDescriptor getBeanDescriptor()  {
        BeanDescriptor beanDescriptor = super.getBeanDescriptor();
        beanDescriptor.setName("Documents2DCommand");
        // The display name uses the same localized key as the dialog title.
        beanDescriptor.setDisplayName(ViewerLanguage.getWidgetsString("DocumentDialog_Command_Title"));
        return beanDescriptor;
    }

    public Image[] getIcons(int iconKind) {
        // Only the 30x30 color icon kind is supplied. For every other kind, getIcons and getIcon
        // return null.
        if(iconKind!=CommandBeanInfo.ICON_COLOR_30x30) return null;
        Image image16=null;
        Image image=null;
        try {
            image = ImageLoader.loadImagefromClassRoot("Resources/I_ListOfDocuments.gif");
            image16 = ImageLoader.loadImagefromClassRoot("Resources/IF_ListOfDocuments.gif");
        }
        catch (Exception e) {
            System.err.println("Documents2DCommandBeanInfo : ERROR : can not create Icon");
            image = null;
        }
        // Element 0 is the main icon and element 1 the 16-pixel one. If either load throws, both
        // end up null: a failure on the first load leaves both unset, and a failure on the second
        // nulls the first.
        return new Image[]{image, image16};
    }

    public Image getIcon(int iconKind) {
        Image[] icons = getIcons(iconKind);
        // Returns the main icon, or null for any kind other than 30x30 color.
        return icons == null ? null : icons[0];
    }

}
