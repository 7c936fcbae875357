package com.lanvebex.vpm.base.link.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * JavaBeans Specifications for the ChangeStatusInIdCard command <br>.
 * This is an inheritance from CommandBeanInfo
 */
public class ChangeStatusInIdCardBeanInfo extends CommandBeanInfo {
  /**
   * Returns an EventSetDescriptor array describing the publishing events
   *
   * @return it always returns null
   */
  public EventSetDescriptor[] getPublishedEventDescriptors() {
    return null;
  }

  /**
   * Returns an PropertyDescriptor array describing the properties
   *
   * @return it always returns null
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
    return null;
  }

  /** 
   * Returns a "BeanDescriptor".
   *
   * @return a BeanDescriptor describing some specific informations.
   */
  public BeanDescriptor getBeanDescriptor() {
    // Same pattern as the other bean infos, using the "ChangeStatusButton" resource keys.
    BeanDescriptor b = super.getBeanDescriptor();

    String shortHelp = VpmLanguage.VPMIdentityCardRB.getString(
            "ChangeStatusButton" + ".ShortHelp");
    String longHelp = VpmLanguage.VPMIdentityCardRB.getString(
            "ChangeStatusButton" + ".LongHelp");

    b.setDisplayName(shortHelp);
    // The long help is stored under the "shortHelp" attribute name.
    b.setValue("shortHelp", longHelp);

    return b;
  }
}
