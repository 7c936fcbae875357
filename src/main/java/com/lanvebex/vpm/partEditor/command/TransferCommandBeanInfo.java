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
 * This class provides information about the {@link TransferCommand} command.
 * 
 */
public class TransferCommandBeanInfo extends CommandBeanInfo {

    /**
     * Resolved once per bean info instance from the instance editor bundle, not the part editor
     * bundle.
     */
    private final String str_transfer = VpmLanguage.VPMInstanceEditorRB.getString("str_transfer");

    /**
     * Returns the command's set of event sets.
     * @return Always null.
     */
    public EventSetDescriptor[] getPublishedEventDescriptors(){
        // Returns null, so no event sets are published for this command.
        return null;
    }

    /**
     * Returns the command's set of property descriptors.
     * @return Always null.
     */
    public PropertyDescriptor[] getPropertyDescriptors()  {
        return null;
    }

    /**
     * Returns the command's descriptor.
     * @return The command's internal descriptor containing information about 
     * the command's name and its display name. 
     */
    public BeanDescriptor getBeanDescriptor() {
        String displayName = str_transfer;
        BeanDescriptor bd =super.getBeanDescriptor();
        bd.setDisplayName(displayName);
        return bd;
    }

    /**
     * Returns the command's small icon.
     * @param kind A given icon kind.
     * @return The small icon's localized instance.
     */     
    public Image getIcon(int kind) {
        // The icon path is read from the customPE properties under "IE_ENOVIA_VPMTransfer", so it
        // can be changed without touching code.
        return ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMTransfer"));
    }
}
