/*
 * Supplies bean metadata for the print command: no published events and no properties, and a bean
 * descriptor whose display name is the localized menu label read from the part editor resource
 * bundle.
 */
package com.lanvebex.vpm.pco.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class PrintCommandBeanInfo extends CommandBeanInfo
{
  public PrintCommandBeanInfo()
  {
  }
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
    String LocalString = VpmLanguage.VPMPartEditorRB.getString("print.MenuItem");
    BeanDescriptor OBB = super.getBeanDescriptor();
    OBB.setDisplayName(LocalString);
    return OBB;

  }

}
