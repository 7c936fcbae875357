/*
 * Supplies the edit-expression command's bean descriptor and declares no events or properties. It
 * sets the superclass descriptor's display name from "editExprTitle", passing an empty second
 * argument, and its "shortHelp" value from "editExprHelp".
 */
package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class RuleEditExprCommandBeanInfo extends CommandBeanInfo {

  public EventSetDescriptor[] getPublishedEventDescriptors() {
    return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    return null;
  }

  public BeanDescriptor getBeanDescriptor() {
    BeanDescriptor bd = super.getBeanDescriptor();
    bd.setDisplayName(RulesCATlet.getString("editExprTitle", "")); //$NON-NLS-1$ //$NON-NLS-2$
    bd.setValue("shortHelp", RulesCATlet.getString("editExprHelp")); //$NON-NLS-1$ //$NON-NLS-2$
    return (bd);
  }
}
