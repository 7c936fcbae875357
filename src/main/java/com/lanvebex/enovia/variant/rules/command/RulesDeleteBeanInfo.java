/*
 * Supplies bean metadata for the rule delete command, giving no event or property descriptors and
 * a descriptor labelled from localized strings.
 */
package com.lanvebex.enovia.variant.rules.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * BeanInfo class for RulesDelete.
 */
public class RulesDeleteBeanInfo extends CommandBeanInfo {

  public EventSetDescriptor[] getPublishedEventDescriptors() {
    return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    return null;
  }

  /**
   * Adjusts the descriptor obtained from the base class, setting its display name and shortHelp
   * value from the deleteCommandTitle and deleteObjHelp keys.
   */
  public BeanDescriptor getBeanDescriptor() {
    BeanDescriptor desc = super.getBeanDescriptor();
    desc.setDisplayName(RulesCATlet.getString("deleteCommandTitle"));
    desc.setValue("shortHelp", RulesCATlet.getString("deleteObjHelp"));
    return desc;
  }
}
