/*
 * Supplies bean metadata for the save-session command. The display name comes from the product
 * editor bundle under the same key that SaveSessionCommandHeader uses for its title. The icon path
 * is read from the customPE properties. No event or property descriptors are published.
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

public class SaveSessionCommandBeanInfo  extends CommandBeanInfo {
	public BeanDescriptor getBeanDescriptor() {
		
		String title = VpmLanguage.VPMProductEditorRB.getString("saveSessionCmd.MenuItem");
			
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(title);
		return bd;
	}

	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return null;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}
	
	public Image getIcon(int kind) {
		// The kind argument is ignored, so every requested icon size and colour gets the same
		// image.
		return ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMSaveAs"));
	} 
	

}
