/*
 * Describes SnapshotCommand as a bean that publishes one event set, AnnotAsked, built from
 * SnapshotToAnnotListener and its annotPerformed method. It also supplies a localized display name
 * and a 30x30 icon pair read from the class root.
 */
package com.lanvebex.catweb.publisher.viewersnapshotcommand;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.publisher.util.PublisherLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**************************************************
 * Purpose: Information for SnapshotCommand
 **************************************************/
public class SnapshotCommandBeanInfo extends CommandBeanInfo {
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        try {
            Class beanClass =
                getClass(
                    "com.lanvebex.catweb.publisher.viewersnapshotcommand.SnapshotCommand");
            Class listenerClass =
                getClass(
                    "com.lanvebex.catweb.catlet.annot.SnapshotToAnnotListener");
            String[] someEventsNames = new String[] { "annotPerformed" };

            // The descriptor pairs the listener method annotPerformed with
            // addSnapshotToAnnotListener and removeSnapshotToAnnotListener. java.beans throws
            // IntrospectionException when these cannot be resolved on the given classes.
            EventSetDescriptor desk =
                new EventSetDescriptor(beanClass, "AnnotAsked", listenerClass,
                    someEventsNames, "addSnapshotToAnnotListener",
                    "removeSnapshotToAnnotListener");

            desk.setDisplayName("AnnotingListener");

            return new EventSetDescriptor[] { desk };
        } catch (IntrospectionException exc) {
            // The checked IntrospectionException is rethrown as an unchecked Error that keeps only
            // its text, so callers need no catch clause.
            throw new Error(exc.toString());
        }
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        // Null!!
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
        String label =
            PublisherLanguage.getWidgetsString("SNAPSHOT_COMMAND_TITLE");

        BeanDescriptor desk = super.getBeanDescriptor();

        desk.setDisplayName(label);

        return desk;
    }

    public Image[] getIcons(int iconKind) {
        switch (iconKind) {
            case ICON_COLOR_30x30:

                String fileName1 = "Resources/I_Snapshot.gif";
                String fileName2 = "Resources/IF_Snapshot.gif";

                // Unlike IndexCommandBeanInfo, no exception from the loader is caught here, so it
                // reaches the caller.
                Image image1 = ImageLoader.loadImagefromClassRoot(fileName1);
                Image image2 = ImageLoader.loadImagefromClassRoot(fileName2);

                return new Image[] { image1, image2 };

            default:
                return null;
        }
    } ;

    /**
     * For kinds other than ICON_COLOR_30x30 getIcons returns null, so null is returned.
     */
    public Image getIcon(int iconKind) {
        // Index 0, the I_Snapshot image, is the one returned; the IF_ variant is only reached
        // through getIcons.
        Image[] icons = getIcons(iconKind);
        return icons == null ? null : icons[0];
    } ;
} // SnapshotCommandBeanInfo
