package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Image;
import java.beans.BeanDescriptor;

/**
 * Reuses the open-browser metadata, replacing only the label and the icon.
 */
public class ImpactsOnIIRBrowserCommandBeanInfo extends OpenIIRBrowserCommandBeanInfo {

	public BeanDescriptor getBeanDescriptor() {
		
		BeanDescriptor descriptor = super.getBeanDescriptor();
		
		descriptor.setDisplayName(EnoviaLanguage.IIRBrowserRB.getString("ImpactsOnCommand_Label"));
		return descriptor;
	}
	/**
	 * Returns the command icon, whatever the requested kind.
	 * @param iconKind  the icon type to return
	 * @see java.beans.BeanInfo#getIcon
	 */
	public Image getIcon(int iconKind){
		// The icon path comes from the IE_ENOVIA_VPMImpactsOn custom property. The same icon is
		// returned for every iconKind.
		return ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMImpactsOn"));
	}
}
