/*
 * Describes the launch-editor command bean: no published events or properties, a localized display
 * name and tooltip, and a wrench icon.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * LaunchEditorBeanInfo class
 *
 */
public class LaunchEditorBeanInfo extends CommandBeanInfo {

	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return null;

	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}

	public BeanDescriptor getBeanDescriptor() {
		 // get self bean descriptor
		 BeanDescriptor beanDescriptor = super.getBeanDescriptor();
		 // set display name of bean
		 beanDescriptor.setDisplayName(ProductClassLanguage.getWidgetsString("OpenFile.MenuItem"));
		 // The shortHelp value is read from the OpenFile.LongHelp key.
		 beanDescriptor.setValue("shortHelp", ProductClassLanguage.getWidgetsString("OpenFile.LongHelp"));
		 return beanDescriptor;
	}

	public Image getIcon(int iconKind) {
		// The iconKind argument is ignored, so every requested icon kind gets the same image.
		return ImageLoader.loadImagefromClassRoot("Resources/wrench32.gif");
	}    
       
    
}
