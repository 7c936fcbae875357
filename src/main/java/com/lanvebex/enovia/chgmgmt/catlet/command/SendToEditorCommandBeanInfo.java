package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/** 
 * This class extends CommandBeanInfo to define the command 
 * for SendToEditor command
 * 
 */
public class SendToEditorCommandBeanInfo extends CommandBeanInfo{

	public SendToEditorCommandBeanInfo(){
		super();
	}
	/**
	 * Override getPublishedEventDescriptors() to define the published event 
	 * descriptors
	 */	
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return null;
	}

	/**
	 * Override getPropertyDescriptors() to define the property variable
	 */	
	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}
	
	/**
	 * Override getBeanDescriptor() to define the command text
	 */	
	public BeanDescriptor getBeanDescriptor() {
		String text = EnoviaLanguage.ChangeManagementRB.getString("sendToEditor");
		BeanDescriptor descr =  super.getBeanDescriptor();
		descr.setDisplayName(text);
		return descr;
	}
	
	/**
	 * Override getIcon() to define the command icon
	 */
    public Image getIcon(int iconKind) {
		// The icon is the same for every iconKind.
		return ImageLoader.loadImagefromClassRoot("Resources/TextFieldEditor.gif");
    }
}
