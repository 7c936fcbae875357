/*
 * Gives the change-site-owner command its localized display name from the common resource bundle,
 * and reports its published events as null.
 */
package com.lanvebex.vpm.Search.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;

public class ChangeSiteOwnerCmdBeanInfo extends CommandBeanInfo
{
  public EventSetDescriptor[] getPublishedEventDescriptors()
  {
    return null;
  }

  public BeanDescriptor getBeanDescriptor()
  {
    BeanDescriptor description = super.getBeanDescriptor();

    // The name is looked up each time a descriptor is requested, rather than being cached.
    description.setDisplayName(VpmLanguage.vpm_CommonRB.getString("Change_Site_Owner"));

    return description;
  }
}
