/*
 * Describes the remove-link command to the bean framework: no published events or properties, the
 * inherited descriptor renamed from the RemoveLink.MenuItem resource, and the cut icon.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.base.util.VpmUtilities;

import java.awt.Image;
import java.beans.BeanDescriptor;

public class CutLinkPCOCmdBeanInfo extends CommandBeanInfo {

    public java.beans.EventSetDescriptor[] getPublishedEventDescriptors() { return null; }
    public java.beans.PropertyDescriptor[] getPropertyDescriptors() { return null; }

    public BeanDescriptor getBeanDescriptor() {
        String displayName = VpmLanguage.VPMInstanceEditorRB.getString("RemoveLink.MenuItem");
        BeanDescriptor res = super.getBeanDescriptor();
        res.setDisplayName( displayName );
        return res;
    }

    /**
     * Every icon kind gets the same image, whose path is read from customPE under the
     * IE_ENOVIA_VPMCut key.
     */
    public Image getIcon(int iconKind) { return ImageLoader.loadImagefromClassRoot(VpmUtilities.customPE.getProperty("IE_ENOVIA_VPMCut")) ; }

 }
