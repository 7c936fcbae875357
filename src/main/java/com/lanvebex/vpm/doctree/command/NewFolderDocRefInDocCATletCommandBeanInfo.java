/*
 * Bean metadata for the new folder document reference command: no event sets or properties (both
 * null), and the display name is set to the localized "NewFolderDocRefCommand" text.
 */
package com.lanvebex.vpm.doctree.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class NewFolderDocRefInDocCATletCommandBeanInfo extends CommandBeanInfo
{
  public EventSetDescriptor[] getPublishedEventDescriptors()
  {
    return null;
  }
  public PropertyDescriptor[] getPropertyDescriptors()
  {
    return null;
  }
  public BeanDescriptor getBeanDescriptor()
  {
    // The name comes from the instance editor bundle on each call.
    String newFolderDocRefTitle = VpmLanguage.VPMInstanceEditorRB.getString("NewFolderDocRefCommand");
    BeanDescriptor beanDescriptor = super.getBeanDescriptor();
    beanDescriptor.setDisplayName(newFolderDocRefTitle);
    return beanDescriptor;
  }
}
