/*
 * Bean info for the where-used tab catlet. It publishes no property descriptors and relabels the
 * inherited bean descriptor with the localized tab title.
 */
package com.lanvebex.enovia.docdir.catlet;

import com.lanvebex.catweb.base.catlet.JCATletBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class WhereUsedTabCATletBeanInfo extends JCATletBeanInfo
{
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    return null;
  }

  public BeanDescriptor getBeanDescriptor()
  {
    BeanDescriptor beanDescriptor = super.getBeanDescriptor();
    beanDescriptor.setDisplayName(VpmLanguage.VPMIdentityCardRB.getString("WhereUsedTab.Title"));

    return beanDescriptor;
  }
}
