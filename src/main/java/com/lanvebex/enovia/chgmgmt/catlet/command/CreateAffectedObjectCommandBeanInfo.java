/*
 * Bean info for the affected-object creation command. It returns null for published events,
 * properties and icon. Its bean descriptor is the inherited one, with the display name replaced by
 * the ChangeManagement resource string keyed by this class's fully qualified name followed by
 * ".Name".
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.EventSetDescriptor;
import java.beans.PropertyDescriptor;

/**
 * Gets the intospection information about CreateAffectedObjectCommand.  
 *
 **/
public class CreateAffectedObjectCommandBeanInfo extends ChangeMgmtGenericCommandBeanInfo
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
    BeanDescriptor bean=super.getBeanDescriptor();
    bean.setDisplayName(EnoviaLanguage.ChangeManagementRB.getString(this.getClass().getName()+".Name"));               
    return bean;
   }

   public Image getIcon(int iconKind)
   {
    return null;
   }

}
