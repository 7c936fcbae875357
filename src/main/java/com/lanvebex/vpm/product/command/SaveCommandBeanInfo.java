package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * <b>Role:</b><br>
 * Provides Menu information of SaveCommand command <br>
 */
public class SaveCommandBeanInfo extends CommandBeanInfo {

    /*
     * (non-Javadoc)
     * @see
     * com.lanvebex.catweb.base.catlet.command.CommandBeanInfo#getPublishedEventDescriptors
     * ()
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        // No events are published by this command.
        return null;
    }

    /*
     * (non-Javadoc)
     * @see java.beans.BeanInfo#getPropertyDescriptors()
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // No bean properties are exposed.
        return null;
    }

    /*
     * (non-Javadoc)
     * @see java.beans.BeanInfo#getBeanDescriptor()
     */
    public BeanDescriptor getBeanDescriptor() {
        String DisplayName = new String("Save");
        // Starts from the base command descriptor so only the display name differs from the
        // defaults.
        BeanDescriptor bd = super.getBeanDescriptor(); // to retrieve basic Cmd
                                                       // BeanInfo values
        bd.setDisplayName(DisplayName); // setting Cmd display name
        return bd;
    }

    /*
     * (non-Javadoc)
     * @see java.beans.BeanInfo#getIcon(int)
     */
    public Image getIcon(int iconKind) {
        // Icon path comes from the customizable property set; iconKind is ignored, so every icon
        // size uses the same image.
        String corresp = VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMSave");
        return ImageLoader.loadImagefromClassRoot(corresp);
    }
}
