/*
 * Describes the copy command as a bean with no property descriptors. It relabels the inherited
 * bean descriptor with the localized "command_copy" text, adds help text, and supplies an icon.
 */
package com.lanvebex.vpm.substituteinstance.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class CopyCommandBeanInfo extends CommandBeanInfo {

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
        String beanName = new String(VpmLanguage.VPMInstanceEditorRB.getString("command_copy"));
        String beanHelp = VpmLanguage.VPMInstanceEditorRB.getString("command_copy.LongHelp");
        BeanDescriptor beanDescriptor = super.getBeanDescriptor();
        beanDescriptor.setDisplayName(beanName);
        // The long-help resource text is stored under the descriptor's "shortHelp" key.
        beanDescriptor.setValue("shortHelp", beanHelp);
        return beanDescriptor;
    }
    
    public Image getIcon(int iconKind) {
        // The icon path is looked up under "IE_ENOVIA_VPMCopy" in VpmUtilities.customPE, and the
        // same image is returned for every iconKind.
        return ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMCopy"));
    }
}
