/*
 * Describes the refresh command to the command framework. It keeps the inherited bean descriptor,
 * sets the display name and short help from localized widget strings, returns the same refresh
 * image for every icon kind, and gives no event or property descriptors.
 */
package com.lanvebex.vpm.pctree.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class RefreshPCTreeBeanInfo extends CommandBeanInfo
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
    BeanDescriptor result = super.getBeanDescriptor();
    result.setDisplayName(ProductClassLanguage.getWidgetsString("Refresh.MenuItem"));
    result.setValue( "shortHelp", ProductClassLanguage.getWidgetsString("Refresh.LongHelp"));
    return result;
  }

  public java.awt.Image getIcon(int ii)
  {
    return ImageLoader.loadImagefromClassRoot("Resources/Refresh_HT.gif");
  }

}
