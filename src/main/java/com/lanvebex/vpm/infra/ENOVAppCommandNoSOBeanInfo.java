/*
 * Describes ENOVAppCommandNoSO to bean introspection. It publishes one event set, Callback, whose
 * listener type is CallbackListener, whose listener method is CallbackPerformed, and whose
 * registration goes through addCallbackListener and removeCallbackListener.
 * ENOVAppCommandNoSO.processCallBacks uses element 0 of that array to register itself as
 * publisher. An IntrospectionException, raised when those methods cannot be resolved, becomes an
 * Error.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public class ENOVAppCommandNoSOBeanInfo 
				extends JCATletBeanInfo {

  private Class myBeanClass = getClass("com.lanvebex.vpm.infra.ENOVAppCommandNoSO");
  protected Class getBeanClass() {
    return myBeanClass;
  }

  public EventSetDescriptor[] getPublishedEventDescriptors() {
    try {
      String defaultEventName = "CallbackPerformed";
      EventSetDescriptor esdCallback  =
            new EventSetDescriptor(getBeanClass(), "Callback",
                                   getClass("com.lanvebex.vpm.event.CallbackListener"),
                                   new String[] {defaultEventName},
                                   "addCallbackListener",
                                   "removeCallbackListener");
      esdCallback.setDisplayName("Callback triggered");

      return new EventSetDescriptor[] {
        esdCallback
      };
    } catch (IntrospectionException ie) {
        throw new Error(ie.toString());
    }
  }

  /**
   * Adds no properties beyond those the superclass reports.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    return super.getPropertyDescriptors();
  }

  public BeanDescriptor getBeanDescriptor() {
    BeanDescriptor bd = new BeanDescriptor(getBeanClass());
    bd.setName("ENOVAppCommandNoSO");
	bd.setDisplayName("ENOVAppCommandNoSO");
    return bd;
  }
}
