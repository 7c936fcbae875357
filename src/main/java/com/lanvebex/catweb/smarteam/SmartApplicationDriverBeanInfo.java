/*
 * Bean metadata for SmartApplicationDriver. It describes the single PortalURL event set the driver
 * publishes, naming the PortalURLListener interface, its portalURLSelected method and the driver's
 * add and remove listener methods. It also sets the bean's display name and reports no icon.
 */
package com.lanvebex.catweb.smarteam;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;

public class SmartApplicationDriverBeanInfo extends CommandBeanInfo {

    private static Trace      _trace = Trace.getInstance("SmarTeam");

    public SmartApplicationDriverBeanInfo() {
    }

    @Override
    public EventSetDescriptor[] getPublishedEventDescriptors() {
        _trace.println("SmartApplicationDriverBeanInfo::getPublishedEventDescriptors");
        try {

            // Both classes are looked up by fully qualified name through getClass(String).
            Class beanClass      = getClass(
                "com.lanvebex.catweb.smarteam.SmartApplicationDriver");
            Class listenerClass  = getClass(
                "com.lanvebex.catweb.base.net.url.event.PortalURLListener");
            String listenerMethods[] = {"portalURLSelected"};
            // EventSetDescriptor resolves the named listener method and the add/remove methods by
            // reflection; renaming any of them in the driver or listener interface makes this
            // throw IntrospectionException.
            EventSetDescriptor retour =
                new EventSetDescriptor(beanClass, "PortalURL", listenerClass,
                                       listenerMethods, "addPortalURLListener",
                                       "removePortalURLListener");
            retour.setDisplayName("PortalURL Selected");
            return new EventSetDescriptor[] {retour};
        }
        catch (IntrospectionException exception) {
            // The checked exception is rethrown as an unchecked Error, so an introspection failure
            // reaches the caller instead of yielding an empty descriptor list.
            throw new Error(exception.toString());
        }
    }

    @Override
    public Image getIcon(final int iconKind) {
        _trace.println("SmartApplicationDriverBeanInfo::getIcon");
        // No icon is returned for any icon kind.
        return null;
    }

    @Override
    public BeanDescriptor getBeanDescriptor() {
        _trace.println("SmartApplicationDriverBeanInfo::getBeanDescriptor");
        final String BeanName = new String("SmartApplicationDriver");
        // The superclass descriptor is reused, and only its display name is replaced.
        BeanDescriptor initialBD = super.getBeanDescriptor();
        initialBD.setDisplayName(BeanName);
        return initialBD;
    }
}
