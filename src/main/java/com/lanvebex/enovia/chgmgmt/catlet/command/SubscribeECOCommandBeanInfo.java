package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean info for the subscribe command; it publishes no events, no properties and no icon, and only
 * the display name differs from the inherited descriptor.
 */
public class SubscribeECOCommandBeanInfo extends ChangeMgmtGenericCommandBeanInfo {


  public SubscribeECOCommandBeanInfo() {
    super();
  }

  /**
   * Get the eventSetDescriptors
   * @return null, no published events.
   */
  public EventSetDescriptor[] getPublishedEventDescriptors() {
    return null;
  }

  /**
   * Get the PropertyDescriptors
   * @return null, no properties.
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    return null;
  }

  /**
   * Sets the localized display name on the inherited descriptor
   * @return updated bean description .
   */
  public BeanDescriptor getBeanDescriptor() {
  	BeanDescriptor super_beanDesc = super.getBeanDescriptor();
	// The display name comes from the ChangeManagement bundle under the runtime class name plus
	// ".Name", so a subclass looks up its own key rather than this one.
	super_beanDesc.setDisplayName(EnoviaLanguage.ChangeManagementRB.getString(getClass().getName() + ".Name"));
    
	return super_beanDesc;
  }

  /**
   * Get the icon
   * @return the icon
   */
  public java.awt.Image getIcon(int iconKind) {
    return null;
  }
}
