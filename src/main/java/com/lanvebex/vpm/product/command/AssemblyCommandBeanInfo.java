/*
 * Describes the assembly command bean: the display name and short help come from the
 * "command_assembly" resources, and the event and property descriptors are null.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class AssemblyCommandBeanInfo extends CommandBeanInfo {
	public EventSetDescriptor[] getPublishedEventDescriptors() {
		return null;
	}

	public PropertyDescriptor[] getPropertyDescriptors() {
		return null;
	}

	public BeanDescriptor getBeanDescriptor() {
		String label = new String(VpmLanguage.VPMInstanceEditorRB.getString("command_assembly"));
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(label);
		bd.setValue("shortHelp", VpmLanguage.VPMInstanceEditorRB.getString("command_assembly.LongHelp"));

		return bd;
	}

	public Image getIcon(int image_kind) {
		// The requested image kind is ignored, and every kind gets the same cmdAssembly.gif loaded
		// from the class root.
		return ImageLoader.loadImagefromClassRoot("Resources/cmdAssembly.gif");
	}

}
