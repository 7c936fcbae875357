/*
 * Describes the single event set that ViewerListCATlet publishes to bean introspection:
 * "PortalURL" events sent through PortalURLListener.portalURLSelected.
 */
package com.lanvebex.catweb.frame.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;

public class ViewerListCATletBeanInfo extends JCATletBeanInfo {
    protected EventSetDescriptor[] getPublishedEventDescriptors() {
        EventSetDescriptor result = null;
        Class beanClass = getClass("com.lanvebex.catweb.frame.catlet.ViewerListCATlet");
        Class urlListenerClass = getClass("com.lanvebex.catweb.base.net.url.event.PortalURLListener");
        /* PortalURL event is the only event published */
        try {
            // This constructor derives the add and remove method names from "PortalURL", matching
            // addPortalURLListener and removePortalURLListener on the bean.
            result = new EventSetDescriptor(beanClass, "PortalURL",
            urlListenerClass, "portalURLSelected" );
            result.setDisplayName( "PortalURL selected" );
        } catch (IntrospectionException exception) {
        }
        // If the descriptor cannot be built, null is returned rather than an empty array.
        return result != null ? new EventSetDescriptor[] { result } : null;
    }
}
