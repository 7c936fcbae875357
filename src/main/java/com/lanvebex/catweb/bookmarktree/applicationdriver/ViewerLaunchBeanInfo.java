/*
 * Describes ViewerLaunch to JavaBeans introspection in the same way as ActionInViewerBeanInfo. It
 * exposes one PortalURL event set bound to PortalURLListener, with a single portalURLSelected
 * method. Its bean descriptor uses the same "Unix_CATlet_Title" resource for the display name.
 */
package com.lanvebex.catweb.bookmarktree.applicationdriver;

import com.lanvebex.catweb.base.util.BaseLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.SimpleBeanInfo;

public class ViewerLaunchBeanInfo extends SimpleBeanInfo{
    

  private Class beanClass;
  
  public ViewerLaunchBeanInfo(){
    
    try {
        // On failure the trace is printed and beanClass stays null.
        beanClass = Class.forName("com.lanvebex.catweb.bookmarktree.applicationdriver.ViewerLaunch");
      }
      catch (Exception e) {
        e.printStackTrace(); 
      }
  }
  

  public EventSetDescriptor[] getEventSetDescriptors() {
    try {
        Class CPortalURLListener = null;
        try {
            // The listener type is resolved inline here; if loading fails, the trace is printed
            // and it stays null.
            CPortalURLListener = Class.forName("com.lanvebex.catweb.base.net.url.event.PortalURLListener");
        } catch (ClassNotFoundException e) {
          e.printStackTrace();
        }
        String[] methodNames = new String[] { "portalURLSelected" };
        // portalURLSelected must exist on the listener type, and
        // addPortalURLListener/removePortalURLListener on ViewerLaunch. Otherwise
        // IntrospectionException is raised and rethrown below as an Error.
        EventSetDescriptor portalURLDescriptor = new EventSetDescriptor(beanClass, "PortalURL", CPortalURLListener, methodNames,
                                        "addPortalURLListener", "removePortalURLListener");
        portalURLDescriptor.setDisplayName("PortalURL Selected");

        EventSetDescriptor descriptors[] = new EventSetDescriptor[] {
            portalURLDescriptor };
        return descriptors;
    }
    catch(IntrospectionException e) {
      throw new Error(e.toString());
    } 
  }

  public BeanDescriptor getBeanDescriptor() {
    String title = BaseLanguage.getWidgetsString("Unix_CATlet_Title");
    // Builds a descriptor for beanClass only when super has none and the class was found;
    // otherwise the result may be null.
    BeanDescriptor beanDescriptor =  super.getBeanDescriptor();
    // SimpleBeanInfo gives no descriptor, so build one for the bean class
    if (beanDescriptor == null && beanClass != null) {
      beanDescriptor = new BeanDescriptor(beanClass);
    }
    if (beanDescriptor != null) {
      beanDescriptor.setDisplayName(title);
    }
    return beanDescriptor;
  }

}
