/*
 * Bean metadata for the paste command: the display name and short help come from the instance
 * editor resource bundle, and the icon path comes from a custom property. It publishes no events
 * and no properties.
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

public class PasteCommandBeanInfo extends CommandBeanInfo {
    
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
		// The display name uses the "command_paste" resource, the same key used for the command's
		// status message.
		String displayname = new String (VpmLanguage.VPMInstanceEditorRB.getString("command_paste"));
		BeanDescriptor bd = super.getBeanDescriptor();
		bd.setDisplayName(displayname);
		bd.setValue("shortHelp",  VpmLanguage.VPMInstanceEditorRB.getString("command_paste.LongHelp"));
       	return bd;
    }

    /**
     * iconKind is ignored, so every icon size gets the same image.
     */
    public Image getIcon(int iconKind) {
        	return ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMPaste"));
    }



}
