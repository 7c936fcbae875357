/*
 * Supplies JavaBeans metadata for TransferCommand. The bean descriptor from CommandBeanInfo is
 * renamed to the localized str_transfer text, and the icon is loaded from the class root at the
 * path held in the customPE property IE_ENOVIA_VPMTransfer. Null is returned for published events
 * and property descriptors.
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

public class TransferCommandBeanInfo extends CommandBeanInfo
{
    private final String str_transfer = VpmLanguage.VPMInstanceEditorRB.getString("str_transfer");

    public EventSetDescriptor[] getPublishedEventDescriptors()
    {

        return null;
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {
        String sdn = str_transfer;
        BeanDescriptor b = super.getBeanDescriptor();
        b.setDisplayName(sdn);
        return b;
    }


    /**
     * The int argument is ignored, so every requested icon kind gets the same image.
     */
    public Image getIcon(int i) {
        Image img = null;
        img = ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMTransfer"));
        return img;
    }
}
