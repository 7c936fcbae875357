/*
 * Supplies bean metadata for the print command: no published events or properties (both return
 * null), the inherited bean descriptor renamed "Print", and one icon from the class root whatever
 * icon type is requested.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class PrintCommandBeanInfo extends CommandBeanInfo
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
    bean.setDisplayName("Print");
    return bean;
    
    }
  
  public Image getIcon(int type)
  {
  return ImageLoader.loadImagefromClassRoot("Resources/Print_HT.gif"); 
}
}
