package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * This class <code> DeleteProductClassBeanInfo </code> is a BeanInfo class used
 * to specify the client services associated with the bean class
 * <code>DeleteProductClass</code>.  DeleteProductClass is a Command Bean
 * supporting the deletion of a product class.
 */

public class DeleteProductClassBeanInfo extends CommandBeanInfo {

    /**
     * {@inheritDoc}
     */
    public EventSetDescriptor [] getPublishedEventDescriptors() {
	// This command publishes no events.
	return null;
    }

    /**
     * {@inheritDoc}
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
	return null;
    }

    /**
     * {@inheritDoc}
     */
    public BeanDescriptor getBeanDescriptor(){ 

	String label   = ProductClassLanguage.getWidgetsString("DeletePC.MenuItem");  
	BeanDescriptor beanDesc = super.getBeanDescriptor();
	beanDesc.setDisplayName(label);
	// The long-help text is stored under the "shortHelp" key.
	beanDesc.setValue("shortHelp" , ProductClassLanguage.getWidgetsString("DeletePC.LongHelp"));

	return beanDesc;
    }

    /** 
     * {@inheritDoc}
     */
    public Image getIcon(int iconKind) {
	// The icon is the same regardless of the kind requested.
	return ImageLoader.loadImagefromClassRoot("Resources/Delete_VT.gif");
    }

}
