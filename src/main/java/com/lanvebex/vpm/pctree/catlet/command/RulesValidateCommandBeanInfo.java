/*
 * Gives the rules validation command its menu label and short help text from localized widget
 * strings, on top of the inherited bean descriptor, and declares no published events or
 * properties.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class RulesValidateCommandBeanInfo extends CommandBeanInfo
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
    BeanDescriptor result = super.getBeanDescriptor();
    result.setDisplayName(ProductClassLanguage.getWidgetsString("RulesValidate.MenuItem"));
    result.setValue("shortHelp",ProductClassLanguage.getWidgetsString("RulesValidate.Help"));
    return result;
  }
}
