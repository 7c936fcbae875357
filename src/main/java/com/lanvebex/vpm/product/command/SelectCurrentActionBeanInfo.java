/*
 * Gives the associate-action command its bean display name and icon. The display name reuses the
 * bundle key that SelectCurrentAction uses for its dialog title, so the menu label matches the
 * dialog. The icon path comes from a customPE property. No event or property descriptors are
 * published.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Command choose to associate an Action
 */
public class SelectCurrentActionBeanInfo  extends CommandBeanInfo {
	public BeanDescriptor getBeanDescriptor() {
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(VpmLanguage.VPMProductEditorRB.getString("associateAction.DialogTitle"));
		return bd;
	}
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return null;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}	
	
	/**
	 * The same image is returned whatever icon kind is asked for.
	 */
	public Image getIcon(int kind) {
		return ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMAssocAction"));
	}  
}
