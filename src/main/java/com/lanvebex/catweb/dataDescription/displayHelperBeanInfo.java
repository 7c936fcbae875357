/*
 * Describes displayHelper to bean introspection. It publishes one PortalURL event set, delivered
 * through portalURLSelected and managed by the add and remove listener methods. The bean is named
 * displayHelper and has no icon.
 */
package com.lanvebex.catweb.dataDescription;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;

public class displayHelperBeanInfo extends CommandBeanInfo {
   public displayHelperBeanInfo() {}

   public EventSetDescriptor[] getPublishedEventDescriptors(){
      try {
         Class publisherClass = getClass("com.lanvebex.catweb.dataDescription.displayHelper");
         Class listenerClass = getClass("com.lanvebex.catweb.base.net.url.event.PortalURLListener");
         String portalURLSelected = "portalURLSelected";
         String addPortalURLListener = "addPortalURLListener";
         String removePortalURLListener = "removePortalURLListener";
         // These method names must match the methods on displayHelper and PortalURLListener
         // exactly, or the constructor throws IntrospectionException.
         EventSetDescriptor publishEvent = new EventSetDescriptor(publisherClass, "PortalURL", listenerClass, new String[] {
                  portalURLSelected}, addPortalURLListener, removePortalURLListener);
         publishEvent.setDisplayName("PortalURL Selected");
         EventSetDescriptor[] publisherArray = {
            publishEvent};
         return publisherArray;
      }
      catch (IntrospectionException Ie) {
         // The failure is rethrown as an unchecked Error because this method declares no checked
         // exception.
         throw new Error(Ie.toString());
      }
   }

   public Image getIcon(int type) {
      return null;
   }

   public BeanDescriptor getBeanDescriptor() {
      String commandDisplayName = new String("displayHelper");
      // Starts from the parent's descriptor, so only the display name changes.
      BeanDescriptor desc = super.getBeanDescriptor();
      desc.setDisplayName(commandDisplayName);
      return desc;
   }
}
