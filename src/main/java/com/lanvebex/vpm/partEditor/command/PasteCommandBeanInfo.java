/*
 * Supplies introspection data for the Paste command. The display name comes from the part editor
 * bundle key "paste.MenuItem", and the icon is loaded from the class root at the path stored under
 * "IE_ENOVIA_VPMPaste" in customPE. Null event and property descriptors leave those to automatic
 * introspection.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo to have control over the introspections of PartEditor Paste command.
 */
public class PasteCommandBeanInfo extends CommandBeanInfo {
 
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
        String dispName = new String(VpmLanguage.VPMPartEditorRB.getString("paste.MenuItem"));
        BeanDescriptor descriptor = super.getBeanDescriptor();
        descriptor.setDisplayName(dispName);
        return descriptor;
    }

    /**
     * iconKind is not consulted, so every requested icon kind gets the same image.
     */
    public Image getIcon(int iconKind) {
		return ImageLoader.loadImagefromClassRoot( VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMPaste") );
    }

}
