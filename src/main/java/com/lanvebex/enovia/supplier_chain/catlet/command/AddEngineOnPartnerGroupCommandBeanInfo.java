/*
 * Bean description for the add-engine-on-partner-group command: its display name is the same
 * DecMgrConstants title used by the command's dialog, it returns a fixed icon, and it publishes no
 * events.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class AddEngineOnPartnerGroupCommandBeanInfo extends CommandBeanInfo
{

  public EventSetDescriptor[] getPublishedEventDescriptors()
  {
      return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors()
  {
      // Null tells the Introspector to find properties by reflection instead of from this class.
      return null;
  }
  
  
  public BeanDescriptor getBeanDescriptor() 
  {
    String strNomCommand;
    strNomCommand =DecMgrConstants.addEngineOnPartnerGroup;
    BeanDescriptor beanDescriptor = super.getBeanDescriptor();
    beanDescriptor.setDisplayName( strNomCommand);
    return beanDescriptor;
  }  

  public Image getIcon(int p1)
  {
      // The icon kind p1 is ignored, and the same image is returned for every request.
      return ImageLoader.loadImagefromClassRoot("Resources/supplier_chain.gif");    
  }
}
