/*
 * Bean metadata for the toggle tree view command. It publishes no events and no properties, and
 * gives the command a display name taken from the localized resource key CmdToggleTreeView_Label.
 */
package com.lanvebex.enovia.pscompare.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * @class ToggleTreeViewBeanInfo
 */
public class ToggleTreeViewBeanInfo extends CommandBeanInfo
{
  /**
   * Returns null rather than an empty array, so no event sets are published.
   */
  public EventSetDescriptor[] getPublishedEventDescriptors()
  {
    return null;
  }

  /**
   * No properties.
   */
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    return null;
  }

  /**
   * Bean descriptor with the localized command label.
   */
  public BeanDescriptor getBeanDescriptor()
  {
    BeanDescriptor beanDesc = super.getBeanDescriptor();
    beanDesc.setDisplayName(EnoviaLanguage.PSCompareRB.getString("CmdToggleTreeView_Label"));
    return beanDesc;
  }
}
