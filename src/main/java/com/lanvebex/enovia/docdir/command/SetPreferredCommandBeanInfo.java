/*
 * Describes the set-preferred command to the bean framework. The display name and the "shortHelp"
 * value come from the document director resource bundle on top of the superclass descriptor. The
 * same set_pref.gif icon is returned for every icon kind. No property or event descriptors are
 * published.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class SetPreferredCommandBeanInfo extends CommandBeanInfo {
    public EventSetDescriptor[] getPublishedEventDescriptors () {
	return null;
    }
    
    public PropertyDescriptor[] getPropertyDescriptors() {
	return null;
    }
    
    public BeanDescriptor getBeanDescriptor() {
	BeanDescriptor bd = super.getBeanDescriptor();
	bd.setDisplayName(EnoviaLanguage.DocumentDirectorRB.getString("setPreferredCommand"));
	bd.setValue("shortHelp",EnoviaLanguage.DocumentDirectorRB.getString("setPreferredCommandShortHelp"));
	return bd;
    }
    
    public Image getIcon(int iconKind) {
	// iconKind is ignored, so small and large requests get the same image.
	return ImageLoader.loadImagefromClassRoot("Resources/set_pref.gif");
    }
}
