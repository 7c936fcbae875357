/*
 * Describes the Insert command as a bean. Its display name is the localized Insert string from the
 * part editor bundle, and it returns null for published events and properties.
 */
package com.lanvebex.vpm.partEditor.command;

import com.lanvebex.catweb.base.catlet.command.CommandBeanInfo;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class InsertCommandBeanInfo extends CommandBeanInfo
{

  public EventSetDescriptor[] getPublishedEventDescriptors(){
    return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors(){
    return null;
  }

  public BeanDescriptor getBeanDescriptor()
  {
    BeanDescriptor result = super.getBeanDescriptor();
    result.setDisplayName(VpmLanguage.VPMPartEditorRB.getString("Insert"));
    return result;
  }

}
