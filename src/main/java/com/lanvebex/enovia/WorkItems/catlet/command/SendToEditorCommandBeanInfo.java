/*
 * Describes the send-to-editor command bean: no property descriptors, no published events, a
 * localized display name and a fixed icon.
 */
package com.lanvebex.enovia.WorkItems.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class SendToEditorCommandBeanInfo extends CommandBeanInfo 

{

	/**
   * Indicates that this bean description has no property descriptors.
   */
	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}
	/**
   * This bean does not register any event.
   */
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return null;
	}

	/**
	 * The display name is looked up from the "sendToEditor" resource key on every call, then set
	 * on the inherited descriptor.
	 */
	public BeanDescriptor getBeanDescriptor() {
		String sendToEditor = EnoviaLanguage.WorkItemsRB
				.getString("sendToEditor");

		BeanDescriptor beanDesc = super.getBeanDescriptor();
		beanDesc.setDisplayName(sendToEditor);
		return beanDesc;
	}

	/**
	 * The same image is loaded from the class root on every call, whatever icon kind is requested.
	 */
	public Image getIcon(int kind) {

		return ImageLoader.loadImagefromClassRoot("Resources/TextFieldEditor.gif");
	}

}
