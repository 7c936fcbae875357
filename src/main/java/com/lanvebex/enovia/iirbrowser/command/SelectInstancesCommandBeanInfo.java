/*
 * Supplies bean metadata for the select-instances command. The display name comes from the
 * IIRBrowser resource bundle key "CmdSelectInstances_Label", and null is returned for both
 * published events and properties.
 */
package com.lanvebex.enovia.iirbrowser.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * The BeanInfo class for the SelectInstances command
 **/

public class SelectInstancesCommandBeanInfo extends CommandBeanInfo
{
  /**
   * Resolved once when the class is initialized and shared by every instance.
   */
  private static final String title = EnoviaLanguage.IIRBrowserRB.getString( "CmdSelectInstances_Label" );
  
  public EventSetDescriptor[] getPublishedEventDescriptors()
  {
    return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors()
  {
    return null;
  }
  
  /**
   * Reuses the superclass descriptor and replaces only its display name.
   */
  public BeanDescriptor getBeanDescriptor()
  {
    BeanDescriptor bd = super.getBeanDescriptor();
    bd.setDisplayName( title );
    return bd;
  }
}
