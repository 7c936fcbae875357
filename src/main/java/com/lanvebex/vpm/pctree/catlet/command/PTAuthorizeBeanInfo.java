package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean metadata for PTAuthorize that publishes no events and no properties, and only sets a
 * localized display name.
 */
public class PTAuthorizeBeanInfo extends CommandBeanInfo {

    public PTAuthorizeBeanInfo() {
    }

    /**
     * This method returns an array of EventSetDescriptor objects explicitly
     * declaring published events. Returns null if we do not provide
     * EventSetDescriptors.
     * 
     * @return An array of EventSetDescriptors or null if we do not provide a
     *         published event list.
     */
    public EventSetDescriptor[] getPublishedEventDescriptors() {
	return null;
    }

    /**
     * This method returns an array of PropertyDescriptor objects declaring
     * published Properties. Returns null if we do not provide
     * PropertyDescriptors.
     * 
     * @return An array of PropertyDescriptors or null if we do not provide a
     *         published property list.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
	return null;
    }

    /**
     * This method returns the BeanDescriptor for the root bean.
     * 
     * @return The BeanDescriptor for the root bean.
     */
    public BeanDescriptor getBeanDescriptor() {
	// The display name uses the same PTAuthorize.MenuItem key as the command title, so the two
	// stay in step.
	BeanDescriptor result = super.getBeanDescriptor();
	result.setDisplayName(ProductClassLanguage
		.getWidgetsString("PTAuthorize.MenuItem"));
	return result;
    }

}
