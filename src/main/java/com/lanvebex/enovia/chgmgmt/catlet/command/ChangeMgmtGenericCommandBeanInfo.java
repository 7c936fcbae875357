/*
 * Shared bean description for the change-management commands. getBeanDescriptor reads the display
 * name and short help from ChangeManagementRB, using keys built from the runtime class name, so
 * each subclass gets its own texts without overriding anything. Events, properties and icon report
 * null.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public abstract class ChangeMgmtGenericCommandBeanInfo extends CommandBeanInfo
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
    System.out.println("++++++  ChangeMgmtGenericCommandBeanInfo: className  = " + getClass().getName());

    BeanDescriptor beanDescriptor = super.getBeanDescriptor();

    beanDescriptor.setDisplayName(EnoviaLanguage.ChangeManagementRB.getString(getClass().getName() + ".Name"));

    // Two lookups: the ".Help" entry yields a key, which is then resolved through the base widgets
    // strings.
    beanDescriptor.setValue("shortHelp", BaseLanguage.getWidgetsString(EnoviaLanguage.ChangeManagementRB.getString(getClass().getName() + ".Help")));

    return beanDescriptor;
  }

  public Image getIcon(int iconType)
  {
    return null;
  }
}
