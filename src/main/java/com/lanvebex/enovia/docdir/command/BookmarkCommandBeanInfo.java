package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class BookmarkCommandBeanInfo extends CommandBeanInfo {

    /**
     * Method call to during the construction of the bean to determine the
     * published events that this bean will fire.
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {

        // This command declares no published events.
        return null;

    } // getPublishedEventDescriptor();

    /**
     * Method called during the construction of the bean to determine the list
     * of readable properties.
     * <B>Note: </B> Returns null as this bean provides no readable properties.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {

        return null;
    }

    public BeanDescriptor getBeanDescriptor() {

        BeanDescriptor beanDescriptor = super.getBeanDescriptor();

        beanDescriptor.setDisplayName(
            EnoviaLanguage.DocumentDirectorRB.getString("BookmarkCommand"));

        beanDescriptor.setValue(
            "shortHelp",
            EnoviaLanguage.DocumentDirectorRB.getString(
                "BookmarkCommandShortHelp"));

        return beanDescriptor;
    }

        public Image getIcon(int iconKind){
        // No icon is supplied, whatever iconKind is requested.
        return null;

    } // getIcon();

} // BookmarkCommandBeanInfo
