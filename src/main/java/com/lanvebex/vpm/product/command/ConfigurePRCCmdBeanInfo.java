/*
 * Bean metadata for the configure-product command: returns null for the published event and
 * property descriptors, and sets a localized display name on the inherited bean descriptor.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ConfigurePRCCmdBeanInfo
  extends CommandBeanInfo
{
  /** An override */
  public EventSetDescriptor[] getPublishedEventDescriptors()
  {
    return null;
  }
  
  /** An override */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    return null;
  }
  
  public BeanDescriptor getBeanDescriptor()
  {
    // The title comes from the product editor resource bundle and is copied into a new String.
    String displayName = new String(VpmLanguage.VPMProductEditorRB.getString("ConfigureProductTitle"));
    BeanDescriptor beanDesc = super.getBeanDescriptor();
    beanDesc.setDisplayName(displayName);
    // The descriptor returned is the superclass one, changed only in its display name.
    return beanDesc;
  }
}
