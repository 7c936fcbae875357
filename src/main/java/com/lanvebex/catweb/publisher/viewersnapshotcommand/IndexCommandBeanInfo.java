/*
 * Describes IndexCommand as a bean. It takes its display name from the localized widget strings
 * and returns null event and property descriptors. Its icons are a pair of 30x30 snapshot-index
 * images read from the class root, and getIcon hands back the first of them.
 */
package com.lanvebex.catweb.publisher.viewersnapshotcommand;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.publisher.util.PublisherLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**************************************************
 * Purpose: Information for IndexCommand
 **************************************************/
public class IndexCommandBeanInfo extends CommandBeanInfo {
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        // Null!!
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        // Null!!
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
        String label = PublisherLanguage.getWidgetsString(
                "INDEX_COMMAND_TITLE");

        // The superclass descriptor is kept, and only its display name is replaced by the
        // localized INDEX_COMMAND_TITLE text.
        BeanDescriptor desk = super.getBeanDescriptor();

        desk.setDisplayName(label);

        return desk;
    }

    public Image[] getIcons(int iconKind) {
        switch (iconKind) {
            case ICON_COLOR_30x30:

                Image image1 = null;
                Image image2 = null;

                // Any exception is swallowed. If the first load throws, both slots stay null; if
                // the second throws, only the second slot does.
                try {
                    image1 = ImageLoader.loadImagefromClassRoot(
                            "Resources/I_SnapshotIndex.gif");
                    image2 = ImageLoader.loadImagefromClassRoot(
                            "Resources/IF_SnapshotIndex.gif");
                } catch (Exception exc) {
                }

                return new Image[] { image1, image2 };

            default:
                return null;
        }
    } ;

    public Image getIcon(int iconKind) {
        // For kinds other than ICON_COLOR_30x30 getIcons returns null, so null is returned.
        Image[] icons = getIcons(iconKind);
        return icons == null ? null : icons[0];
    } ;
} // IndexCommandBeanInfo
