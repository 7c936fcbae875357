/*
 * Describes the bean-container catlet as a bean, pairing its class with a property customizer
 * under a fixed display name and declaring no published event sets.
 */
package com.lanvebex.catweb.bean.catlet;

import com.lanvebex.catweb.base.catlet.CATletBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;

public class CATletBeanContainerBeanInfo extends CATletBeanInfo {
  private Class beanClass = getClass("com.lanvebex.catweb.bean.catlet.CATletBeanContainer");
  private Class customizerClass = getClass("com.lanvebex.catweb.base.catlet.CATletPropertyCustomizer");

  protected EventSetDescriptor[] getPublishedEventDescriptors() {
    return null;
  }
  public BeanDescriptor getBeanDescriptor() {
    // A new descriptor is built on every call, so edits to a returned one never carry over.
    BeanDescriptor bd = new BeanDescriptor(beanClass, customizerClass);
    bd.setDisplayName ( "CATlet BeanContainer" );
    return bd;
  }
}
