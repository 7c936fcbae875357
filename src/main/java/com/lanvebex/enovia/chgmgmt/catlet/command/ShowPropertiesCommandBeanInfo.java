/*
 * Publishes no event sets, no properties and no icon, since each of those methods returns null.
 * The only information supplied is the display name, taken from the change-management resource
 * bundle.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ShowPropertiesCommandBeanInfo extends ChangeMgmtGenericCommandBeanInfo {

  public EventSetDescriptor[] getPublishedEventDescriptors() {
    return null;
  }
  
  public PropertyDescriptor[] getPropertyDescriptors() {
    return null;
  }
  
  public BeanDescriptor getBeanDescriptor() {
    BeanDescriptor bd = super.getBeanDescriptor();
    // The key is the runtime class's fully qualified name followed by ".Name", so a subclass looks
    // up its own key.
    bd.setDisplayName(EnoviaLanguage.ChangeManagementRB.getString(getClass().getName() + ".Name"));
    return bd;
  }

  public Image getIcon(int iconKind) {
    return null;
  }
}
