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
 * Bean info giving the sort command its localized name and an icon path from customPE.
 */
public class SortAscendingCommandBeanInfo extends CommandBeanInfo {

	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return  null;
	}


	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}


	/**
	 * 
	 * Beandescriptor
	 */
	public BeanDescriptor getBeanDescriptor() {
		String displayName=new String(VpmLanguage.VPMInstanceEditorRB.getString("command_sort"));
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(displayName);
		return bd;
	}


	/**
	 * Get Icon for bean
	 * @param      iconKind  The kind of icon requested.  This should be
	 *    one of the constant values COLOR_16x16, COLOR_32x32,
	 *    MONO_16x16, or MONO_32x32.
	 * @return     An image object representing the requested icon.
	 */
	public Image getIcon(int iconKind) {
		// The same image is returned for every iconKind; the path comes from the IE_ENOVIA_VPMSort
		// property.
		return ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMSort"));
	}

}
