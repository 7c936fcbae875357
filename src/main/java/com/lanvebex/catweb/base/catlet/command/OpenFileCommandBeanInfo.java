/*
 * Bean metadata for the open-file command: it publishes one Files event set covering the three
 * FilesListener callbacks, has no properties, and gives a localized display name and a single
 * 30x30 color icon.
 */
package com.lanvebex.catweb.base.catlet.command;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class OpenFileCommandBeanInfo extends CommandBeanInfo {
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        EventSetDescriptor eventSetDescriptor = null;
        try {
            // Both classes are resolved by fully qualified name through getClass(String).
            Class sourceClass = getClass("com.lanvebex.catweb.base.catlet.command.OpenFileCommand");
            Class listenerClass = getClass("com.lanvebex.catweb.base.event.FilesListener");
            String[] listenerMethodNames = {"filesSelected", "filesUnselected", "filesOpened"};

            // Introspection checks that these method names exist on FilesListener and that
            // OpenFileCommand has addFilesListener and removeFilesListener; otherwise the
            // IntrospectionException is rethrown as an Error, so renaming any of them breaks this
            // descriptor.
            eventSetDescriptor = new EventSetDescriptor(sourceClass, "Files", listenerClass, listenerMethodNames, "addFilesListener", "removeFilesListener");
            // A fixed English text, unlike the localized bean name below.
            eventSetDescriptor.setDisplayName("Files Selected");
        } catch (IntrospectionException e) { throw new Error(e.toString()); }
        // Always a one-element array holding the Files event set.
        return new EventSetDescriptor[] {eventSetDescriptor};
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
        String name = BaseLanguage.getWidgetsString("OpenFile_Command");
        BeanDescriptor beanDescriptor = super.getBeanDescriptor();
        beanDescriptor.setDisplayName(name);
        return beanDescriptor;
    }

    public Image[] getIcons(int iconType) {
        if (iconType != CommandBeanInfo.ICON_COLOR_30x30) {
            return null;
        } else {
            Image[] icons = new Image[1];
            icons[0] = ImageLoader.loadImagefromClassRoot("Resources/IF_Open.gif");
            return icons;
        }
    }

    public Image getIcon(int iconType) {
            // Delegates to getIcons, sharing its type check and returning its first image, or
            // null.
            Image icons[] = getIcons(iconType) ;
            return icons == null ? null : icons[0] ;
    }
}
