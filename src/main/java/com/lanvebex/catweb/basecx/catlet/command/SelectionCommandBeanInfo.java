package com.lanvebex.catweb.basecx.catlet.command;

import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base2.catlet.command.SelectionCATlet2CommandBeanInfo;

import java.beans.BeanDescriptor;

/**
 * BeanInfo customizer for the selection command
 */
 public class SelectionCommandBeanInfo extends SelectionCATlet2CommandBeanInfo
{
  /**
   * The default constructor.
   */
  public SelectionCommandBeanInfo() 
  {
  }
  
  /**
   * Gets the object descriptor of the selection command.
   * @return The object descriptor.
   */
  public  BeanDescriptor getBeanDescriptor()
  {
    String                      title;
    BeanDescriptor      beanDescriptor;

    // Only the display name is set here; everything else comes from the selection command's bean
    // info.
    title = BaseLanguage.getWidgetsString("Selection_Command_Title");
    
    beanDescriptor = super.getBeanDescriptor();
    beanDescriptor.setDisplayName(title);
    return beanDescriptor;
  }

}
