/*
 * Describes the remove partner command as a bean: no published event sets or property descriptors,
 * a display name taken from DecMgrConstants.removePartner, and a fixed icon.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class RemovePartnerCommandBeanInfo extends CommandBeanInfo {

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        return null;
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        return null;
    }


    @Override
    public BeanDescriptor getBeanDescriptor() {
        // Reuses the superclass descriptor and changes only its label.
        final BeanDescriptor beanDesc = super.getBeanDescriptor();
        // Setting the label below :
        beanDesc.setDisplayName(DecMgrConstants.removePartner);

        return beanDesc;

    }

    public Image getIcon(int iconKind) {
        // The same image is returned for every iconKind.
        return ImageLoader.loadImagefromClassRoot("Resources/CreatePartner_VT.gif");
    }

}
