package com.lanvebex.enovia.variant.category.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * The VSModEditCommandBeanInfo class is the informative class about the VSModEditCommand
 * class.
 */
public class VSModEditCommandBeanInfo extends CommandBeanInfo
{
  //If has no specific property, return null.
  public EventSetDescriptor[] getPublishedEventDescriptors() {
    return null;
  }

  //If has no specific property, return null.
  public PropertyDescriptor[] getPropertyDescriptors() {
    return (PropertyDescriptor[]) null;
  }

  /**
   * Gives a summary of the command that appears when rolling over the command tree.
   *
   * @return a BeanDescriptor from its BeanInfo parent, modified by the command group.
    */
  public BeanDescriptor getBeanDescriptor()
  {
    // Display name and roll-over help come from the catlet's localized strings.
    String title= CategoryCATlet.getString("editModTitle");
    BeanDescriptor ret = super.getBeanDescriptor();

    ret.setDisplayName(title);

    // The "shortHelp" key carries the roll-over help text.
    ret.setValue( "shortHelp", CategoryCATlet.getString( "editModHelp" ) );

    return ret;
  }

}
