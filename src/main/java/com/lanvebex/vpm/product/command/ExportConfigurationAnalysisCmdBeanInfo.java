/*
 * Supplies bean metadata for the export command: no property descriptors, and the inherited bean
 * descriptor with its display name replaced by a localized string.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;

public class ExportConfigurationAnalysisCmdBeanInfo extends CommandBeanInfo
{

  /**
   * @see java.beans.BeanInfo#getPropertyDescriptors()
   */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    return null;
  }

  /**
   * @see java.beans.BeanInfo#getBeanDescriptor()
   */
  public BeanDescriptor getBeanDescriptor()
  {
    BeanDescriptor beanDescriptor = super.getBeanDescriptor();

    beanDescriptor.setDisplayName( VpmLanguage.VPMProductEditorRB.getString("ExportConfigurationAnalysis") );

    return beanDescriptor;
  }

}
