/*
 * Describes the import-column-settings command to the bean framework. It gives a display name read
 * from the query resource bundle, publishes no events and no properties, and supplies an icon
 * loaded from the class root.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ImportSearchColumnSettingsCmdBeanInfo extends CommandBeanInfo {
	
	
	/**
	 * Read from the resource bundle once per instance, when the BeanInfo is constructed;
	 * getBeanDescriptor copies it into the descriptor as the display name.
	 */
	public String COMMAND_TITLE = 
		VpmLanguage.VPMQueryRB.getString("help_ImportColumnSettings.ShortHelp");
		
	//>>----------------------------------------------------------------
	//
	// API EventSetDescriptor

	public EventSetDescriptor[] getPublishedEventDescriptors() {

		EventSetDescriptor[] descriptors = null;

		return descriptors;

	}

	//>>----------------------------------------------------------------
	//
	// API PropertyDescriptor

	public PropertyDescriptor[] getPropertyDescriptors() {

		return null;

	}

	//>>----------------------------------------------------------------
	//
	// API BeanDescriptor

	public BeanDescriptor getBeanDescriptor() {

		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(COMMAND_TITLE);

		return bd;

	}

		//>>----------------------------------------------------------------
	//
	// API Image

	public Image getIcon(int iconKind) {

		Image img = null;
		// The same image is returned whatever iconKind is asked for; waitForImage blocks until
		// loading finishes, so callers receive a fully loaded image.
		img = ImageLoader.loadImagefromClassRoot("Resources/ImportColumnSettings.gif");
	    ImageLoader.waitForImage(img);
		return img;
	}

}
