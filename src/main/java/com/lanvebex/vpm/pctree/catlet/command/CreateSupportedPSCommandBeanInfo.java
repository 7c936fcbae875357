/*
 * Gives the create-as-supported product specification command a localized menu-item display name
 * on top of the inherited bean descriptor, and returns null for the event and property
 * descriptors.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class CreateSupportedPSCommandBeanInfo extends CommandBeanInfo {

  public EventSetDescriptor[] getPublishedEventDescriptors() {
	return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
	return null;
  }

  public BeanDescriptor getBeanDescriptor() {
	BeanDescriptor	bd = super.getBeanDescriptor();

	bd.setDisplayName   (ProductClassLanguage.getWidgetsString("CreateAsSupportedTitle.MenuItem"));
 
	return bd;
  }

}
