/*
 * Bean metadata for StartSearch: no published event sets or properties, a display name taken from
 * the search resource bundle, and the I_Find icon.
 */
package com.lanvebex.vpm.command;

import java.awt.Image;

public class StartSearchBeanInfo extends com.lanvebex.catweb.base.catlet.command.CommandBeanInfo
{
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
    beanDescriptor.setDisplayName(com.lanvebex.vpm.base.util.VpmLanguage.VPMSearchRB.getString("SearchCATletTitle.MainTitle"));
    return beanDescriptor;
  }

  public Image getIcon(int iconKind)
  {
    Image image = null;
    // Both branches load the same I_Find resource, so a 32x32 colour request and every other kind
    // get the same image.
    if (iconKind == java.beans.BeanInfo.ICON_COLOR_32x32)
        image = com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot("Resources/I_Find");
    else
        image = com.lanvebex.catweb.tools.awt.ImageLoader.loadImagefromClassRoot("Resources/I_Find");
    // The image is waited on before it is returned.
    com.lanvebex.catweb.tools.awt.ImageLoader.waitForImage(image);
    return image;
  }

}
