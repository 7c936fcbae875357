/*
 * Supplies bean metadata for the refresh command: null for published events and properties, the
 * inherited bean descriptor renamed to DecMgrConstants.refreshCommand, and the same class-root
 * icon for every requested icon type.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class RefreshCommandBeanInfo extends CommandBeanInfo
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
    BeanDescriptor bean = super.getBeanDescriptor();
    bean.setDisplayName(DecMgrConstants.refreshCommand);
    return bean;
    
  }
  
  public Image getIcon(int type)
  {
  	return ImageLoader.loadImagefromClassRoot("Resources/Refresh_HT.gif") ;
  }
  
  
}
