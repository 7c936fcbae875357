package com.lanvebex.vpm.security.catlet.model;

import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.SimpleBeanInfo;

/**
 * Definition of all the events offered by this bean.
 */
public class CATVpmRoleModelBeanInfo extends SimpleBeanInfo {

    private static Class securityListenerClass;
    private static Class beanClass;

    public CATVpmRoleModelBeanInfo() {
        try  {
            // The classes are stored in static fields by every constructor call; if loading fails
            // they stay null and the descriptor below cannot be built.
            securityListenerClass = Class
                    .forName("com.lanvebex.vpm.event.SecurityListener");
            beanClass = Class
                    .forName("com.lanvebex.vpm.security.catlet.model.CATVpmRoleModel");
        }
        catch (Exception  exc) {
            exc.printStackTrace();
        }
    }
    
    /**
     * Tell the catweb development environment all about the security
     * event that CATVpmRoleModel can cause,
     * which methods it uses, and so on.
     */
    public EventSetDescriptor[] getEventSetDescriptors() {
        try {
            EventSetDescriptor activate_msg = new EventSetDescriptor (
                    beanClass,
                    "Security",
                    securityListenerClass,
                    "securityPerformed");
            activate_msg.setDisplayName("security activated");
            EventSetDescriptor[] result = { activate_msg };
            return result;
        }
        catch (IntrospectionException ex) {
            // Introspection failure is turned into an Error because the method signature cannot
            // throw checked exceptions.
            throw new Error(ex.toString());
        }
    }
}
