/*
 * Describes the clear command as a bean. The descriptor comes from the generic parent, which
 * already sets the display name and short help, and the display name is then set again from the
 * same "<class name>.Name" resource key. Events, properties and icon all report null, as in the
 * parent.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class ChangeMgmtClearCommandBeanInfo extends ChangeMgmtGenericCommandBeanInfo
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
    BeanDescriptor beanDescriptor = super.getBeanDescriptor();

    beanDescriptor.setDisplayName(EnoviaLanguage.ChangeManagementRB.getString(getClass().getName() + ".Name"));

    return beanDescriptor;
  }

  public Image getIcon(int iconType)
  {
    return null;
  }
}
