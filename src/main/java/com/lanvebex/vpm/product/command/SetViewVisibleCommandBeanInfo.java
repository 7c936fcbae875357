/*
 * Bean info for the view-visibility command: it publishes no events or properties and gives the
 * bean a fixed display name.
 */
package com.lanvebex.vpm.product.command;

import java.beans.BeanDescriptor;

/**
 * SetViewVisibleCommandBeanInfo.
 * 
 */
public class SetViewVisibleCommandBeanInfo
	extends com.lanvebex.catweb.base.catlet.command.CommandBeanInfo
{
  /**
   * Method getPublishedEventDescriptors.
   */
  public java.beans.EventSetDescriptor[] getPublishedEventDescriptors()
  {
    return null;
  }

  /**
   * Method getPropertyDescriptors.
   */
  public java.beans.PropertyDescriptor[] getPropertyDescriptors()
  {
    return null;
  }

  /**
   * Method getBeanDescriptor.
   */
  public java.beans.BeanDescriptor getBeanDescriptor()
  {
	// The display name is a fixed literal, not a resource-bundle entry like the command's own menu
	// label.
	String COMMANDBEAN_TITLE = "SetViewVisible";  
	BeanDescriptor descr = super.getBeanDescriptor();
    descr.setDisplayName(COMMANDBEAN_TITLE);
    return descr;
  }

} // SetViewVisibleCommandBeanInfo
