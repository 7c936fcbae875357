package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class UpdateCommandBeanInfo extends CommandBeanInfo {
    
	/**
     * This is left blank but can be expanded according to the bean info needs.
     * @return
     */
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return null;
	}

	/**
     * This is left blank but can be expanded according to the bean info needs.
     * @return
     */
	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}

	/**
     * Returns the bean descriptor with the localized display name of the command.
     * @return
     */
	public BeanDescriptor getBeanDescriptor() {
		
		// The display name comes from the localized "command_update" resource. A missing key
		// throws MissingResourceException.
		String command_update = new String(VpmLanguage.VPMInstanceEditorRB.getString("command_update"));
		
		// The superclass descriptor is reused, so only its display name changes.
		BeanDescriptor myBeanDescriptor = super.getBeanDescriptor();
		myBeanDescriptor.setDisplayName(command_update);
		
		return myBeanDescriptor;
	}


	/**
     * This is left blank but can be expanded according to the bean info needs.
     * @param iconKind
     * @return
     */
	public Image getIcon(int iconKind) {	

		return null;
	}	
}
