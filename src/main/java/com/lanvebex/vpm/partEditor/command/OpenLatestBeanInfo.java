/*
 * Describes the Open Latest command as a bean. It takes its display name from the
 * openLatest.MenuItem key of the part editor bundle and returns null for published events and
 * properties.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class OpenLatestBeanInfo extends CommandBeanInfo
{

  public EventSetDescriptor[] getPublishedEventDescriptors(){
    return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors(){
    return null;
  }

  public BeanDescriptor getBeanDescriptor()
  {
    String commandName = VpmLanguage.VPMPartEditorRB.getString("openLatest.MenuItem");
    BeanDescriptor result = super.getBeanDescriptor();
    result.setDisplayName( commandName );
    return result;
  }

}
