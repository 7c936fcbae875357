/*
 * Describes the replace-reference command as a bean with no published events or properties. Its
 * bean descriptor is the inherited one, renamed with a localized label from the instance editor
 * resource bundle that is looked up on every call.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class SelectReferenceCommandBeanInfo extends CommandBeanInfo
{
  public EventSetDescriptor[] getPublishedEventDescriptors()
  {
    return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors()
  {
    return null;
  }

  public BeanDescriptor getBeanDescriptor()
  {
    String  s = new String(VpmLanguage.VPMInstanceEditorRB.getString("command_replace_cntxt_menu"));      
    BeanDescriptor descriptor = super.getBeanDescriptor();
    descriptor.setDisplayName(s);
    return descriptor;
  }
}
