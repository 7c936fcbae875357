/*
 * Bean introspection data for PMDriver. It publishes one event set, CDMDocument, backed by
 * CDMDocumentListener with three listener methods and named add and remove methods. It offers no
 * icon and reuses the superclass bean descriptor under a new display name.
 */
package com.lanvebex.catweb.enoviaPM.driver;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;

public class PMDriverBeanInfo extends CommandBeanInfo {

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        System.out.println("awwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwwww");
        try {
            System.out.println("a");
            Class driverClass = getClass("com.lanvebex.catweb.enoviaPM.driver.PMDriver");
            Class listenerClass = getClass("com.lanvebex.catweb.base.event.CDMDocumentListener");
            String addListenerMethod = "addCDMDocumentListener";
            String removeListenerMethod = "removeCDMDocumentListener";

            String[] listenerMethods = { "cdmDocumentSelected", "cdmDocumentUnselected", "cdmDocumentOpened" };

            // The EventSetDescriptor constructor throws IntrospectionException if the named
            // listener or add/remove methods cannot be found on these classes.
            EventSetDescriptor esd = new EventSetDescriptor(driverClass, "CDMDocument", listenerClass, listenerMethods,
                    addListenerMethod, removeListenerMethod);
            esd.setDisplayName("CDM DOcument Selected");

            EventSetDescriptor[] events = { esd };

            return events;

        } catch (IntrospectionException e) {
            // The method declares no checked exception, so the failure is rethrown as an Error.
            throw new Error(e.toString());
        }
    }

    public Image getIcon(int kind) {
        // Returning null tells introspection there is no icon of any kind.
        return null;
    }

    public BeanDescriptor getBeanDescriptor() {

        String classDisplayName = new String("Test Driver");

        // Takes the superclass descriptor and changes only its display name.
        BeanDescriptor bd = super.getBeanDescriptor();

        bd.setDisplayName(classDisplayName);

        return bd;

    }
}
