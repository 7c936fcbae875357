/*
 * Describes a logon bean to JavaBeans introspection with one published event set, one property and
 * a localized display name. The constructor resolves the listener class and the bean class into
 * static fields, and both descriptor methods read them, so an instance must be built before either
 * method runs. Introspection failures are rethrown as Error rather than returned.
 */
package com.lanvebex.catweb.base.catlet;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class LogonCATletBeanInfo extends CATletBeanInfo {
    private static Class logonListenerClass; //Class that lists the events
    private static Class beanClass; //Class of the main Bean (used for PropertyDescriptor)

    public LogonCATletBeanInfo() {
        // Both fields are static but are reassigned on every construction, so the descriptor
        // methods use whatever the latest instance resolved.
        logonListenerClass = getClass("com.lanvebex.catweb.base.event.LogonListener");
        beanClass = getClass("com.lanvebex.catweb.base.catlet.LogonCATlet");
    }

    public EventSetDescriptor[] getPublishedEventDescriptors() {
        // With the event set name "Logon", the standard descriptor expects addLogonListener and
        // removeLogonListener on the bean class and a logonPerformed method on the listener class.
        try {
            // Set the logonPerformed events that are possibly received
            EventSetDescriptor logonEventDescriptor = new EventSetDescriptor(
                    beanClass,
                    "Logon",
                    logonListenerClass,
                    "logonPerformed");
            logonEventDescriptor.setDisplayName("Logon actived");

            return new EventSetDescriptor[]{logonEventDescriptor};
        } catch (java.beans.IntrospectionException exception) {
            throw new Error(exception.toString());
        }
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
        PropertyDescriptor serverHost;
        try {
            // The standard descriptor expects getServerHost and setServerHost (or isServerHost) on
            // the bean class; if they are missing, the IntrospectionException below becomes an
            // Error.
            serverHost = new PropertyDescriptor("serverHost", beanClass);

        } catch (java.beans.IntrospectionException exception) {
            throw new Error(exception.toString());
        }
        return new PropertyDescriptor[]{serverHost};
    }

    public BeanDescriptor getBeanDescriptor() {

        String title = com.lanvebex.catweb.base.util.BaseLanguage.getWidgetsString("Logon_CATlet_Title");
        // Only the display name is changed on the descriptor that the parent class supplies.
        BeanDescriptor beanDescriptor = super.getBeanDescriptor();
        beanDescriptor.setDisplayName(title);
        return beanDescriptor;
    }
}
