/*
 * Describes the check-in/check-out command to the bean framework. The display name and short help
 * come from the DocumentDirectorRB resource bundle, and the icon is loaded from the class root. No
 * event sets or properties are published.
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
 * BeanInfo of CheckInOutDocumentCommand.
 */
public class CheckInOutDocumentCommandBeanInfo extends CommandBeanInfo {

    /**
     * {@link CommandBeanInfo#getPublishedEventDescriptors}
     */
    public EventSetDescriptor[] getPublishedEventDescriptors (){
	// Returning null publishes no event sets for this command.
	return null;
    }

    /**
     * {@link CommandBeanInfo#getPropertyDescriptors}
     */
	public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }
  
    /**
     * {@link CommandBeanInfo#getBeanDescriptor}
     */
    public BeanDescriptor getBeanDescriptor() {
        // Starts from the superclass descriptor and overwrites only its display name and its
        // "shortHelp" value.
        BeanDescriptor beanDescriptor=super.getBeanDescriptor();
        beanDescriptor.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("checkInOutDocumentCommand"));
        beanDescriptor.setValue("shortHelp", EnoviaLanguage.DocumentDirectorRB.getString("checkInOutDocumentCommandShortHelp"));
        return beanDescriptor;
    }

    /**
     * {@link CommandBeanInfo#getIcon}
     */
    public Image getIcon (int iconKind) {
        // The same toolbar image is returned whatever iconKind is requested.
        return ImageLoader.loadImagefromClassRoot("Resources/tb_checkin.gif");
    }
}
