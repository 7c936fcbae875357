/*
 * Describes the print command as a bean: the display name is the localized Print entry of the
 * product editor bundle, the same print image serves every icon kind, and no events are published.
 */
package com.lanvebex.vpm.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;

public class PrintCommandBeanInfo extends CommandBeanInfo {

    public BeanDescriptor getBeanDescriptor() {
	BeanDescriptor instanceAttributesCommandBeanDescriptor = super.getBeanDescriptor();
	instanceAttributesCommandBeanDescriptor.setDisplayName(VpmLanguage.VPMProductEditorRB.getString("Print"));
	return instanceAttributesCommandBeanDescriptor;
    }

    public Image getIcon(int iconKind) {
	return ImageLoader.loadImagefromClassRoot("Resources/print.gif");
    }

    public EventSetDescriptor[] getPublishedEventDescriptors() {
	return null;
    }

}
