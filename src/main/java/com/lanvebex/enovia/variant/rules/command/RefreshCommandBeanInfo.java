/*
 * Supplies the refresh command's bean descriptor and declares no events or properties. It takes
 * the superclass descriptor and sets its display name from the "refreshCommandTitle" resource and
 * its "shortHelp" value from the "refreshHelp" resource.
 */
package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class RefreshCommandBeanInfo extends CommandBeanInfo {

  public EventSetDescriptor[] getPublishedEventDescriptors() {
    return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    return null;
  }

  public BeanDescriptor getBeanDescriptor() {
    BeanDescriptor bd = super.getBeanDescriptor();
    bd.setDisplayName(RulesCATlet.getString("refreshCommandTitle")); //$NON-NLS-1$
    bd.setValue("shortHelp", RulesCATlet.getString("refreshHelp")); //$NON-NLS-1$ //$NON-NLS-2$
    return (bd);
  }
}
