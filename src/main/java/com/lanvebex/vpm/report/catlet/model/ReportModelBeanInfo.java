/*
 * Describes to JavaBeans introspection the two listener-based event sets of the ReportModel bean,
 * so that tools can find the bean's add and remove methods by name. The bean class and both
 * listener classes are loaded reflectively by name. The descriptors are built anew on each call to
 * getEventSetDescriptors.
 */
package com.lanvebex.vpm.report.catlet.model;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.SimpleBeanInfo;

public class ReportModelBeanInfo extends SimpleBeanInfo {
    private Class beanClass;

    {
        try {
            beanClass = Class.forName("com.lanvebex.vpm.report.catlet.model.ReportModel");

        } catch (Exception e) {
        }
    }
    public EventSetDescriptor[] getEventSetDescriptors() {
        try {
            Class listenerClass = null;
            try {
                listenerClass = Class.forName("com.lanvebex.catweb.base.net.url.event.PortalURLListener");
            } catch (Exception e) {
            }
            String[] listenerMethods = new String[]{"portalURLSelected"};
            // The "PortalURL" event set links the listener method portalURLSelected to the bean's
            // addPortalURLListener and removePortalURLListener pair.
            EventSetDescriptor portalURLESD = new EventSetDescriptor(beanClass,
                    "PortalURL",
                    listenerClass,
                    listenerMethods,
                    "addPortalURLListener",
                    "removePortalURLListener");
            portalURLESD.setDisplayName("PortalURL Selected");

            Class adhocListenerClass = null;
            try {
                adhocListenerClass = Class.forName("com.lanvebex.vpm.report.catlet.event.AdhocDialogEventListener");
            } catch (Exception e) {
            }
            String[] adhocListenerMethods = new String[]{"adhocDialogRequested"};
            EventSetDescriptor adhocDialogESD = new EventSetDescriptor(beanClass,
                    "AdhocDialogEvent",
                    adhocListenerClass,
                    adhocListenerMethods,
                    "addAdhocDialogEventListener",
                    "removeAdhocDialogEventListener");
            adhocDialogESD.setDisplayName("Ad-Hoc Dialog Requested");

            return new EventSetDescriptor[]{portalURLESD,adhocDialogESD};

        } catch (IntrospectionException ex) {
            // The IntrospectionException is rethrown as an unchecked Error because the overridden
            // SimpleBeanInfo method declares no checked exceptions.
            throw new Error(ex.toString());
        }
    }

}
