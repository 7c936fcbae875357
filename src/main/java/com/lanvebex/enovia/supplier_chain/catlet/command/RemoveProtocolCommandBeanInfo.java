package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class RemoveProtocolCommandBeanInfo extends CommandBeanInfo {
    
  /**
   * published event list defined in this command
   * there is no publisehd event in this command.
   * 
   * @return EventSetDescriptor[]
   */
  public EventSetDescriptor[] getPublishedEventDescriptors() {
      // Null means no events or properties are declared for this command.
      return null;
  }
    
  /**
   * attribute list for property window
   * there is no property for this command.
   * 
   * @return PropertyDescriptor[]
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
      return null;
  }
    
  /**
   * Default Bean description.
   * 
   * @return BeanDescriptor
   */
  public BeanDescriptor getBeanDescriptor() {
      // The display name matches the dialog title and panel border used by the command.
      BeanDescriptor beanDescriptor = super.getBeanDescriptor();
      // We give a displayable name for the command
      beanDescriptor.setDisplayName(DecMgrConstants.removeProtocolID);
      
    return beanDescriptor;
  }
    
  /**
   * Icon to identify the command in a graphical way.
   * 
   * @return Image
   */
  public Image getIcon(int size) {
    // The size argument is ignored; the same image is returned for every requested size.
    return ImageLoader.loadImagefromClassRoot("Resources/RemoveProtocol_VT.gif");
  }
  
}
