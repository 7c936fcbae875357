/*
 * Supplies bean metadata for the StartActionFlow command: it declares no published event sets and
 * no properties, takes its display name from the VPM messages bundle, and returns a task icon
 * loaded from the class root.
 */
package com.lanvebex.vpm.command;

import java.awt.Image;

public class StartActionFlowBeanInfo extends com.lanvebex.catweb.base.catlet.command.CommandBeanInfo
{
  /**
   * Read once, when each BeanInfo instance is created, and reused by getBeanDescriptor.
   */
  public java.lang.String COMMAND_TITLE = com.lanvebex.vpm.base.util.VpmLanguage.vpm_messagesRB.getString("ACTION_CATLET_TITLE");
  
  public java.beans.EventSetDescriptor[] getPublishedEventDescriptors()
  {
    return null;
  }

  public java.beans.PropertyDescriptor[] getPropertyDescriptors()
  {
    return null;
  }
  
  public java.beans.BeanDescriptor getBeanDescriptor()
  {
    java.beans.BeanDescriptor  beanDescriptor= super.getBeanDescriptor();
    beanDescriptor.setDisplayName(COMMAND_TITLE);
    return beanDescriptor;
  }

  public Image getIcon(int iconKind)
  {
    // The same image is returned for every iconKind.
    Image image =  com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot("Resources/Icontask16.jpg");
    com.lanvebex.catweb.tools.awt.ImageLoader.waitForImage(image);
    return image;
  }

}
