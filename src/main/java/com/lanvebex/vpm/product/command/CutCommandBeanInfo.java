/*
 * Describes the cut command as a bean: its display name comes from the localized "command_cut"
 * label, its icon from a custom property, and it declares no events or properties.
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

public class CutCommandBeanInfo extends CommandBeanInfo{

	public CutCommandBeanInfo() {
		super();
	}

	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return null;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}	

   public BeanDescriptor getBeanDescriptor() {
   	 String commandName = new String (VpmLanguage.VPMInstanceEditorRB.getString("command_cut"));

      // Keeps the superclass descriptor and only replaces its display name.
      BeanDescriptor bd = super.getBeanDescriptor();
      bd.setDisplayName(commandName);
      return bd;

   }

	public Image getIcon(int iconKind) {
		// Ignores iconKind, so every requested kind gets the same image.
		return ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMCut"));
	}

}
