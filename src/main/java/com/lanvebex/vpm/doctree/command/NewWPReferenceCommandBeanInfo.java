/*
 * Supplies bean metadata for the new WP reference command: no published events or properties, and
 * a localized display name for the context menu.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Bean Info class for the NewWPReferenceCommand class.
 */
public class NewWPReferenceCommandBeanInfo extends CommandBeanInfo {

  public EventSetDescriptor[] getPublishedEventDescriptors() {
    return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    return null;
  }

  public BeanDescriptor getBeanDescriptor() {

    // The descriptor from the base class is reused, so only its display name is changed here.
    BeanDescriptor beanDescriptor = super.getBeanDescriptor();
    beanDescriptor.setDisplayName(VpmLanguage.VPMInstanceEditorRB.getString("new.wp.ref.command"));
    return beanDescriptor;
  }

}
