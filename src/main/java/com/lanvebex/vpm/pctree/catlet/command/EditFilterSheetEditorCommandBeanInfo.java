package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean info for the command: it publishes no properties or events and only sets the display name.
 */
public class EditFilterSheetEditorCommandBeanInfo extends CommandBeanInfo {

	// Properties
	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}

	// Events
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return null;
	}

	public BeanDescriptor getBeanDescriptor() {
		// Gets the information from the superclass
		BeanDescriptor bd = super.getBeanDescriptor();
		// Sets the name of the command bean as it will be displayed
		// in the user interface
		bd.setDisplayName(ProductClassLanguage.getWidgetsString("editFilterSheetEditor.MenuItem"));
		return bd;
	}
}
