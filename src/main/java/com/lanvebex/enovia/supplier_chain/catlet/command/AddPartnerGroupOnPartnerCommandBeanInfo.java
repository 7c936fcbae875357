package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Describes the command to the bean framework: its display name and icon, with no published events
 * or properties of its own.
 */
public class AddPartnerGroupOnPartnerCommandBeanInfo extends CommandBeanInfo {
    
    /**
     *
     * @return Returns the list of the events sent by the command
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
            // Null means the command publishes no events of its own.
            return null;
    }
    
    /**
     * 
     * @return Returns the list of properties specific to the command
     */
    public PropertyDescriptor[] getPropertyDescriptors(){
        // Null means the command exposes no properties of its own.
        return null;
    }
    
    /**
     *
     * @return la descriptor du bean
     */
    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor beanDescriptor = super.getBeanDescriptor();
        beanDescriptor.setDisplayName( DecMgrConstants.addPartnerGroupOnPartner );
        return beanDescriptor;
    }
    
    /** 
     * Return the icon of this bean
     * @param iconKind the kind of image.
     * @return the image .
     */
    public Image getIcon(int iconKind) {
        // The same icon is returned for every iconKind.
        return ImageLoader.loadImagefromClassRoot("Resources/supplier_chain.gif");
    }
    
}
