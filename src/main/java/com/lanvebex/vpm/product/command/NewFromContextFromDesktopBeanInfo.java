/*
 * Publishes one event set, ProductEditor, for the bean class held in beanClass, which subclasses
 * may replace.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;

/****************************************************************************
 * This class is to create command beans and the info related to the command.
 * 
 */

public class NewFromContextFromDesktopBeanInfo extends CommandBeanInfo {
    protected Class beanClass = getClass("com.lanvebex.vpm.product.command.NewFromContextFromDesktop");

 

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        try {
            // This constructor derives the add/remove method names addProductEditorListener and
            // removeProductEditorListener from the set name. The listener method is
            // productEditorInitialized.
            EventSetDescriptor elemProdEvent = new EventSetDescriptor(beanClass, "ProductEditor", getClass("com.lanvebex.vpm.event.ProductEditorListener"),
                "productEditorInitialized");
            
            elemProdEvent.setDisplayName("Product Editor activation");
  
            return new EventSetDescriptor[] { elemProdEvent };         
        } catch (IntrospectionException e) {
            // The checked IntrospectionException is turned into an unchecked Error, because this
            // method cannot declare it.
            throw new Error(e.toString());
        }
    }

 
}
