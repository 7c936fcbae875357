/*
 * Bean metadata for the extended attributes CATlet: it reuses the inherited bean descriptor and
 * only replaces its display name.
 */
package com.lanvebex.vpm.extendedAttributes.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * ExtendedAttributesCATletBeanInfo class.
 */
public class ExtendedAttributesCATletBeanInfo extends JCATletBeanInfo {

  /**
   * Returns null instead of an array of published event descriptors.
   */
  public EventSetDescriptor[] getPublishedEventDescriptors() {
    return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    return null;
  }

  public BeanDescriptor getBeanDescriptor() {
    BeanDescriptor beanDescriptor = super.getBeanDescriptor();
    // The name is looked up in the ExtendedAttributesRB resource bundle under the dialog-title
    // key.
    beanDescriptor.setDisplayName(VpmLanguage.ExtendedAttributesRB.getString("ExtendedAttributesCATlet.DialogTitle"));
    return beanDescriptor;
  }
}
