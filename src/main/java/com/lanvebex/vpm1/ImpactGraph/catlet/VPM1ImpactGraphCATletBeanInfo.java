/*
 * Describes the VPM1ImpactGraphCATlet bean class to JavaBeans introspection: no published event
 * sets and three properties, each bound to a named getter and setter. The bean class comes from
 * the inherited getClass when this BeanInfo is created. getPropertyDescriptors fails with an Error
 * if any named accessor is absent.
 */
package com.lanvebex.vpm1.ImpactGraph.catlet;

import com.lanvebex.catweb.base.catlet.CATletBeanInfo;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

/**
 * This class contains the BeanInfo for the VPM1 Impact Graph CATlet
 */
@SuppressWarnings({"unchecked","rawtypes"})
public class VPM1ImpactGraphCATletBeanInfo extends CATletBeanInfo {
  private Class beanClass = getClass("com.lanvebex.vpm1.ImpactGraph.catlet.VPM1ImpactGraphCATlet");

  // Do not need event descriptors
  protected EventSetDescriptor[] getPublishedEventDescriptors() {
    return new EventSetDescriptor[] {};
  }

  public BeanDescriptor getBeanDescriptor() {
    return super.getBeanDescriptor();
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    final PropertyDescriptor pd = null;
    try {
      PropertyDescriptor pds[] = new PropertyDescriptor[3];
      pds[0] = new PropertyDescriptor("_InstanceName", beanClass, "getInstanceName", "setInstanceName");
      pds[1] = new PropertyDescriptor("_ImpactInfo", beanClass, "getImpactInfo", "setImpactInfo");
      pds[2] = new PropertyDescriptor("_groupLink", beanClass, "getgroupLink", "setgroupLink");
      return pds;
    } catch (IntrospectionException exception) {
      // PropertyDescriptor throws IntrospectionException when a named getter or setter is not
      // found on beanClass; it is rethrown as an unchecked Error that carries only the message
      // text.
      throw new Error(exception.toString());
    }
  }
}
