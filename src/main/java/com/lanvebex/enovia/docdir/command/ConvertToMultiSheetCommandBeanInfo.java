/*
 * Describes the convert-to-multi-sheet command to the bean framework. It takes the superclass
 * descriptor and adds a localized display name and short help. It returns a fixed add-sheet icon
 * and, by returning null, publishes no events or properties.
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
* <code>ConvertToMultiSheetCommandBeanInfo</code> class implements
* <code>CommandBeanInfo</code>, it defines the name of the command and
* its bean descriptor
**/



public class ConvertToMultiSheetCommandBeanInfo extends CommandBeanInfo {

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }


    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }


    public BeanDescriptor getBeanDescriptor() {
        // The inherited descriptor is reused, with only the display name and the "shortHelp" value
        // set from the bundle.
        BeanDescriptor bd = super.getBeanDescriptor();
        bd.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("convertToMultiSheetCommand"));
		bd.setValue("shortHelp",EnoviaLanguage.DocumentDirectorRB.getString("convertToMultiSheetCommandShortHelp"));

		return bd;
    }


    public Image getIcon(int kind) {
        // The same add-sheet image is returned for every requested icon kind.
        return ImageLoader.loadImagefromClassRoot("Resources/add_sht.gif");
    }
}
