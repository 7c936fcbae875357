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
 * PromotePartsCommandBeanInfo
 *
 */
public class PromotePartsCommandBeanInfo extends CommandBeanInfo {

	//
	// ///////////////////////////////////////////////////////////////////////////
	// BeanInfo implements BeanInfo

	/**
	 * Returns the events published
	 */
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		// No events or properties are published; only the descriptor and icon are customised.
		return null;
	}

	/**
	 * Returns the Bean properties.
	 */
	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}

	/**
	 * Returns the general description of the Bean
	 */
	public BeanDescriptor getBeanDescriptor() {
		String name = VpmLanguage.VPMInstanceEditorRB.getString("command_promote");
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(name);
		// The shortHelp value is taken from the LongHelp resource key.
		bd.setValue("shortHelp", VpmLanguage.VPMInstanceEditorRB.getString("command_promote.LongHelp"));
		return bd;
	}

	/**
	 * Returns the bean icon for the menu/actionBar
	 */
	public Image getIcon(int iconKind) {
		// The icon path comes from the customisation properties, so every iconKind gets the same
		// image.
		return ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMPromotePart"));
	}

}
