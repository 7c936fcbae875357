/*
 * Bean info for the commit command. It returns null for published events, properties and icon. Its
 * descriptor is the inherited one, with the display name replaced by the ChangeManagement resource
 * string keyed by this class's full name plus ".Name".
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

public class CommitCommandBeanInfo extends ChangeMgmtGenericCommandBeanInfo
{

  public EventSetDescriptor[] getPublishedEventDescriptors(){
    return null;
  }

  public PropertyDescriptor[] getPropertyDescriptors(){
    return null;
  }

  public BeanDescriptor getBeanDescriptor(){
    BeanDescriptor bean=super.getBeanDescriptor();
    bean.setDisplayName(EnoviaLanguage.ChangeManagementRB.getString(this.getClass().getName()+".Name"));               
    return bean;
  }

  public Image getIcon(int iconKind){
    return null;
  }

}
