/*
 * Describes the commit command to the bean framework. It takes the superclass descriptor and adds
 * a localized display name and short help. It returns a fixed save icon and publishes no events or
 * properties.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
* <code>CommitCommandBeanInfo</code> class implements
* <code>CommandBeanInfo</code>, it defines the name of the command
* and its bean descriptor.
**/


public class CommitCommandBeanInfo extends CommandBeanInfo {

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        // A null array means the command publishes no event sets.
        return null;
    }


    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }


    public BeanDescriptor getBeanDescriptor() {
        // The inherited descriptor is reused, with its display name replaced and a "shortHelp"
        // value added from the bundle.
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("commitCommand"));
		bd.setValue("shortHelp",EnoviaLanguage.DocumentDirectorRB.getString("commitCommandShortHelp"));
        return bd;
    }


    public Image getIcon(int kind) {
        // The same image is returned for every requested icon kind.
        return ImageLoader.loadImagefromClassRoot("Resources/save.gif");
    }

}
