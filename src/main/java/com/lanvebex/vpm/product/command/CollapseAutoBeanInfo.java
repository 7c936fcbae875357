/*
 * Describes the command to the bean framework: the display name and "shortHelp" value come from
 * the instance editor resource bundle, and the icon comes from a path held in a customization
 * property. It publishes no event set or property descriptors.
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

public class CollapseAutoBeanInfo extends CommandBeanInfo {

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
        String ShortHelp = VpmLanguage.VPMInstanceEditorRB.getString("AutomaticCollapse.ShortHelp");
        BeanDescriptor BD = super.getBeanDescriptor();
        // The short help text becomes the display name, while the "shortHelp" value gets the long
        // help text.
        BD.setDisplayName(ShortHelp);
        BD.setValue("shortHelp", VpmLanguage.VPMInstanceEditorRB.getString("AutomaticCollapse.LongHelp"));
        return BD;
    }

    public Image getIcon(int iconType) {
        // Every icon type returns the same image.
        return ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMDefineFilters"));
    }

}
