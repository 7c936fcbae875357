/*
 * Supplies bean metadata for the effectivity-validation command: it publishes no events, declares
 * no properties, and gives the descriptor a localized menu label and short help text.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class PTEffectivityValidateCommandBeanInfo extends CommandBeanInfo{
 public EventSetDescriptor [] getPublishedEventDescriptors(){
  EventSetDescriptor [] eventDescriptors = null;
  return eventDescriptors ;
 }
 public PropertyDescriptor [] getPropertyDescriptors(){
  PropertyDescriptor [] propertyDescriptors = null;
  return propertyDescriptors;
 }
 public BeanDescriptor getBeanDescriptor(){
  BeanDescriptor beanDescriptor = super.getBeanDescriptor();
  beanDescriptor.setDisplayName(ProductClassLanguage.getWidgetsString("PTEffectivityValidate.MenuItem"));
  // The help text goes into the descriptor's named-value table under "shortHelp", next to the
  // display name set above.
  beanDescriptor.setValue("shortHelp",ProductClassLanguage.getWidgetsString("PTEffectivityValidate.Help"));
  return beanDescriptor;
 }
 
}
