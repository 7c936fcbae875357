/*
 * Supplies JavaBeans introspection data for the frame bean, declaring the same five named
 * properties as the CATlet bean info and resolving the bean class through its own
 * getClass(String). The class is loaded by name when the BeanInfo instance is constructed, because
 * the beanClass field initializer calls getClass; a missing class therefore makes construction
 * fail before any descriptor method runs.
 */
package com.lanvebex.vpm1.viewer.catlet;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean information for the VPM1WebViewerFrame.
 */
public class VPM1WebViewerFrameBeanInfo extends SimpleBeanInfo {

   // The frame bean description
   private Class  beanClass =
      getClass("com.lanvebex.vpm1.viewer.catlet.VPM1WebViewerFrame");
   
    /**
     * No published events
     */
    protected EventSetDescriptor[] getPublishedEventDescriptors() {
        // A zero-length array, not null, signals that the frame publishes no events.
        return new EventSetDescriptor[0];
    } /* EventSetDescriptor[] */

    /**
     * Bean descriptor
     */
    public BeanDescriptor getBeanDescriptor() {
        // SimpleBeanInfo returns null here, which tells the Introspector to build the bean
        // descriptor from the class by reflection.
        return super.getBeanDescriptor();
    } /* BeanDescriptor */

    /**
     * Returns the descriptors of the bean properties
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        PropertyDescriptor[] descriptors = null;

        try {
            // Initializing the property array
            descriptors    = new PropertyDescriptor[5];
            // Accessor names are explicit; if getViewerListenerKey or setViewerListenerKey is
            // absent from beanClass with matching types, the constructor throws
            // IntrospectionException and the catch below turns it into an Error.
            descriptors[0] = new PropertyDescriptor("ViewerListenerKey",
                                                    beanClass,
                                                    "getViewerListenerKey",
                                                    "setViewerListenerKey");
            descriptors[1] = new PropertyDescriptor("InstanceName",
                                                    beanClass,
                                                    "getInstanceName",
                                                    "setInstanceName");
            descriptors[2] = new PropertyDescriptor("ObjectUUID",
                                                    beanClass,
                                                    "getObjectUUID",
                                                    "setObjectUUID");
            descriptors[3] = new PropertyDescriptor("driverID",
                                                    beanClass,
                                                    "getDriverID",
                                                    "setDriverID");
            descriptors[4] = new PropertyDescriptor("ConfigHandler",
                                                    beanClass,
                                                    "getConfigHandler",
                                                    "setConfigHandler");

        } catch (IntrospectionException exception) {
            // Wrapping in an unchecked Error keeps the method signature free of checked exceptions
            // while still stopping introspection on a bad accessor.
            throw new Error(exception.toString());
        }
        return descriptors;
    } /* PropertyDescriptor[] */

     /**
      * Get the class based on a name
      * @param aClassName
      */
    protected Class getClass(String aClassName) {
       
       try {
          // Class.forName loads and initializes the named class through this class's loader.
          return Class.forName(aClassName);
       } catch (ClassNotFoundException ex) {
          ex.printStackTrace();
          // Converting to the unchecked NoClassDefFoundError lets the beanClass field initializer
          // call this method without a throws clause; the stack trace is printed first because the
          // new error keeps only the message.
          throw new java.lang.NoClassDefFoundError(ex.getMessage());
       }
    } /* Class */

} /* VPM1WebViewerFrameBeanInfo */
