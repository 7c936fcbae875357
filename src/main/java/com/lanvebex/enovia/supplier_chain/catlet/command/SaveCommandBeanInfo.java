package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class SaveCommandBeanInfo extends CommandBeanInfo
{

  /**
   * published event list defined in this command
   * there is no publisehd event in this command.
   * 
   * @return EventSetDescriptor[]
   */
  public EventSetDescriptor[] getPublishedEventDescriptors() {
      return null;
  }
    
  /**
   * attribute list for property window
   * there is no property for this command.
   * 
   * @return PropertyDescriptor[]
   */
  public PropertyDescriptor[] getPropertyDescriptors() {
      // Null means neither published events nor properties are declared.
      return null;
  }
    
  /**
   * Default Bean description.
   * 
   * @return BeanDescriptor
   */
  public BeanDescriptor getBeanDescriptor() {
      // The same bundle key gives the dialog title in SaveCommand, so both show one name.
      final String strName = VpmLanguage.SupplierChainRB.getString("Save");
      BeanDescriptor beanDescriptor = super.getBeanDescriptor();
      
      // We give a displayable name for the command
      beanDescriptor.setDisplayName(strName);
      
    return beanDescriptor;
  }
    
  /**
   * Icon to identify the command in a graphical way.
   * 
   * @return Image
   */
  public Image getIcon(int size) {
    // The size argument is ignored; one icon serves all sizes.
    return ImageLoader.loadImagefromClassRoot("Resources/Save_HT.gif");
  }
}
