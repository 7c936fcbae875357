/*
 * Describes the hide-selection command as a bean with no published events and no properties, whose
 * display name is read from the instance editor resource bundle under hideselection.MenuItem.
 */
package com.lanvebex.vpm.product.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class HideSelectionCommandBeanInfo extends CommandBeanInfo {

public HideSelectionCommandBeanInfo() {
  super();
}

public EventSetDescriptor[] getPublishedEventDescriptors() {
  return null;
}

public PropertyDescriptor[] getPropertyDescriptors() {
  return null;

}

  public BeanDescriptor getBeanDescriptor() {
    BeanDescriptor bD = super.getBeanDescriptor();
    bD.setDisplayName(VpmLanguage.VPMInstanceEditorRB.getString("hideselection.MenuItem"));
    return bD;
  }

}
