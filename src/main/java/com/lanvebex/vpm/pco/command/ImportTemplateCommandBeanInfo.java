/*
 * Describes the template import command as a bean with no published events or properties. Its
 * display name and shortHelp both come from the localized ImportTemplate.Help text.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ImportTemplateCommandBeanInfo extends CommandBeanInfo {

  public EventSetDescriptor[] getPublishedEventDescriptors() {
    return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    return null;
  }

  public BeanDescriptor getBeanDescriptor() {

    String help =
        VpmLanguage.VPMProductComponentRB.getString("ImportTemplate.Help");
    // The descriptor from CommandBeanInfo is changed in place and then returned.
    BeanDescriptor bean = super.getBeanDescriptor();
    bean.setDisplayName(help);
    bean.setValue(
        "shortHelp",
        VpmLanguage.VPMProductComponentRB.getString("ImportTemplate.Help"));
    return bean;
  }
}
