package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
* This class defines the BeanInfo class for the DistributeAttachmentCommand.
*/
public class DistributeAttachmentCommandBeanInfo extends ECRCommandBeanInfo {
	/**
	* This method overrides the BeanInfo method of the same name.
	*
	* @return array of EventSetDescriptor
	*/
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		// Returning null gives no published events for this command.
		return null;
	}

	/**
	* This method overrides the BeanInfo method of the same name.
	*
	* @return array of PropertyDescriptor
	*/
	public PropertyDescriptor[] getPropertyDescriptors() {
		// Returning null gives no property descriptors to expose.
		return null;
	}

	/**
	* This method overrides the BeanInfo method of the same name.
	*
	* @return the BeanDescriptor
	*/
	public BeanDescriptor getBeanDescriptor() {
		// Starts from the parent's descriptor and only replaces its display name.
		BeanDescriptor bd = super.getBeanDescriptor();
		// The name is looked up under the full class name plus ".Name", so renaming or moving the
		// class changes the resource key.
		bd.setDisplayName(
		    EnoviaLanguage.ECRRB.getString(this.getClass().getName() + ".Name")
		);
		return bd;
	}

	/**
	* This method overrides the BeanInfo method of the same name.
	*
	* @param i
	* @return Image
	*/
	public Image getIcon(int i) {
		// No icon is supplied for any size or type.
		return null;
	}
}
