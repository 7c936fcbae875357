/*
 * Describes the send-to-editor command as a JavaBean. It publishes no events or properties, since
 * both arrays are null. Its display name comes from the change management resource bundle entry
 * "sendToEditor", and it uses one class-root icon whatever icon kind is asked for.
 */
package com.lanvebex.enovia.chgmgmt.catlet.graph;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class SendToEditorCommandBeanInfo extends CommandBeanInfo {
	
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return null;
	}
	
	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}

	public BeanDescriptor getBeanDescriptor() {
		String displayName = EnoviaLanguage.ChangeManagementRB.getString("sendToEditor");
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(displayName);
		return bd;
	}

	public Image getIcon(int iconKind) {
		return ImageLoader.loadImagefromClassRoot("Resources/TextFieldEditor.gif");
	}
}
