/*
 * Gives the command framework the carry-over copy command's localized display name and short help
 * text from ProductClassLanguage, one icon loaded from the class root, and null for the event and
 * property descriptors.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class CopyCOCommandBeanInfo extends CommandBeanInfo {

  public EventSetDescriptor[] getPublishedEventDescriptors() {
    return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    return null;
  }
  
  public BeanDescriptor getBeanDescriptor() {
    BeanDescriptor	bd = super.getBeanDescriptor();

    bd.setDisplayName   (ProductClassLanguage.getWidgetsString("CopyCOTitle.MenuItem"));
    bd.setValue("shortHelp",      ProductClassLanguage.getWidgetsString("CopyCOTitle.LongHelp"));
    
    return bd;
  }
  
  /**
   * Each iconKey gets the same image.
   */
  public Image getIcon(int iconKey) {

    return ImageLoader.loadImagefromClassRoot ("Resources/Copy_HT.gif");
  }

}
