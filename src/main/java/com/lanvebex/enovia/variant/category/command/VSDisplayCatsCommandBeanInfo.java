package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Informative class about the VSDisplayCatsCommand class.
 */
public class VSDisplayCatsCommandBeanInfo extends CommandBeanInfo
{
  //If has no specific property, return null.
  public EventSetDescriptor[] getPublishedEventDescriptors()
  {
    // No events are published by this command.
    return null;
  }

  //If has no specific property, return null.
  public PropertyDescriptor[] getPropertyDescriptors() {
    // Null means no properties are exposed beyond the defaults.
    return (PropertyDescriptor[]) null;
  }

  /**
   * Gives a summary of the command that appears when rolling over the command tree.
   * @return a BeanDescriptor from its BeanInfo parent, modified by the command group.
    */
  public BeanDescriptor getBeanDescriptor()
  {
    String title= CategoryCATlet.getString("displayCatsTitle");
    BeanDescriptor ret = super.getBeanDescriptor();
    ret.setDisplayName(title);

    // The "shortHelp" key carries the roll-over help text.
    ret.setValue( "shortHelp", CategoryCATlet.getString( "displayCatsHelp" ) );

    return ret;
  }

}
